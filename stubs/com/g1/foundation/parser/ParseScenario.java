/*
 * Stand-in for the maker's parser engine, which cannot be had: the state of one way of parsing
 * the input.
 */
package com.g1.foundation.parser;

public interface ParseScenario
{
    Object peek();

    void push(Object object);

    Object pop();

    /**
     * Reads the next token in the current tokenization mode; null at the end of the input.
     */
    Token consumeNextToken();

    int getNumberOfTokensConsumed();

    /**
     * The context given when the parse started.
     */
    Object getAssemblyContext();
}
