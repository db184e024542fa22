/*
 * Stand-in for the maker's parser engine, which cannot be had: judges a match, with its output
 * node on top of the scenario's stack.
 */
package com.g1.foundation.parser.outputtree;

import com.g1.foundation.parser.ParseScenario;

public interface MatchEvaluator
{
    public static final class MatchType
    {
        private MatchType()
        {
        }
    }

    /** The match is dropped. */
    public static final MatchType NO_MATCH = new MatchType();
    /** The match is kept. */
    public static final MatchType POSSIBLE_MATCH = new MatchType();
    /** The match is kept, at or above a definite-match threshold. */
    public static final MatchType DEFINITE_MATCH = new MatchType();

    MatchType evaluate(ParseScenario scenario);
}
