/*
 * Supplies a sequence parser builder to the multi-child base class, passing the tokenization mode
 * to ParserFactory only when it is non-null and otherwise using the overload without one.
 */
package com.g1.component.datasight.parsers.name.configuration;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.ParserBuilder;
import com.g1.foundation.parser.ParserFactory;

public class ConfiguredSequenceBuilder extends AbstractConfiguredMultiChildParserBuilder {

    @Override
    protected ParserBuilder createParserBuilder(String tokenizationMode, OutputAssembler assembler) {
        ParserBuilder builder;
        if (tokenizationMode == null) {
            builder = ParserFactory.createSequence(assembler);
        } else {
            builder = ParserFactory.createSequence(tokenizationMode, assembler);
        }
        return builder;
    }

}
