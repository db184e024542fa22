package com.g1.component.datasight.parsers.name;

import com.g1.component.datasight.parsers.name.EntityTypes.EntityType;
import com.g1.component.datasight.parsers.name.NameFields.NameField;

/**
 * An interface designed for the storing of values during Name Parsing. Stores and fills values.
 * 
 */
public interface NameRecordStorer
{
  /**
   * Storage Values method.
   * 
   * @param fieldType
   * @param value
   */
  void storeValue(NameField fieldType, String value);


  /**
   * Create Record method.
   */
  void createRecord();


  /**
   * Fill Value method.
   * 
   * @param fieldType
   * @param value
   */
  void fillValue(NameField fieldType, String value);


  /**
   * Set Entity Type method.
   * 
   * @param entityType
   */
  void setEntityType(EntityType entityType);
}
