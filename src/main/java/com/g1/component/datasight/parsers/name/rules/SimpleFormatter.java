/*
 * Joins all input values with single spaces into output parameter 0, so "a", "b", "c" become "a b
 * c"; an empty list leaves the output untouched.
 */
package com.g1.component.datasight.parsers.name.rules;

import java.util.List;

public class SimpleFormatter implements ValueFormatter
{
  public SimpleFormatter() {}

  public void formatValues(
    FormattingContext  ctx,
    List               inputValues,
    OutputParameters   output)
  {
    final int inputCount = inputValues.size();

    if (inputCount > 0)
    {
      StringBuffer valueBuffer = new StringBuffer();

      // The last value is appended after the loop, so no trailing space is added.
      for (int i = 0; i < inputCount - 1; ++i)
      {
        valueBuffer.append((String)inputValues.get(i));
        valueBuffer.append(' ');
      }

      valueBuffer.append((String)inputValues.get(inputCount - 1));
      output.setParameter(0, valueBuffer.toString());
    }
  }
}
