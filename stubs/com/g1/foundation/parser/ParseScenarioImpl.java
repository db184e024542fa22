/*
 * Stand-in for the maker's parser engine, which cannot be had: one way of parsing the input, with
 * its position, tokenization mode and stack of output.
 */
package com.g1.foundation.parser;

import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.TokenizerImpl;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseScenarioImpl implements ParseScenario
{
    private final String input;
    private final Object assemblyContext;
    private final Map<String, TokenizerImpl> tokenizers;
    private int position;
    private int tokensConsumed;
    private String tokenizationMode;
    private List<Object> stack;

    public ParseScenarioImpl(String input, Object assemblyContext)
    {
        this(input, assemblyContext, new LinkedHashMap<String, TokenizerImpl>());
        this.stack = new ArrayList<Object>();
    }

    private ParseScenarioImpl(String input, Object assemblyContext, Map<String, TokenizerImpl> tokenizers)
    {
        this.input = input;
        this.assemblyContext = assemblyContext;
        this.tokenizers = tokenizers;
    }

    /**
     * The first tokenizer registered is the mode in force at the start.
     */
    public void registerTokenizer(String mode, TokenizerImpl tokenizer)
    {
        tokenizers.put(mode, tokenizer);
        if (tokenizationMode == null)
        {
            tokenizationMode = mode;
        }
    }

    public String getTokenizationMode()
    {
        return tokenizationMode;
    }

    public void setTokenizationMode(String tokenizationMode)
    {
        if (!tokenizers.containsKey(tokenizationMode))
        {
            throw new IllegalArgumentException("No tokenizer registered for mode " + tokenizationMode);
        }
        this.tokenizationMode = tokenizationMode;
    }

    public Token consumeNextToken()
    {
        ParsePosition parsePosition = new ParsePosition(position);
        Token token = tokenizers.get(tokenizationMode).nextToken(input, parsePosition);
        position = parsePosition.getIndex();
        if (token != null)
        {
            tokensConsumed++;
        }
        return token;
    }

    public int getNumberOfTokensConsumed()
    {
        return tokensConsumed;
    }

    public Object getAssemblyContext()
    {
        return assemblyContext;
    }

    public Object peek()
    {
        return stack.get(stack.size() - 1);
    }

    public void push(Object object)
    {
        stack.add(object);
    }

    public Object pop()
    {
        return stack.remove(stack.size() - 1);
    }

    /**
     * A copy for another branch of the parse: the open output nodes on the stack are copied too,
     * so children one branch adds are not seen by another.
     */
    public ParseScenarioImpl branch()
    {
        ParseScenarioImpl copy = copy();
        for (int i = 0; i < copy.stack.size(); i++)
        {
            if (copy.stack.get(i) instanceof OutputTreeNode)
            {
                copy.stack.set(i, ((OutputTreeNode) copy.stack.get(i)).copy());
            }
        }
        return copy;
    }

    /**
     * A copy holding the same objects, whose reading does not move this scenario.
     */
    public ParseScenarioImpl copy()
    {
        ParseScenarioImpl copy = new ParseScenarioImpl(input, assemblyContext, tokenizers);
        copy.position = position;
        copy.tokensConsumed = tokensConsumed;
        copy.tokenizationMode = tokenizationMode;
        copy.stack = new ArrayList<Object>(stack);
        return copy;
    }
}
