/*
 * Exercises the name parser end to end. One factory and one query manager are built once and
 * shared, while each test creates its own parser so that option settings do not leak between
 * tests. Each test sets options, parses names into a fresh RecordList and checks the records with
 * assertRecords, which requires an exact record count and a positive NAMESCORE. Two edge tests
 * check that null or blank input gives no record without reaching a query, and that non-XML
 * configuration fails before any tree processor is added. NameRulesTest imports the static helpers
 * here and calls loadResources itself.
 */
package com.g1.component.datasight.parsers.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.g1.cdq.platform.datamanager.QueryManager;
import com.g1.component.datasight.parsers.name.configuration.ConfigurationUtilities;
import com.g1.component.datasight.parsers.name.example.NameParserExample;
import com.g1.component.datasight.parsers.name.example.NameParserExample.RecordList;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * One test for each use of the name parser, through its own start: loadNameResources,
 * createParser over the shipped reference data, parseData.
 */
public class NameParserTest
{
    /**
     * These are static so that loading runs once per class. NameRulesTest also uses them through
     * naturalParser.
     */
    private static NameParserFactoryImpl factory;
    private static QueryManager queryManager;

    @BeforeClass
    public static void loadResources() throws Exception
    {
        factory = new NameParserFactoryImpl();
        factory.loadNameResources();
        // This is a private in-memory copy of the shipped reference data, separate from any copy
        // opened elsewhere.
        queryManager = NameParserExample.openQueryManager();
    }

    /**
     * The parser uses natural order and leaves business parsing untouched.
     */
    static NameParser naturalParser()
    {
        NameParser parser = factory.createParser(queryManager);
        parser.setPersonalNameParseMode(NameParser.MODE_NATURAL_ORDER);
        return parser;
    }

    static RecordList parse(NameParser parser, String name)
    {
        RecordList records = new RecordList();
        parser.parseData(name, records);
        return records;
    }

    /**
     * Asserts that the parse gave one record per expectation, in order, each holding the given
     * FIELD=value pairs.
     */
    static void assertRecords(RecordList records, EntityTypes.EntityType entityType, String[]... expected)
    {
        // The count must match exactly, so a parse that yields an extra record fails even when the
        // listed records match.
        assertEquals(expected.length, records.getRecords().size());
        // assertSame suffices because the only EntityType instances are the two shared constants.
        assertSame(entityType, records.getEntityType());
        for (int i = 0; i < expected.length; i++)
        {
            // Keys are turned into field names so that expectations can be written as strings.
            // Fields of the record that are not listed go unchecked.
            Map<String, String> fields = new HashMap<String, String>();
            for (Map.Entry<NameFields.NameField, String> field : records.getRecords().get(i).entrySet())
            {
                fields.put(field.getKey().getName(), field.getValue());
            }
            // Every record must have a positive NAMESCORE even when it is not listed. A missing
            // score makes parseInt(null) throw NumberFormatException, which fails the test.
            assertTrue(fields.toString(), Integer.parseInt(fields.get("NAMESCORE")) > 0);
            for (String pair : expected[i])
            {
                // The pair is split at its first '=', so "FIRSTNAMES=Mary Ann" gives the name
                // "FIRSTNAMES" and the expected value "Mary Ann".
                String name = pair.substring(0, pair.indexOf('='));
                // The whole record is used as the failure message, so a mismatch shows every field
                // the parse produced.
                assertEquals(fields.toString(), pair.substring(name.length() + 1), fields.get(name));
            }
        }
    }

    /**
     * The varargs let one record's expectation be written inline as a String[].
     */
    static String[] fields(String... pairs)
    {
        return pairs;
    }

    @Test
    public void loadsTheNamePatterns()
    {
        assertFalse(factory.getBusinessNameParsers().isEmpty());
        assertFalse(factory.getPersonalNameParsers(NameParser.MODE_NATURAL_ORDER).isEmpty());
        assertFalse(factory.getPersonalNameParsers(NameParser.MODE_REVERSE_ORDER).isEmpty());
        assertFalse(factory.getPersonalNameParsers(NameParser.MODE_MIXED_ORDER).isEmpty());
        assertNotNull(factory.getFormatters().getFormatterEntry("FIRSTNAME"));
        // The count of tree processors is pinned at exactly 3, so adding or removing one in the
        // configuration fails this test.
        assertEquals(3, factory.getTreeProcessors().size());
    }

