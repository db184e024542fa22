/*
 * The example: plays the platform's part, which this library does not hold. It opens the shipped
 * reference data in H2 in memory, builds the QueryManager from the shipped named queries, sets a
 * name parser from the options and prints the records it gives for each name on the command line.
 */
package com.g1.component.datasight.parsers.name.example;

import com.g1.cdq.platform.datamanager.QueryManager;
import com.g1.component.datasight.parsers.name.EntityTypes;
import com.g1.component.datasight.parsers.name.NameFields;
import com.g1.component.datasight.parsers.name.NameParser;
import com.g1.component.datasight.parsers.name.NameParserFactoryImpl;
import com.g1.component.datasight.parsers.name.NameRecordStorer;

import java.io.IOException;
import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds only static helpers and the entry point, and the private constructor keeps it from being
 * instantiated. The test classes reuse openQueryManager and RecordList, so any change to either
 * also changes what those tests check.
 */
public final class NameParserExample
{
    /**
     * An unnamed H2 in-memory database belongs to the one connection that opens it, and INIT runs
     * the script on connect. Each call to openQueryManager therefore gets its own freshly loaded
     * copy, which no other caller shares.
     */
    private static final String REFERENCE_DATA_URL = "jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'classpath:name-reference-data.sql'";
    /**
     * The leading slash makes Class.getResourceAsStream resolve the name from the classpath root
     * instead of from this class's package.
     */
    private static final String QUERIES_RESOURCE = "/name-queries.properties";

    private NameParserExample()
    {
    }

    /**
     * Opens a private in-memory copy of the reference data and the named queries over it.
     */
    public static QueryManager openQueryManager() throws SQLException, IOException
    {
        Properties queries = new Properties();
        InputStream input = NameParserExample.class.getResourceAsStream(QUERIES_RESOURCE);
        try
        {
            // Each key becomes a query name, such as FindFirstNames, and its value is the SQL run
            // under that name.
            queries.load(input);
        }
        finally
        {
            // The stream is closed in finally, so it is released even when load throws on a
            // malformed file.
            input.close();
        }
        // The connection is left open for the QueryManager to use. With an unnamed in-memory
        // database, closing it would discard the loaded reference data.
        return new QueryManager(DriverManager.getConnection(REFERENCE_DATA_URL), queries);
    }

    /**
     * Options: --business, --personal=natural|reverse|mixed|none (default natural),
     * --retain-periods=personal|business, --retain-commas=personal|business, --culture=CODE.
     * Every other argument is a name to parse.
     */
    public static void main(String[] args) throws Exception
    {
        NameParserFactoryImpl factory = new NameParserFactoryImpl();
        factory.loadNameResources();
        NameParser parser = factory.createParser(openQueryManager());
        // Natural order is set before the options are read, so a --personal option anywhere in
        // args replaces it.
        parser.setPersonalNameParseMode(NameParser.MODE_NATURAL_ORDER);

        List<String> names = new ArrayList<String>();
        for (String arg : args)
        {
            // The value is everything after the first '='. For "--culture=it" that is "it". An
            // argument with no '=' gives indexOf -1, so the value is the whole argument, and only
            // the branches that need a value use it.
            String value = arg.substring(arg.indexOf('=') + 1);
            // Options apply in the order they appear, so a later --personal wins over an earlier
            // one. Names are only collected here and parsed after the loop, so options affect
            // every name, wherever the names appear among them.
            if (arg.equals("--business"))
            {
                parser.setShouldParseBusinessNames(true);
            }
            else if (arg.startsWith("--personal="))
            {
                // "none" maps to null, which the NameParser contract reads as parsing no personal
                // names.
                parser.setPersonalNameParseMode(parseMode(value));
            }
            else if (arg.startsWith("--retain-periods="))
            {
                // These options can only switch retention on. No argument turns it off again.
                parser.setShouldRetainPeriods(entityType(value), true);
            }
            else if (arg.startsWith("--retain-commas="))
            {
                parser.setShouldRetainCommas(entityType(value), true);
            }
            else if (arg.startsWith("--culture="))
            {
                parser.setNameCulture(value);
            }
            else
            {
                // Any argument that matches no option becomes a name, including a misspelt flag
                // such as "--bussiness".
                names.add(arg);
            }
        }

        for (String name : names)
        {
            // A fresh RecordList for each name keeps records and entity type from carrying over
            // from the previous name.
            RecordList records = new RecordList();
            parser.parseData(name, records);
            System.out.println("'" + name + "'");
            // An empty list means no parse fitted, as the tests expect for "12345".
            if (records.getRecords().isEmpty())
            {
                System.out.println("  no record");
            }
            for (Map<NameFields.NameField, String> record : records.getRecords())
            {
                // One RecordList holds a single entity type, so every record line of this name
                // repeats the same type.
                StringBuilder line = new StringBuilder("  " + records.getEntityType());
                for (Map.Entry<NameFields.NameField, String> field : record.entrySet())
                {
                    // Fields print as NAME=value in the order they were first stored, since each
                    // record is a LinkedHashMap.
                    line.append(' ').append(field.getKey().getName()).append('=').append(field.getValue());
                }
                System.out.println(line);
            }
        }
    }

