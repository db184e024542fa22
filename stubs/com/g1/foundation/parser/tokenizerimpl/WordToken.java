/*
 * Stand-in for the maker's parser engine, which cannot be had: a word, or a one-character symbol,
 * with the word delimiter that ended it.
 */
package com.g1.foundation.parser.tokenizerimpl;

import com.g1.foundation.parser.Token;

public class WordToken implements Token
{
    private final String word;
    private final char delimiter;

    public WordToken(String word, char delimiter)
    {
        this.word = word;
        this.delimiter = delimiter;
    }

    public String getWord()
    {
        return word;
    }

    /**
     * The word delimiter consumed with the word; '\0' when the word ended any other way.
     */
    public char getDelimiter()
    {
        return delimiter;
    }
}
