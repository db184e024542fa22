package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;

/**
 * A simple scorer that always returns the same score.
 */
public class FixedScorer implements RuleBasedMatchEvaluator.Scorer
{
    /**
     * The score returned for every scenario.
     */
    private int defaultScore;

    /**
     * Constructor receiving the default score to be used.
     */
    public FixedScorer(int defaultScore)
    {
        // There is no range check. A zero or negative score is returned unchanged, and a zero
        // score adds nothing to a weighted total.
        this.defaultScore = defaultScore;
    }

    /**
     * Returns the same score no matter what.
     */
    public int computeScore(ParseScenario scenario)
    {
        return this.defaultScore;
    }
}
