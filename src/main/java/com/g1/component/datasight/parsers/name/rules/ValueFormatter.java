/*
 * Contract for turning a list of input strings into indexed output parameters, with a lookup and a
 * name culture available from the formatting context.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.component.datasight.parsers.name.TableLookup;

import java.util.List;

public interface ValueFormatter
{
  public interface OutputParameters
  {
    public void setParameter(int index, String value);
  }

  public interface FormattingContext
  {
    public TableLookup getLookup();

    public String getNameCulture();
  }

  public void formatValues(
    FormattingContext  ctx,
    List               inputValues,
    OutputParameters   output);
}
