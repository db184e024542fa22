/*
 * Accepts the word token at the top of the output tree only if its word starts with a letter and
 * contains nothing but letters, apostrophes, periods and hyphens; an empty word is accepted.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

public class PersonalNameFilter implements RuleBasedMatchEvaluator.Filter
{
    public static final RuleBasedMatchEvaluator.Filter INSTANCE = new PersonalNameFilter();

    private PersonalNameFilter() {}

    public boolean accept(ParseScenario scenario)
    {
        OutputTreeNode currentNode = (OutputTreeNode)scenario.peek();
        String         value       = ((WordToken)currentNode.getValue()).getWord();
        boolean        hasInvalidLetters   = false;

        char[] ch = value.toCharArray();
        if (ch.length > 0)
        {
            hasInvalidLetters = !Character.isLetter(ch[0]);        // first letter can't be a hyphen or apostrophe
            // The loop checks index 0 again and exits on the first disallowed character, so "d'ar"
            // and "st." pass while "-ab" and "a b" fail.
            for (int i = 0; i < ch.length && !hasInvalidLetters; i++)
            {
                hasInvalidLetters = ch[i] != '\''
                                    && ch[i] != '.'
                                    && ch[i] != '-'
                                    && !Character.isLetter(ch[i]);
            }
        }

        return !hasInvalidLetters;
    }
}
