/*
 * Accepts a scenario unless the word of the token at the top of the output tree contains a comma;
 * a null word is accepted.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

public class FirmNameFilter implements RuleBasedMatchEvaluator.Filter
{
    public static final RuleBasedMatchEvaluator.Filter INSTANCE = new FirmNameFilter();

    private FirmNameFilter() {}

    public boolean accept(ParseScenario scenario)
    {
        OutputTreeNode currentNode = (OutputTreeNode)scenario.peek();
        String         value       = ((WordToken)currentNode.getValue()).getWord();
        boolean        hasInvalidLetters = false;

        if (value != null)
        {
            char[] ch = value.toCharArray();
            // The loop ends at the first comma, so once hasInvalidLetters is true it stays true:
            // "ab,c" is rejected and "abc" passes.
            for (int i = 0; i < ch.length && !hasInvalidLetters; i++)
            {
                hasInvalidLetters = (ch[i] == ',');
            }
        }

        return !hasInvalidLetters;
    }
}
