/*
 * Stand-in for the maker's parser engine, which cannot be had: splits the input into tokens. By
 * default a letter or digit starts a word, whitespace is skipped and any other character is a
 * one-character symbol.
 */
package com.g1.foundation.parser.tokenizerimpl;

import com.g1.foundation.parser.Token;

import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;

public class TokenizerImpl
{
    /** Reads one token that starts at the position. */
    public interface TokenizerState
    {
        Token nextToken(String input, ParsePosition position);
    }

    private final WordState wordState = new WordState();
    private final TokenizerState symbolState = new TokenizerState()
    {
        public Token nextToken(String input, ParsePosition position)
        {
            int index = position.getIndex();
            position.setIndex(index + 1);
            return new WordToken(input.substring(index, index + 1), '\0');
        }
    };
    private final Map<Character, TokenizerState> characterStates = new HashMap<Character, TokenizerState>();

    public WordState wordState()
    {
        return wordState;
    }

    public TokenizerState symbolState()
    {
        return symbolState;
    }

    /**
     * Tokens that start with a character from..to are read by the given state.
     */
    public void setCharacterState(char from, char to, TokenizerState state)
    {
        for (char c = from; c <= to; c++)
        {
            characterStates.put(c, state);
        }
    }

    /**
     * Skips whitespace and reads the token at the position; null at the end of the input.
     */
    public Token nextToken(String input, ParsePosition position)
    {
        int index = position.getIndex();
        while (index < input.length() && Character.isWhitespace(input.charAt(index)))
        {
            index++;
        }
        position.setIndex(index);
        if (index == input.length())
        {
            return null;
        }
        char c = input.charAt(index);
        TokenizerState state = characterStates.get(c);
        if (state == null)
        {
            state = Character.isLetterOrDigit(c) ? wordState : symbolState;
        }
        return state.nextToken(input, position);
    }

    /**
     * Reads a word: its first character, then word characters. Letters, digits, ', . and - are
     * word characters by default. A word delimiter ends the word and is consumed with it.
     */
    public static class WordState implements TokenizerState
    {
        private final Map<Character, Boolean> wordChars = new HashMap<Character, Boolean>();
        private final Map<Character, Boolean> wordDelimiters = new HashMap<Character, Boolean>();

        public void setWordChars(char from, char to, boolean isWordChar)
        {
            for (char c = from; c <= to; c++)
            {
                wordChars.put(c, isWordChar);
            }
        }

        public void setWordDelimiters(char from, char to, boolean isDelimiter)
        {
            for (char c = from; c <= to; c++)
            {
                wordDelimiters.put(c, isDelimiter);
            }
        }

        public Token nextToken(String input, ParsePosition position)
        {
            int index = position.getIndex();
            char delimiter = '\0';
            StringBuilder word = new StringBuilder();
            while (index < input.length())
            {
                char c = input.charAt(index);
                if (Boolean.TRUE.equals(wordDelimiters.get(c)))
                {
                    delimiter = c;
                    index++;
                    break;
                }
                if (word.length() > 0 && !isWordChar(c))
                {
                    break;
                }
                word.append(c);
                index++;
            }
            position.setIndex(index);
            return new WordToken(word.toString(), delimiter);
        }

        private boolean isWordChar(char c)
        {
            Boolean isWordChar = wordChars.get(c);
            if (isWordChar != null)
            {
                return isWordChar;
            }
            return Character.isLetterOrDigit(c) || c == '\'' || c == '.' || c == '-';
        }
    }
}
