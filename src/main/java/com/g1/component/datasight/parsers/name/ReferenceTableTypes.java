package com.g1.component.datasight.parsers.name;

/**
 * An object to contain reference types for table structures.
 * 
 */
public final class ReferenceTableTypes
{
  /**
   * Table Type is a TableType Container.
   * 
   */
  public static class TableType
  {
    /**
     * Instances exist only as the constants below because the constructor is private, which is why
     * TableLookupImpl compares table types with ==.
     */
    private String tableName;
    private String segmentName;


    /**
     * Create new Table Type.
     * 
     * @param tableName
     *          the table name.
     * @param segmentName
     *          the segment name.
     */
    private TableType(String tableName, String segmentName)
    {
      this.tableName = tableName;
      this.segmentName = segmentName;
    }


    /**
     * Get the Table Name.
     * 
     * @return a string containing the tablename.
     */
    public String getTableName()
    {
      return tableName;
    }


    /**
     * Get the Segment Name.
     * 
     * @return a string containing the Segment name.
     */
    public String getSegmentName()
    {
      return segmentName;
    }


    /**
     * Equals method. Check if objects are equal.
     * 
     * @param o
     *          an object containing the item to compare.
     */
    @Override
    public boolean equals(Object o)
    {
      // Equality and hashCode use the table name only; the segment name takes no part.
      if (this == o)
      {
        return true;
      }
      if ((o == null) || (getClass() != o.getClass()))
      {
        return false;
      }

      TableType tableType = (TableType) o;
      return (tableName == null ? (tableType.tableName == null)
          : tableName.equals(tableType.tableName));
    }


    /**
     * Get a hash code for the TableType.
     * 
     * @return a hash code for the TableType.
     */
    @Override
    public int hashCode()
    {
      return getTableName().hashCode();
    }


    /**
     * Convert TableType to a string.
     * 
     * @return a string containing the table name.
     */
    @Override
    public String toString()
    {
      return getTableName();
    }
  }


  /**
   * TableLookupImpl finds every declared field of type TableType by reflection and indexes it by
   * segment name, so a constant added here becomes reachable from query results. Segment names
   * must stay unique, or one constant replaces another in that map.
   */
  public static final TableType TABLE_ACCOUNT_DESCRIPTIONS = new TableType("AccountDescriptions",
      "ACC");

  public static final TableType TABLE_COMPANY_PREPOSITIONS = new TableType("CompanyPrepositions",
      "CP");

  public static final TableType TABLE_COMPANY_SUFFIXES = new TableType("CompanySuffixes", "CS");

  public static final TableType TABLE_COMPANY_TERMS = new TableType("CompanyTerms", "CT");

  public static final TableType TABLE_COMPOUND_FIRST_NAMES = new TableType("CompoundFirstNames",
      "CFN");

  public static final TableType TABLE_CONJUNCTIONS = new TableType("Conjunctions", "CNJ");

  public static final TableType TABLE_FIRST_NAMES = new TableType("FirstNames", "FN");

  public static final TableType TABLE_LAST_NAMES = new TableType("LastNames", "LN");

  public static final TableType TABLE_GENERAL_SUFFIXES = new TableType("GeneralSuffixes", "GS");

  public static final TableType TABLE_LAST_NAME_PREFIXES = new TableType("LastNamePrefixes", "LNP");

  public static final TableType TABLE_MATURITY_SUFFIXES = new TableType("MaturitySuffixes", "MS");

  public static final TableType TABLE_TITLES = new TableType("Titles", "TI");

  public static final TableType TABLE_COMMAS = new TableType("Commas", "COM");

  public static final TableType TABLE_HYPHENS = new TableType("Hyphens", "HYP");


  /**
   * Private constructor. This class is not to be instantiated.
   */
  private ReferenceTableTypes()
  {
  }
}