    @Test
    public void parsesPersonalNamesInNaturalOrder()
    {
        NameParser parser = naturalParser();
        // By default the periods of "Mr." and "Jr." are dropped from the values; retainsPeriods
        // checks the opposite setting.
        assertRecords(parse(parser, "Mr. John A. Smith Jr."), EntityTypes.ENTITY_PERSONAL_NAME, fields("TITLES=Mr", "FIRSTNAMES=John",
            "MIDDLENAMES=A", "LASTNAMES=Smith", "MATURITYSUFFIX=Jr", "GENDER=M", "CULTURE=DEFAULT"));
        assertRecords(parse(parser, "Mary Ann van der Berg"), EntityTypes.ENTITY_PERSONAL_NAME,
            fields("FIRSTNAMES=Mary Ann", "LASTNAMES=van der Berg", "GENDER=F"));
        RecordList hyphenated = parse(parser, "Dr. Jane Smith-Jones PhD");
        assertRecords(hyphenated, EntityTypes.ENTITY_PERSONAL_NAME, fields("TITLES=Dr", "FIRSTNAMES=Jane", "GENERALSUFFIXES=PhD", "GENDER=F"));
        // A regex is used so that any non-word characters between the two parts pass, rather than
        // requiring the hyphen itself.
        assertTrue(hyphenated.getRecords().get(0).get(NameFields.FIELD_LASTNAMES).matches("Smith\\W+Jones"));
        // The two initials in "J.R." are split into a first name and a middle name.
        assertRecords(parse(parser, "J.R. Smith"), EntityTypes.ENTITY_PERSONAL_NAME, fields("FIRSTNAMES=J", "MIDDLENAMES=R", "LASTNAMES=Smith"));
    }

    @Test
    public void parsesPersonalNamesInReverseOrder()
    {
        NameParser parser = factory.createParser(queryManager);
        parser.setPersonalNameParseMode(NameParser.MODE_REVERSE_ORDER);
        assertRecords(parse(parser, "Smith, John A."), EntityTypes.ENTITY_PERSONAL_NAME,
            fields("LASTNAMES=Smith", "FIRSTNAMES=John", "MIDDLENAMES=A", "GENDER=M"));
    }

    @Test
    public void parsesPersonalNamesInMixedOrder()
    {
        NameParser parser = factory.createParser(queryManager);
        parser.setPersonalNameParseMode(NameParser.MODE_MIXED_ORDER);
        // The natural parse of "Smith, John" reads only "Smith", with the same score: the reverse
        // parse wins by consuming more tokens.
        assertRecords(parse(parser, "Smith, John"), EntityTypes.ENTITY_PERSONAL_NAME, fields("FIRSTNAMES=John", "LASTNAMES=Smith"));
        // Mixed order also accepts a name given in natural order.
        assertRecords(parse(parser, "John Smith"), EntityTypes.ENTITY_PERSONAL_NAME, fields("FIRSTNAMES=John", "LASTNAMES=Smith"));
    }

    @Test
    public void parsesBusinessNames()
    {
        NameParser parser = factory.createParser(queryManager);
        parser.setShouldParseBusinessNames(true);
        assertRecords(parse(parser, "Acme Widgets, Inc."), EntityTypes.ENTITY_BUSINESS_NAME,
            fields("FIRMPRIMARY=Acme Widgets", "FIRMSUFFIX=Inc"));
        assertRecords(parse(parser, "Bank of America Corp"), EntityTypes.ENTITY_BUSINESS_NAME,
            fields("FIRMPRIMARY=Bank", "PREPOSITION=of", "PREPOSITIONALOBJECT=America", "FIRMSUFFIX=Corp"));
        assertRecords(parse(parser, "Acme Inc Payroll Account"), EntityTypes.ENTITY_BUSINESS_NAME,
            fields("FIRMPRIMARY=Acme", "FIRMSUFFIX=Inc", "ACCOUNTDESCRIPTION=Payroll Account"));
    }

    @Test
    public void keepsTheBetterOfBusinessAndPersonal()
    {
        NameParser parser = naturalParser();
        // With both kinds of parsing enabled, the entity type of the records shows which kind of
        // parse won each name.
        parser.setShouldParseBusinessNames(true);
        assertRecords(parse(parser, "John Smith"), EntityTypes.ENTITY_PERSONAL_NAME, fields("FIRSTNAMES=John", "LASTNAMES=Smith"));
        assertRecords(parse(parser, "Acme Widgets Inc"), EntityTypes.ENTITY_BUSINESS_NAME, fields("FIRMPRIMARY=Acme Widgets", "FIRMSUFFIX=Inc"));
    }

