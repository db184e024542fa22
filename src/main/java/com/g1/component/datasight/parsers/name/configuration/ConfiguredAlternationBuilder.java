/*
 * Builds the parser builder for an alternation element that was configured through Digester. It
 * picks the ParserFactory overload according to whether a tokenization mode was supplied.
 */
package com.g1.component.datasight.parsers.name.configuration;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.ParserBuilder;
import com.g1.foundation.parser.ParserFactory;

/**
 * Name-parser class for configuring alternation expressions.
 *
 */
public class ConfiguredAlternationBuilder extends AbstractConfiguredMultiChildParserBuilder
{
    @Override
    protected ParserBuilder createParserBuilder(String tokenizationMode, OutputAssembler assembler)
    {
        ParserBuilder parserBuilder;

        // The mode is null when no tokenization-mode attribute was set, and then the factory
        // overload without a mode is used.
        if (tokenizationMode == null)
        {
            parserBuilder = ParserFactory.createAlternation(assembler);
        }
        else
        {
            parserBuilder = ParserFactory.createAlternation(tokenizationMode, assembler);
        }
        return parserBuilder;
    }
}
