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
        private final String name;

        private MatchType(String name)
        {
            this.name = name;
        }

        public String toString()
        {
            return name;
        }
    }

    /** The match is dropped. */
    public static final MatchType NO_MATCH = new MatchType("NO_MATCH");
    /** The match is kept. */
    public static final MatchType POSSIBLE_MATCH = new MatchType("POSSIBLE_MATCH");
    /** The match is kept. */
    public static final MatchType DEFINITE_MATCH = new MatchType("DEFINITE_MATCH");

    MatchType evaluate(ParseScenario scenario);
}