    @Test
    public void splitsConjoinedNames()
    {
        NameParser parser = naturalParser();
        // The shared last name is copied to both records, while each record gets the gender of its
        // own first name.
        assertRecords(parse(parser, "John and Mary Smith"), EntityTypes.ENTITY_PERSONAL_NAME,
            fields("FIRSTNAMES=John", "LASTNAMES=Smith", "GENDER=M"), fields("FIRSTNAMES=Mary", "LASTNAMES=Smith", "GENDER=F"));
        // The titles split into two records that share the one first name and the last name, and
        // the gender follows each title.
        assertRecords(parse(parser, "Mr. and Mrs. John Smith"), EntityTypes.ENTITY_PERSONAL_NAME,
            fields("TITLES=Mr", "FIRSTNAMES=John", "LASTNAMES=Smith", "GENDER=M"),
            fields("TITLES=Mrs", "FIRSTNAMES=John", "LASTNAMES=Smith", "GENDER=F"));
        // The titles are given in the wrong order for the names. The expectations show each title
        // ending on the record whose gender it fits: Mr with John, Mrs with Mary.
        assertRecords(parse(parser, "Mrs. John and Mr. Mary Smith"), EntityTypes.ENTITY_PERSONAL_NAME,
            fields("TITLES=Mr", "FIRSTNAMES=John", "LASTNAMES=Smith", "GENDER=M"),
            fields("TITLES=Mrs", "FIRSTNAMES=Mary", "LASTNAMES=Smith", "GENDER=F"));
    }

    @Test
    public void retainsPeriods()
    {
        NameParser parser = naturalParser();
        parser.setShouldRetainPeriods(EntityTypes.ENTITY_PERSONAL_NAME, true);
        assertRecords(parse(parser, "Mr. John A. Smith Jr."), EntityTypes.ENTITY_PERSONAL_NAME,
            fields("TITLES=Mr.", "MIDDLENAMES=A.", "MATURITYSUFFIX=Jr."));
        assertRecords(parse(parser, "J.R. Smith"), EntityTypes.ENTITY_PERSONAL_NAME, fields("FIRSTNAMES=J.", "MIDDLENAMES=R."));
    }

    @Test
    public void retainsCommas()
    {
        NameParser parser = factory.createParser(queryManager);
        parser.setShouldParseBusinessNames(true);
        parser.setShouldRetainCommas(EntityTypes.ENTITY_BUSINESS_NAME, true);
        // Retaining commas is set only for business names, and only FIRMPRIMARY is checked for the
        // kept comma.
        assertRecords(parse(parser, "Acme Widgets, Inc."), EntityTypes.ENTITY_BUSINESS_NAME, fields("FIRMPRIMARY=Acme Widgets,"));
    }

    @Test
    public void prefersTheNameCulture()
    {
        NameParser parser = naturalParser();
        // Without a culture the DEFAULT entry applies and "Andrea" is read as feminine. With "it"
        // the IT entry is preferred, which changes both the culture and the gender.
        assertRecords(parse(parser, "Andrea Rossi"), EntityTypes.ENTITY_PERSONAL_NAME, fields("CULTURE=DEFAULT", "GENDER=F"));
        parser.setNameCulture("it");
        assertRecords(parse(parser, "Andrea Rossi"), EntityTypes.ENTITY_PERSONAL_NAME, fields("CULTURE=IT", "GENDER=M"));
    }

    @Test
    public void givesNoRecordWithoutAName()
    {
        // Input that no pattern fits gives an empty list rather than an empty record.
        assertTrue(parse(naturalParser(), "12345").getRecords().isEmpty());
    }

    @Test
    public void givesNoRecordAndRunsNoQueryForEmptyInput() throws Exception
    {
        // every query on this closed connection would fail
        Connection closed = DriverManager.getConnection("jdbc:h2:mem:");
        closed.close();
        Properties queries = new Properties();
        // Each listed name maps to plain SQL, so no query is missing by name. Any query that ran
        // would still fail on the closed connection, so passing shows that null and blank input
        // give no record without reaching a query.
        for (String name : new String[] { "FindTokenTypes", "FindTitles", "FindFirstNames", "FindCompoundFirstNames", "FindLastNames" })
        {
            queries.setProperty(name, "SELECT 1");
        }
        NameParser parser = factory.createParser(new QueryManager(closed, queries));
        parser.setShouldParseBusinessNames(true);
        // All parsing is enabled, so every kind of parse had the chance to run a query.
        parser.setPersonalNameParseMode(NameParser.MODE_MIXED_ORDER);
        assertTrue(parse(parser, null).getRecords().isEmpty());
        assertTrue(parse(parser, "   ").getRecords().isEmpty());
    }

    @Test
    public void rejectsBrokenNamePatterns() throws Exception
    {
        List<Object> treeProcessors = new ArrayList<Object>();
        try
        {
            // "not xml" cannot be parsed, so loadConfiguration must throw SAXException.
            ConfigurationUtilities.loadConfiguration(new ByteArrayInputStream("not xml".getBytes("UTF-8")), new HashMap<Object, Object>(),
                new ValueFormatterMap(), treeProcessors);
            fail("a configuration that is not XML was read");
        }
        catch (SAXException expected)
        {
            // The failure must leave the caller's list untouched, with no processor added before
            // the error.
            assertTrue(treeProcessors.isEmpty());
        }
    }
}
