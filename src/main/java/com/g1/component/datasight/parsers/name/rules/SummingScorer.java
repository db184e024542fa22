/*
 * Scores the output tree node at the top of the scenario as the plain sum of its children's
 * scores, so children scoring 50, 30 and 9 give 89.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;

public class SummingScorer implements RuleBasedMatchEvaluator.Scorer
{
  public static final RuleBasedMatchEvaluator.Scorer INSTANCE = new SummingScorer();

  private SummingScorer() {}

  public int computeScore(final ParseScenario scenario)
  {
    final OutputTreeNode node       = (OutputTreeNode)scenario.peek();
    int                  totalScore = 0;
    final int            childCount = node.getChildCount();

    // A node with no children scores 0.
    for (int i = 0; i < childCount; ++i)
    {
      totalScore += node.getChild(i).getScore();
    }

    return totalScore;
  }
}
