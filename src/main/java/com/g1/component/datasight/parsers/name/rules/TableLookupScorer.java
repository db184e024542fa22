/*
 * Scores the word token at the top of the output tree by checking its word against one reference
 * table in the parse context's lookup. A hit returns the successful-lookup score and a miss
 * returns the default score.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.component.datasight.parsers.name.NameParsingContext;
import com.g1.component.datasight.parsers.name.ReferenceTableTypes;
import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

public class TableLookupScorer implements RuleBasedMatchEvaluator.Scorer
{
    /**
     * Passed unchanged to checkType, together with the token's word, on every call.
     */
    private ReferenceTableTypes.TableType tableType;
    /**
     * Stays 0 unless it is set, so by default a miss scores 0 while a hit scores 100.
     */
    private int defaultScore;
    private int successfulLookupScore = 100;

    public TableLookupScorer() {}

    public void setTableType(ReferenceTableTypes.TableType tableType)
    {
        this.tableType = tableType;
    }

    public void setDefaultScore(int score)
    {
        this.defaultScore = score;
    }

    public void setSuccessfulLookupScore(int score)
    {
        this.successfulLookupScore = score;
    }

    public int computeScore(ParseScenario scenario)
    {
        final OutputTreeNode treeNode     = (OutputTreeNode)scenario.peek();
        final String         currentValue = ((WordToken)treeNode.getValue()).getWord();
        final NameParsingContext ctx          = (NameParsingContext)scenario.getAssemblyContext();
        final boolean        isFound
                                          = ctx.getLookup().checkType(this.tableType, currentValue);

        if (isFound)
        {
            return this.successfulLookupScore;
        }
        else
        {
            return this.defaultScore;
        }
    }
}
