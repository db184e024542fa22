/*
 * Scores a first-names node from its children's scores, each divided by its position as in a
 * diminishing sum. It first checks whether the first two child words together form a compound
 * first name, using the lookup and name culture of the parse context. If they do, a configured
 * bonus replaces those two children's scores, and the divisors for the remaining children start at
 * 2.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.component.datasight.parsers.name.NameParserUtilities;
import com.g1.component.datasight.parsers.name.NameParsingContext;
import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

public class FirstNamesScorer implements RuleBasedMatchEvaluator.Scorer
{
    /**
     * Bonus used when the first two words form a known compound first name; it stays 0 until
     * setCompoundFirstNamesScore is called.
     */
    private int compoundFirstNamesScore;

    public FirstNamesScorer() {}

    public int computeScore(ParseScenario scenario)
    {
        final OutputTreeNode rootNode   = (OutputTreeNode)scenario.peek();
        final int            childCount = rootNode.getChildCount();

        if (childCount == 0)
        {
            return 1;
        }

        int totalScore           = 0;
        int childIndexIncrement  = 0;
        int scoreDivisorOffset   = 0;

        if (childCount >= 2)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(((WordToken)rootNode.getChild(0).getValue()).getWord());
            sb.append(' ');
            sb.append(((WordToken)rootNode.getChild(1).getValue()).getWord());

            if (isIdentifiedCompoundName(scenario, sb.toString()))
            {
                totalScore           += compoundFirstNamesScore;
                childIndexIncrement   = 2;
                scoreDivisorOffset    = 1;
            }
        }

        final int limit = childCount - childIndexIncrement;
        for (int i = 0; i < limit; ++i)
        {
            // With a compound match, a bonus of 80 and children scoring 40, 40, 30 and 20, the
            // total is 80 + 30/2 + 20/3 = 80 + 15 + 6 = 101.
            totalScore +=
                rootNode.getChild(i + childIndexIncrement).getScore()
                    / (i + 1 + scoreDivisorOffset);
        }

        return totalScore;
    }

    public void setCompoundFirstNamesScore(int value)
    {
        compoundFirstNamesScore = value;
    }

    protected boolean isIdentifiedCompoundName(
        ParseScenario        scenario,
        String               prospectiveName)
    {
        NameParsingContext ctx = (NameParsingContext)scenario.getAssemblyContext();

        return NameParserUtilities.isCompoundFirstName(ctx.getLookup(),
                                                       ctx.getNameCulture(),
                                                       prospectiveName);
    }
}
