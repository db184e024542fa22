package com.g1.component.datasight.parsers.name.rules;

import com.g1.component.datasight.parsers.name.NameParserUtilities;

import java.util.List;

public class FirstNamesFormatter implements ValueFormatter
{
  public static final ValueFormatter INSTANCE = new FirstNamesFormatter();

  private static final int PARAM_FIRSTNAMES  = 0;
  private static final int PARAM_MIDDLENAMES = 1;

  private FirstNamesFormatter() {}

  public void formatValues(
    FormattingContext  ctx,
    List               inputValues,
    OutputParameters   output)
  {
    final int inputCount = inputValues.size();

    // Nothing to do if there are no inputs.
    if (inputCount == 0)
    {
      return;
    }

    // The below code has the side-effect of doing the right thing if
    // the name is abbreviated or if there are several first names
    // provided with no clear indicator of which parts are part of a
    // compound first name and which are middle names.

    // Set the first parameter as the first name to start off with.
    output.setParameter(PARAM_FIRSTNAMES, (String)inputValues.get(0));

    if (inputCount > 1)
    {
      // See if the first two names combined form a compound first
      // name.
      StringBuffer firstNameBuffer = new StringBuffer((String)inputValues.get(0));

      firstNameBuffer.append(' ');
      firstNameBuffer.append((String)inputValues.get(1));

      final String firstNames = firstNameBuffer.toString();

      // Need to know whether to include the second input value in the
      // middle name set.
      int middleNameStartIndex = 1;

      // If the first two inputs joined by a space form a known compound first name, both go into
      // the first-names parameter and middle names start at the third input.
      if (NameParserUtilities.isCompoundFirstName(ctx.getLookup(),
                                                  ctx.getNameCulture(),
                                                  firstNames))
      {
        middleNameStartIndex = 2;
        output.setParameter(PARAM_FIRSTNAMES, firstNames);
      }

      // When exactly two inputs form a compound, the middle-names parameter is never set.
      if (inputCount > middleNameStartIndex)
      {
        StringBuffer middleNameBuffer = new StringBuffer();

        // Remaining inputs are joined with single spaces and no trailing space. Inputs A, B, C
        // with no compound give first A and middle "B C".
        for (int i = middleNameStartIndex; i < inputCount - 1; ++i)
        {
          middleNameBuffer.append((String)inputValues.get(i));
          middleNameBuffer.append(' ');
        }

        middleNameBuffer.append((String)inputValues.get(inputCount - 1));
        output.setParameter(PARAM_MIDDLENAMES, middleNameBuffer.toString());
      }
    }
  }
}
