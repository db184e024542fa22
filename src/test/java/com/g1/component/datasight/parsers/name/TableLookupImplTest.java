/*
 * Runs a TableLookupImpl over a private copy of the shipped reference data and queries. The test
 * checks table membership, gender by title, and the culture entries of first names, plus the empty
 * results for an unknown word.
 */
package com.g1.component.datasight.parsers.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.g1.cdq.platform.datamanager.Gender;
import com.g1.component.datasight.parsers.name.example.NameParserExample;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The lookup rules the parses rest on, over the shipped reference data and queries.
 */
public class TableLookupImplTest
{
    @Test
    public void looksUpTypesTitlesAndCulturesOfTheShippedData() throws Exception
    {
        TableLookupImpl lookup = new TableLookupImpl(NameParserExample.openQueryManager());

        // "Martin" is in both the first-name and last-name tables, so both types come back.
        assertEquals(new HashSet<ReferenceTableTypes.TableType>(Arrays.asList(ReferenceTableTypes.TABLE_FIRST_NAMES,
            ReferenceTableTypes.TABLE_LAST_NAMES)), lookup.findApplicableTypes("Martin"));
        // The trailing comma of "Smith," does not stop the last-name match.
        assertTrue(lookup.checkType(ReferenceTableTypes.TABLE_LAST_NAMES, "Smith,"));
        assertTrue(lookup.checkType(ReferenceTableTypes.TABLE_COMMAS, ","));

        assertSame(Gender.MASCULINE, lookup.getGender(ReferenceTableTypes.TABLE_TITLES, "Mr."));
        // "Mr.", with its period, and lowercase "mr" both give the masculine gender.
        assertSame(Gender.MASCULINE, lookup.getGender(ReferenceTableTypes.TABLE_TITLES, "mr"));
        assertSame(Gender.FEMININE, lookup.getGender(ReferenceTableTypes.TABLE_TITLES, "Mrs"));

        List<TableLookup.CultureAndGender> andrea = lookup.findNameCultureAndGender(ReferenceTableTypes.TABLE_FIRST_NAMES, "Andrea");
        // The DEFAULT entry comes before the IT entry, and their genders differ, which the culture
        // test in NameParserTest relies on.
        assertEquals(2, andrea.size());
        assertEquals("DEFAULT", andrea.get(0).getCulture());
        assertSame(Gender.FEMININE, andrea.get(0).getGender());
        assertEquals("IT", andrea.get(1).getCulture());
        assertSame(Gender.MASCULINE, andrea.get(1).getGender());
        assertEquals(1, lookup.findNameCultureAndGender(ReferenceTableTypes.TABLE_COMPOUND_FIRST_NAMES, "Mary Ann").size());

        // An unknown word gives an empty set, UNKNOWN and an empty list rather than null.
        assertTrue(lookup.findApplicableTypes("Xyzzy").isEmpty());
        assertSame(Gender.UNKNOWN, lookup.getGender(ReferenceTableTypes.TABLE_TITLES, "Xyzzy"));
        assertTrue(lookup.findNameCultureAndGender(ReferenceTableTypes.TABLE_LAST_NAMES, "Xyzzy").isEmpty());
    }
}
