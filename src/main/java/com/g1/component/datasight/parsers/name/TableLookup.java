package com.g1.component.datasight.parsers.name;

import com.g1.cdq.platform.datamanager.Gender;
import com.g1.component.datasight.parsers.name.ReferenceTableTypes.TableType;

import java.util.List;
import java.util.Set;

/**
 * An interface for Table Lookups
 * 
 */
public interface TableLookup
{
  /**
   * Table Culture and Gender structs.
   * 
   */
  public class CultureAndGender
  {
    /**
     * Fields are set only in the constructor and have no setters, so an entry does not change once
     * built. TableLookupImpl builds one per query result row.
     */
    private String culture;
    private Gender gender;


    /**
     * Create new culture and gender entry.
     * 
     * @param culture
     * @param gender
     */
    public CultureAndGender(String culture, Gender gender)
    {
      this.culture = culture;
      this.gender = gender;
    }


    /**
     * Get Culture.
     */
    public String getCulture()
    {
      return this.culture;
    }


    /**
     * Get Gender.
     */
    public Gender getGender()
    {
      return this.gender;
    }
  }


  /**
   * Find table types for submitted entry.
   * 
   * @param nameToken
   */
  public Set<TableType> findApplicableTypes(String nameToken);


  /**
   * Check for table types.
   * 
   * @param tableType
   * @param nameToken
   */
  public boolean checkType(TableType tableType, String nameToken);


  /**
   * Get gender.
   * 
   * @param tableType
   * @param nameToken
   */
  public Gender getGender(TableType tableType, String nameToken);


  /**
   * Find name culture and gender from a name string.
   * 
   * @param nameTableType
   * @param nameText
   */
  public List<TableLookup.CultureAndGender> findNameCultureAndGender(TableType nameTableType,
      String nameText);
}
