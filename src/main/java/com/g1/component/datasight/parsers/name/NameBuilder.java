package com.g1.component.datasight.parsers.name;

/**
 * Receives parsed name fields and builds a result from them. The parser supplies the record storer
 * and context through the setters, and appends values field by field with addFieldValue. It then
 * calls finish once every value is known; the storer is meant for use in finish.
 */
public interface NameBuilder
{
    /**
     * A context provided to name builders after construction.  It supplies
     * the name culture, the entity type and the table lookup of the parse.
     */
    public interface BuilderContext
    {
        /**
         * Gets the name culture of the parse.
         */
        public String getNameCulture();

        /**
         * Returns the entity type of this parse
         */
        public EntityTypes.EntityType getEntityType();

        /**
         * Gets the table lookup associated with the data lookup service.  Name
         * parsers may use this to retrieve records while parsing or cleaning.
         */
        public TableLookup getLookup();
    }

     /**
     * Sets the the name record storer.  This can be used during the finish call
     * to store records, set up a relationship between records, etc.
     * @param recordStorer the record storer that provides support for storing
     *      results of this parse in the cdq system.
     */
    public void setRecordStorer(NameRecordStorer recordStorer);

    /**
     * Sets the builder context.  The context provides culture information, entity
     * type information as well as the data lookup service.
     */
    public void setContext(BuilderContext context);

    /**
     * Appends a value to the given name field in the parse record.
     *
     * @param nameField the field in the parse record
     * @param value value to append to the field
     */
    public void addFieldValue(NameFields.NameField nameField, String value);

    /**
     * Called by the parser to indicate all information is known.  The parse
     * builder should construct its result.
     *
     */
    public void finish();
}
