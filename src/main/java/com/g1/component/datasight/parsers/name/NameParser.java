package com.g1.component.datasight.parsers.name;

/**
 * Splits personal and business names into name fields and hands the records to a
 * NameRecordStorer.
 *
 */
public interface NameParser
{
    /**
     * The order in which personal names are expected. Only the constants below exist, so modes
     * are compared with ==.
     */
    public static class PersonalNameParseMode
    {
        private String name;

        private PersonalNameParseMode(String name)
        {
            this.name = name;
        }

        public String toString()
        {
            return name;
        }
    }

    /** First name before last name, e.g. "John Smith". */
    public static final PersonalNameParseMode MODE_NATURAL_ORDER = new PersonalNameParseMode("natural");

    /** Last name before first name, e.g. "Smith, John". */
    public static final PersonalNameParseMode MODE_REVERSE_ORDER = new PersonalNameParseMode("reverse");

    /** Either order; both are tried and the better parse wins. */
    public static final PersonalNameParseMode MODE_MIXED_ORDER = new PersonalNameParseMode("mixed");

    /**
     * Sets whether business name patterns are tried.
     */
    public void setShouldParseBusinessNames(boolean shouldParseBusinessNames);

    /**
     * Sets the order of personal names; null parses no personal names.
     */
    public void setPersonalNameParseMode(PersonalNameParseMode personalNameParseMode);

    /**
     * Sets whether commas are kept in the values of the given entity type.
     */
    public void setShouldRetainCommas(EntityTypes.EntityType entityType, boolean shouldRetainCommas);

    /**
     * Sets whether periods are kept in the values of the given entity type.
     */
    public void setShouldRetainPeriods(EntityTypes.EntityType entityType, boolean shouldRetainPeriods);

    /**
     * Sets the culture preferred when a name has entries for several cultures.
     */
    public void setNameCulture(String nameCulture);

    /**
     * Parses the name and hands the records of the best parse to the record storer.
     *
     * @param nameData the name to parse
     * @param recordStorer receives the records
     */
    public void parseData(String nameData, NameRecordStorer recordStorer);
}
