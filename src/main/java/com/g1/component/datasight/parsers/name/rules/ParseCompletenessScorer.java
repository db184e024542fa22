package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.Token;

public class ParseCompletenessScorer implements RuleBasedMatchEvaluator.Scorer
{
    public static final RuleBasedMatchEvaluator.Scorer INSTANCE = new ParseCompletenessScorer();

    private static final int MAX_REWARD = 1000;

    private ParseCompletenessScorer() {}

    /**
     * This consumes the scenario's remaining tokens, and fewer leftovers score higher. No tokens
     * left gives 1000, one gives 500, and three give 250.
     */
    public int computeScore(ParseScenario scenario)
    {
        int count = 0;

        // See how many tokens from the current scenario haven't been
        // accounted for.
        for (Token token = scenario.consumeNextToken();
             token != null;
             token = scenario.consumeNextToken())
        {
            ++count;
        }

        // The +1 is to stop divide by zero occurrences.

        return (int)(((float)MAX_REWARD) / (count + 1));
    }
}
