/*
 * Stand-in for the maker's parser engine, which cannot be had: collects the children of a
 * sequence or alternation.
 */
package com.g1.foundation.parser;

public class ParserBuilder
{
    private final ParserFactory.CompositeParser parser;

    ParserBuilder(ParserFactory.CompositeParser parser)
    {
        this.parser = parser;
    }

    public void addParser(Parser child)
    {
        parser.children.add(child);
    }

    public Parser getParser()
    {
        return parser;
    }
}
