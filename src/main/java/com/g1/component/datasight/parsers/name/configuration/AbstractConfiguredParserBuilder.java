package com.g1.component.datasight.parsers.name.configuration;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.Parser;
import com.g1.foundation.parser.outputtree.MatchEvaluator;
import com.g1.foundation.parser.outputtree.NullMatchEvaluator;
import com.g1.foundation.parser.outputtree.OutputTreeAssembler;

/**
 * Base class for name-parser abstract builders, which are wrappers over the Parser hierarchy which allow
 * the resulting parser to be configured via Digester.
 *
 */
public abstract class AbstractConfiguredParserBuilder implements ConfiguredParserBuilder
{
    private String name;
    /**
     * Defaults to the null evaluator so a parser with no rules element still gets a non-null
     * evaluator. Passing null to the setter overrides this default.
     */
    private MatchEvaluator evaluator = NullMatchEvaluator.INSTANCE;
    /**
     * Stays null unless the tokenization-mode attribute is given. Subclasses treat null as a
     * request for the factory's default mode.
     */
    private String tokenizationMode;

    protected AbstractConfiguredParserBuilder()
    {
        // nothing
    }

    /*
     * (non-Javadoc)
     * @see com.g1.component.datasight.parsers.name.configuration.ConfiguredParserBuilder#setName(java.lang.String)
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * @see com.g1.component.datasight.parsers.name.configuration.ConfiguredParserBuilder#setMatchEvaluator(com.g1.foundation.parser.outputtree.MatchEvaluator)
     */
    public void setMatchEvaluator(MatchEvaluator evaluator)
    {
        this.evaluator = evaluator;
    }

    /*
     * (non-Javadoc)
     * @see com.g1.component.datasight.parsers.name.configuration.ConfiguredParserBuilder#setTokenizationMode(java.lang.String)
     */
    public void setTokenizationMode(String tokenizationMode)
    {
        this.tokenizationMode = tokenizationMode;
    }

    /*
     * (non-Javadoc)
     * @see com.g1.component.datasight.parsers.name.configuration.ConfiguredParserBuilder#create()
     */
    public Parser create()
    {
        // A fresh assembler is built on every call from the current name and evaluator. All
        // setters must therefore run before create().
        OutputAssembler assembler = createOutputAssembler(name, evaluator);
        return createParser(tokenizationMode, assembler);
    }

    /**
     * Create the output assembler for this parser.
     * 
     * @param name the name to assign to the assembler
     * @param evaluator the match evaluator to assign to the assembler
     * 
     * @return the output assembler
     */
    protected OutputAssembler createOutputAssembler(String name, MatchEvaluator evaluator)
    {
        return new OutputTreeAssembler(name, evaluator);
    }

    /**
     * Create a concrete subclass of Parser using the provided configuration settings.
     * 
     * @param tokenizationMode the tokenization mode to use in tokenizing child elements
     * @param assembler an output assember supplied as part of the parser configuration
     * 
     * @return the created Parser
     */
    protected abstract Parser createParser(String tokenizationMode, OutputAssembler assembler);
}
