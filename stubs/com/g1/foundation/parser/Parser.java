/*
 * Stand-in for the maker's parser engine, which cannot be had: a parser in the style of
 * Metsker's parser toolkit.
 */
package com.g1.foundation.parser;

import java.util.List;

public interface Parser
{
    /**
     * Returns every scenario that can result from matching this parser once from any of the
     * given scenarios. The given scenarios are left as they are.
     */
    List match(List scenarios);
}
