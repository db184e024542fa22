/*
 * Stand-in for the maker's parser engine, which cannot be had: accepts every match and leaves
 * the score alone.
 */
package com.g1.foundation.parser.outputtree;

import com.g1.foundation.parser.ParseScenario;

public final class NullMatchEvaluator implements MatchEvaluator
{
    public static final MatchEvaluator INSTANCE = new NullMatchEvaluator();

    private NullMatchEvaluator()
    {
    }

    public MatchType evaluate(ParseScenario scenario)
    {
        return POSSIBLE_MATCH;
    }
}
