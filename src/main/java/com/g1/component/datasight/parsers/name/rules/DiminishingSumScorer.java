/*
 * Scores the output tree node at the top of the scenario by adding up its children's scores, each
 * divided by its one-based position, so that later children count for less.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;

public class DiminishingSumScorer implements RuleBasedMatchEvaluator.Scorer
{
    public static final RuleBasedMatchEvaluator.Scorer INSTANCE = new DiminishingSumScorer();

    public int computeScore(ParseScenario scenario)
    {
        OutputTreeNode node       = (OutputTreeNode)scenario.peek();
        int            totalScore = 0;
        int            childCount = node.getChildCount();

        // A node without children gets a minimal non-zero score.
        if (childCount == 0)
        {
            return 1;
        }

        for (int i = 0; i < childCount; ++i)
        {
            // Integer division truncates each share, so children scoring 50, 30 and 9 give 50 + 15
            // + 3 = 68.
            totalScore += node.getChild(i).getScore() / (i + 1);
        }

        return totalScore;
    }
}
