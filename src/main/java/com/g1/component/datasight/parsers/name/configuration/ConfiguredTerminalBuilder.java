/*
 * Creates a terminal parser for the configured-builder base class, passing the tokenization mode
 * to ParserFactory only when it is non-null and otherwise using the overload without one.
 */
package com.g1.component.datasight.parsers.name.configuration;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.Parser;
import com.g1.foundation.parser.ParserFactory;

public class ConfiguredTerminalBuilder extends AbstractConfiguredParserBuilder {


    @Override
    protected Parser createParser(String tokenizationMode, OutputAssembler assembler) {
        Parser parser;

        if (tokenizationMode == null) {
            parser = ParserFactory.createTerminal(assembler);
        } else {
            parser = ParserFactory.createTerminal(tokenizationMode, assembler);
        }

        return parser;
    }


}
