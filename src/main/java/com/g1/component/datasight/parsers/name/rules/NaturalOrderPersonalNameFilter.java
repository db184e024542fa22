/*
 * Rejects a scenario only when the output tree holds exactly one FIRSTNAMES node and the token of
 * that node's last child has a comma as its delimiter; every other case is accepted. The
 * FIRSTNAMES nodes are gathered by a depth-first walk that ends as soon as a LASTNAME node is
 * popped.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class NaturalOrderPersonalNameFilter implements RuleBasedMatchEvaluator.Filter
{
    public static final RuleBasedMatchEvaluator.Filter INSTANCE = new NaturalOrderPersonalNameFilter();

    private NaturalOrderPersonalNameFilter() {}

    public boolean accept(ParseScenario scenario)
    {
        final OutputTreeNode    rootNode        = (OutputTreeNode)scenario.peek();
        final List              firstNamesNodes = findFirstNamesNodes(rootNode);

        // With zero or several FIRSTNAMES nodes there is no single name to check, so the filter
        // does not veto.
        if (firstNamesNodes.isEmpty() || firstNamesNodes.size() > 1)
        {
            return true;
        }

        final OutputTreeNode firstNamesNode = (OutputTreeNode)firstNamesNodes.get(0);

        if (firstNamesNode.getChildCount() == 0)
        {
            return true;
        }

        final OutputTreeNode rightmostFirstNameNode
            = firstNamesNode.getChild(firstNamesNode.getChildCount() - 1);

        // With no value there is no token whose delimiter could be tested.
        if (rightmostFirstNameNode.getValue() == null)
        {
            return true;
        }

        final WordToken wordToken = (WordToken)rightmostFirstNameNode.getValue();

        return wordToken.getDelimiter() != ',';
    }

    private List findFirstNamesNodes(OutputTreeNode rootNode)
    {
        final List      firstNamesNodes = new ArrayList();
        final Stack     stack = new Stack();

        stack.push(rootNode);

        while (!stack.isEmpty())
        {
            final OutputTreeNode node = (OutputTreeNode)stack.pop();

            if ("FIRSTNAMES".equals(node.getName()))
            {
                firstNamesNodes.add(node);
            }
            else if ("LASTNAME".equals(node.getName()))
            {
                break;
            }
            else
            {
                // Children are pushed in reverse so that they pop in left-to-right order. A
                // LASTNAME node ends the whole walk, so FIRSTNAMES nodes that come after it in
                // that order are never collected, and a FIRSTNAMES subtree is not searched
                // further.
                for (int i = node.getChildCount() - 1; i >= 0; --i)
                {
                    stack.push(node.getChild(i));
                }
            }
        }

        return firstNamesNodes;
    }
}
