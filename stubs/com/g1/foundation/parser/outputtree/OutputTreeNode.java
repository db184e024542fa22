/*
 * Stand-in for the maker's parser engine, which cannot be had: a node of the output tree; a leaf
 * holds the token a terminal consumed.
 */
package com.g1.foundation.parser.outputtree;

import com.g1.foundation.parser.Token;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OutputTreeNode
{
    private final String name;
    private Token value;
    private int score;
    private List<OutputTreeNode> children = new ArrayList<OutputTreeNode>();

    public OutputTreeNode(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Token getValue()
    {
        return value;
    }

    public void setValue(Token value)
    {
        this.value = value;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public int getChildCount()
    {
        return children.size();
    }

    public OutputTreeNode getChild(int index)
    {
        return children.get(index);
    }

    public Iterator<OutputTreeNode> childIterator()
    {
        return children.iterator();
    }

    public void addChild(OutputTreeNode child)
    {
        children.add(child);
    }

    /**
     * A copy with its own list of the same children.
     */
    public OutputTreeNode copy()
    {
        OutputTreeNode copy = new OutputTreeNode(name);
        copy.value = value;
        copy.score = score;
        copy.children = new ArrayList<OutputTreeNode>(children);
        return copy;
    }
}
