package com.g1.component.datasight.parsers.name;

import com.g1.component.datasight.parsers.name.EntityTypes.EntityType;
import com.g1.component.datasight.parsers.name.NameFields.NameField;
import com.g1.component.datasight.parsers.name.rules.ValueFormatter;

/**
 * An output tree processor session.
 * 
 */
public interface OutputTreeProcessorSession
{
  /**
   * Scoring context interface.
   * 
   */
  public interface ScoringContext
  {
    /**
     * Check if reverse order.
     */
    boolean isReverseOrder();


    /**
     * Get input count.
     */
    int getInputTokenCount();


    /**
     * Get the Table Lookup.
     */
    TableLookup getLookup();


    /**
     * Get the entity type.
     */
    EntityType getEntityType();
  }


  /**
   * An entry within a formatting context.
   * 
   */
  public interface FormatterEntry
  {
    /**
     * Get name fields.
     */
    NameField[] getNameFields();


    /**
     * Get formatter.
     */
    ValueFormatter getFormatter();
  }


  /**
   * A formatting context for managing data.
   * 
   */
  public interface FormattingContext
  {
    /**
     * Get the formatter entry for a term.
     * 
     * @param term
     */
    FormatterEntry getFormatterEntry(String term);


    /**
     * Get the entity type.
     */
    EntityType getEntityType();


    /**
     * Get Table lookup.
     */
    TableLookup getLookup();


    /**
     * Get Name Culture method.
     */
    String getNameCulture();


    /**
     * Check if needs to retain periods method.
     */
    boolean shouldRetainPeriods();


    /**
     * Check if needs to retain commas method.
     */
    boolean shouldRetainCommas();
  }


  /**
   * Scoring method.
   * 
   * @param scoringContext
   */
  void analyzeTree(ScoringContext scoringContext);


  /**
   * Get normalized score method.
   */
  int getNormalizedScore();


  /**
   * Format tree using storer and formatting context.
   * 
   * @param storer
   * @param formattingContext
   */
  void formatTree(NameRecordStorer storer, FormattingContext formattingContext);
}
