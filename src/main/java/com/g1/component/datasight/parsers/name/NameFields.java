/*
 * Defines the fixed set of keys that label the parts of a parsed name: personal-name parts,
 * business-name parts, shared prepositional parts and extra values such as gender, score and
 * culture. Keys can only be the constants declared here, and two keys are equal when their names
 * match, so they work as map keys.
 */
package com.g1.component.datasight.parsers.name;

/**
 * Defines the name fields of a parsed name record
 *
 */
public final class NameFields
{
    /**
     * Holds only constants, so it is never instantiated.
     */
    private  NameFields()
    {
    }

    /**
     * Represents a name field owned by a NameBuilder.
     */
    public static class NameField
    {
        /**
         * Private, so no caller can create a field key beyond the constants below.
         */
        private NameField(String name)
        {
            this.name = name;
        }

        private String name;

        public String getName()
        {
            return name;
        }

        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }
            if ((other == null) || (getClass() != other.getClass()))
            {
                return false;
            }

            NameField that = (NameField) other;
            // Two null names count as equal, though every constant here passes a non-null name.
            return (name == null) ? (that.name == null) : name.equals(that.name);
        }

        public int hashCode()
        {
            // Matches equals because both use only the name; every constant has a non-null name,
            // so this call has a value to hash.
            return getName().hashCode();
        }
    }

    // individual names
    public static final NameField FIELD_TITLES = new NameField("TITLES");
    public static final NameField FIELD_FIRSTNAMES = new NameField("FIRSTNAMES");
    public static final NameField FIELD_MIDDLENAMES = new NameField("MIDDLENAMES");
    public static final NameField FIELD_LASTNAMES = new NameField("LASTNAMES");
    public static final NameField FIELD_MATURITYSUFFIX = new NameField("MATURITYSUFFIX");
    public static final NameField FIELD_GENERALSUFFIXES = new NameField("GENERALSUFFIXES");

    // business names
    public static final NameField FIELD_ACCOUNTDESCRIPTION = new NameField("ACCOUNTDESCRIPTION");
    public static final NameField FIELD_CONJUNCTION = new NameField("CONJUNCTION");
    public static final NameField FIELD_FIRMPRIMARY = new NameField("FIRMPRIMARY");
    public static final NameField FIELD_FIRMSUFFIX = new NameField("FIRMSUFFIX");

    // multi purpose
    public static final NameField FIELD_PREPOSITION = new NameField("PREPOSITION");
    public static final NameField FIELD_PREPOSITIONALOBJECT = new NameField("PREPOSITIONALOBJECT");

    // additional fields
    public static final NameField FIELD_GENDER = new NameField("GENDER");
    public static final NameField FIELD_FIRSTNAMEVARIANTGROUP = new NameField("FIRSTNAMEVARIANTGROUP");
    public static final NameField FIELD_NAMESCORE = new NameField("NAMESCORE");

    public static final NameField FIELD_CULTURE = new NameField("CULTURE");
}
