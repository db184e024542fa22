/*
 * Stand-in for the maker's data utility library, which cannot be had: only the member the name
 * parser calls.
 */
package com.g1.component.util.data;

public final class DataPuncuation
{
    private DataPuncuation()
    {
    }

    /**
     * Returns the value without any occurrence of the given character.
     */
    public static String removePunctuation(String value, char c)
    {
        return value.replace(String.valueOf(c), "");
    }
}