    /**
     * The option value is compared, case-sensitively, with the text each mode constant was created
     * with. "Natural" therefore throws, while "natural" returns MODE_NATURAL_ORDER.
     */
    private static NameParser.PersonalNameParseMode parseMode(String value)
    {
        if (value.equals("none"))
        {
            return null;
        }
        for (NameParser.PersonalNameParseMode mode : new NameParser.PersonalNameParseMode[] {
            NameParser.MODE_NATURAL_ORDER, NameParser.MODE_REVERSE_ORDER, NameParser.MODE_MIXED_ORDER })
        {
            if (mode.toString().equals(value))
            {
                return mode;
            }
        }
        throw new IllegalArgumentException("--personal takes natural, reverse, mixed or none, not " + value);
    }

    /**
     * The comparison is case-sensitive: "Personal" throws. The message omits the option name
     * because both retain options share this method.
     */
    private static EntityTypes.EntityType entityType(String value)
    {
        if (value.equals("personal"))
        {
            return EntityTypes.ENTITY_PERSONAL_NAME;
        }
        if (value.equals("business"))
        {
            return EntityTypes.ENTITY_BUSINESS_NAME;
        }
        throw new IllegalArgumentException("takes personal or business, not " + value);
    }

    /**
     * Keeps the records of one parse, as the platform's record storer does.
     */
    public static class RecordList implements NameRecordStorer
    {
        /**
         * Records are kept in creation order. storeValue always writes to the last one, so
         * createRecord must come before the first storeValue, or records.get(-1) throws
         * IndexOutOfBoundsException.
         */
        private final List<Map<NameFields.NameField, String>> records = new ArrayList<Map<NameFields.NameField, String>>();
        /**
         * This stays null unless setEntityType is called, and a later call replaces the earlier
         * type.
         */
        private EntityTypes.EntityType entityType;

        public void createRecord()
        {
            // A LinkedHashMap keeps each record's fields in first-stored order for printing.
            records.add(new LinkedHashMap<NameFields.NameField, String>());
        }

        /**
         * A second value for a field is appended after a space; a null value is skipped.
         */
        public void storeValue(NameFields.NameField fieldType, String value)
        {
            if (value == null)
            {
                return;
            }
            Map<NameFields.NameField, String> record = records.get(records.size() - 1);
            String stored = record.get(fieldType);
            // With "Mary" already stored under a field, storing "Ann" leaves "Mary Ann". A
            // repeated field is joined rather than overwritten.
            record.put(fieldType, stored == null ? value : stored + " " + value);
        }

        /**
         * Sets the field on every record created so far and replaces any stored value. Records
         * created afterwards do not get it, and unlike storeValue a null value is stored rather
         * than skipped.
         */
        public void fillValue(NameFields.NameField fieldType, String value)
        {
            for (Map<NameFields.NameField, String> record : records)
            {
                record.put(fieldType, value);
            }
        }

        public void setEntityType(EntityTypes.EntityType entityType)
        {
            this.entityType = entityType;
        }

        public List<Map<NameFields.NameField, String>> getRecords()
        {
            // Returns the live list, so callers see later changes and can modify it.
            return records;
        }

        public EntityTypes.EntityType getEntityType()
        {
            return entityType;
        }
    }
}
