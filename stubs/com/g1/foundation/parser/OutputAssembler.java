/*
 * Stand-in for the maker's parser engine, which cannot be had: builds a parser's output around
 * its matching.
 */
package com.g1.foundation.parser;

import java.util.List;

public interface OutputAssembler
{
    /**
     * Called on a scenario before the parser matches from it.
     */
    void start(ParseScenario scenario);

    /**
     * Called on the results the parser gave from one scenario, which had consumed
     * tokensConsumedAtStart tokens; returns the results that are kept.
     */
    List finish(int tokensConsumedAtStart, List results);
}
