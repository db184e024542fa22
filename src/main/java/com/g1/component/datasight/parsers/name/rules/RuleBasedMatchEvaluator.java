package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.MatchEvaluator;
import com.g1.foundation.parser.outputtree.OutputTreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MatchEvaluator implementation that passes potential matches to a configurable
 * set of Filters and Scorers. Filters can cause a match to be rejected and
 * Scorers assign a weighted numeric score that is used as part of the process that determines
 * whether a match is definite or possible.
 */
public class RuleBasedMatchEvaluator implements MatchEvaluator
{
    public interface Scorer
    {
        public int computeScore(ParseScenario currentState);
    }

    public interface Filter
    {
        public boolean accept(ParseScenario currentState);
    }

    /**
     * Filters are checked, and scorers summed, in the order they were added.
     */
    private List filters;
    private List scorers;

    private int definiteMatchThreshold;

    /**
     * Pairs a scorer with the multiplier applied to its result.
     */
    private static class WeightedScorer
    {
        private float  weight;
        private Scorer scorer;

        private WeightedScorer(float weight,
                               Scorer scorer)
        {
            this.weight = weight;
            this.scorer = scorer;
        }

        public float getWeight()
        {
            return weight;
        }

        public Scorer getScorer()
        {
            return scorer;
        }
    }

    public RuleBasedMatchEvaluator()
    {
        this.filters = new ArrayList();
        this.scorers = new ArrayList();

        // Set a default threshold.
        setDefiniteMatchThreshold(100);
    }

    /**
     * Sets the score at which a match is considered definite.
     *
     * @param threshold The score at or beyond which matches should be returned as definite.
     */
    public void setDefiniteMatchThreshold(int threshold)
    {
        this.definiteMatchThreshold = threshold;
    }

    /**
     * Filters run first. Any rejection returns NO_MATCH before scoring, so the node's score is
     * left unchanged.
     */
    public MatchType evaluate(ParseScenario currentState)
    {
        // Veto the match immediately if any filter fails.
        for (Iterator iter = filters.iterator(); iter.hasNext();)
        {
            Filter filter = (Filter)iter.next();

            if (!filter.accept(currentState))
            {
                return MatchEvaluator.NO_MATCH;
            }
        }

        // No filter failed so let's apply the available scorers. The
        // score is attached to the output tree node at the peek
        // position of the state. This supports a scorer that
        // recursively combines scores from child nodes.

        OutputTreeNode currentNode = (OutputTreeNode)currentState.peek();

        // Compute a weighted score total; each weighted score is truncated.
        int totalScore = 0;

        for (Iterator iter = scorers.iterator(); iter.hasNext();)
        {
            WeightedScorer weightedScorer = (WeightedScorer)iter.next();

            // Each weighted score is truncated before summing. Weights 0.5 and 1.5 on scores 45
            // and 10 give 22 + 15 = 37.
            totalScore += (int)(weightedScorer.getWeight()
                              * weightedScorer.getScorer().computeScore(currentState));
        }

        // The score is stored on the node before classification, so scorers that combine child
        // scores see it even when the total is zero.
        currentNode.setScore(totalScore);

        // Zero is tested before the threshold, so a zero total is NO_MATCH even when the threshold
        // is zero or negative. A negative total below the threshold is POSSIBLE_MATCH.
        if (totalScore == 0)
        {
            return MatchEvaluator.NO_MATCH;
        }
        else if (totalScore >= definiteMatchThreshold)
        {
            return MatchEvaluator.DEFINITE_MATCH;
        }
        else
        {
            return MatchEvaluator.POSSIBLE_MATCH;
        }
    }

    /**
     * Adds a Filter to be considered in the evaluation process.
     *
     * @param filter The Filter
     */
    public void addFilter(Filter filter)
    {
        filters.add(filter);
    }

    /**
     * Adds a Scorer that will be taken into account when determining the total score.
     *
     * @param weight The weight to be applied to the scorer.
     * @param scorer The Scorer to be added.
     */
    public void addScorer(float   weight,
                          Scorer  scorer)
    {
        scorers.add(new WeightedScorer(weight, scorer));
    }
}
