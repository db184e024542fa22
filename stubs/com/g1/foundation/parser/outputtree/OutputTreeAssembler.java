/*
 * Stand-in for the maker's parser engine, which cannot be had: opens a named node before the
 * parser matches; after it, the node takes the consumed token, is evaluated on top of the stack,
 * and, unless NO_MATCH, becomes the last child of the node beneath it.
 */
package com.g1.foundation.parser.outputtree;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.ParseScenarioImpl;
import com.g1.foundation.parser.Token;

import java.util.ArrayList;
import java.util.List;

public class OutputTreeAssembler implements OutputAssembler
{
    private final String name;
    private final MatchEvaluator evaluator;

    public OutputTreeAssembler(String name, MatchEvaluator evaluator)
    {
        this.name = name;
        this.evaluator = evaluator;
    }

    public void start(ParseScenario scenario)
    {
        scenario.push(new OutputTreeNode(name));
    }

    public List finish(int tokensConsumedAtStart, List results)
    {
        List kept = new ArrayList();
        for (Object result : results)
        {
            ParseScenarioImpl scenario = (ParseScenarioImpl) result;
            if (scenario.peek() instanceof Token)
            {
                Token token = (Token) scenario.pop();
                ((OutputTreeNode) scenario.peek()).setValue(token);
            }
            // evaluated on a copy, so scorers that read on do not move the scenario
            if (evaluator.evaluate(scenario.copy()) != MatchEvaluator.NO_MATCH)
            {
                OutputTreeNode node = (OutputTreeNode) scenario.pop();
                ((OutputTreeNode) scenario.peek()).addChild(node);
                kept.add(scenario);
            }
        }
        return kept;
    }
}
