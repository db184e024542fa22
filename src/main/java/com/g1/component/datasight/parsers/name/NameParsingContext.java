package com.g1.component.datasight.parsers.name;

/**
 * A name parsing context interface.
 * 
 */
public interface NameParsingContext
{
  /**
   * Get Name Culture.
   */
  String getNameCulture();


  /**
   * Get Table Lookup.
   */
  TableLookup getLookup();
}
