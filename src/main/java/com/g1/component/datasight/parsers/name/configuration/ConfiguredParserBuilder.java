package com.g1.component.datasight.parsers.name.configuration;

import com.g1.foundation.parser.Parser;
import com.g1.foundation.parser.outputtree.MatchEvaluator;

/**
 * Public interface for name-parser builders supporting configuration by Digester.
 *
 */
public interface ConfiguredParserBuilder
{
    void setName(String name);

    void setMatchEvaluator(MatchEvaluator evaluator);

    void setTokenizationMode(String tokenizationMode);

    /**
     * Builds the parser from the values set so far, so the setters must be called first.
     */
    Parser create();
}
