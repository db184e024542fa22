/*
 * Scores the word token at the top of the output tree as 50 when its word is non-empty and made
 * only of letters, and as 0 otherwise, including when the word is null.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

public class NameScorer implements RuleBasedMatchEvaluator.Scorer
{
    public static final RuleBasedMatchEvaluator.Scorer INSTANCE = new NameScorer();

    private NameScorer()
    {
    }

    public int computeScore(ParseScenario scenario)
    {
        OutputTreeNode currentNode = (OutputTreeNode)scenario.peek();
        String         value       = ((WordToken)currentNode.getValue()).getWord();

        if (value != null)
        {
            char    []ch = value.toCharArray();
            boolean isBad = false;

            for (int i = 0; i < ch.length && !isBad; i++)
            {
                // The loop stops at the first non-letter, so a single digit or hyphen, as in
                // "ab-c", drops the score to 0.
                isBad = !Character.isLetter(ch[i]);
            }

            if (!isBad  && ch.length > 0)
            {
                return 50;
            }
        }
        return 0;
    }
}
