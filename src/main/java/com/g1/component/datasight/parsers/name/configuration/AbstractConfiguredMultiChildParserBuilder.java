package com.g1.component.datasight.parsers.name.configuration;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.Parser;
import com.g1.foundation.parser.ParserBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for name-parser abstract composite builders, which can accept multiple children.
 *
 */
public abstract class AbstractConfiguredMultiChildParserBuilder extends AbstractConfiguredParserBuilder
{
    /**
     * Children are kept in the order they were added, and that order is passed on to the parser
     * builder.
     */
    private List<Parser> childParsers = new ArrayList<Parser>();

    protected AbstractConfiguredMultiChildParserBuilder()
    {
        // nothing
    }

    /**
     * Add a child to the parser being built.
     * 
     * @param p the parser to add
     */
    public void addChildParser(Parser p)
    {
        childParsers.add(p);
    }

    /**
     * Create a concrete subclass of Parser using the provided configuration settings.
     * 
     * @param tokenizationMode the tokenization mode to use in tokenizing child elements
     * @param assembler an output assember supplied as part of the parser configuration
     * 
     * @return the created Parser
     */
    protected final Parser createParser(String tokenizationMode, OutputAssembler assembler)
    {
        // Children are handed over only here, so every child must be added before create() is
        // called. An empty list yields a builder with no children.
        ParserBuilder parserBuilder = createParserBuilder(tokenizationMode, assembler);
        addParsers(parserBuilder, childParsers);
        return parserBuilder.getParser();
    }

    /**
     * Create the appropriate ParserBuilder type (from the ParserFactory) from the provided configuration settings.
     * 
     * @param tokenizationMode the tokenization mode to use in tokenizing child elements
     * @param assembler an output assember supplied as part of the parser configuration
     * 
     * @return the parser builder
     */
    protected abstract ParserBuilder createParserBuilder(String tokenizationMode, OutputAssembler assembler);

    /**
     * Adds each parser to the builder in list order.
     */
    private static void addParsers(ParserBuilder builder, List<Parser> parsers)
    {
        for (Parser parser : parsers)
        {
            builder.addParser(parser);
        }
    }
}
