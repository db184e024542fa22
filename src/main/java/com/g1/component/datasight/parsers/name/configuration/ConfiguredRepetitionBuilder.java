/*
 * Builds a repetition parser from settings that must be injected through the setters before
 * createParser runs: the repeated child parser, an occurrence limit and two greedy-matching flags.
 * When greedy matching is on, the caller's assembler is wrapped in a
 * GreedyRepetitionOutputTreeAssembler before the factory call, and the ParserFactory overload is
 * chosen by whether a tokenization mode was given.
 */
package com.g1.component.datasight.parsers.name.configuration;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.Parser;
import com.g1.foundation.parser.ParserFactory;
import com.g1.foundation.parser.outputtree.GreedyRepetitionOutputTreeAssembler;

/**
 * Assembles a {@link Repetition} parser from configuration info.
 */
public class ConfiguredRepetitionBuilder extends AbstractConfiguredParserBuilder {

    private Parser repeatedParser;
    /**
     * Stays -1 unless set and is passed to the factory unchanged.
     */
    private int maxOccurring = -1;
    private boolean shouldUseGreedyMatch = true;
    /**
     * Read only while building the greedy wrapper, so it has no effect when shouldUseGreedyMatch
     * is false.
     */
    private boolean shouldConsumeZeroMatches = true;

    public void setRepeatedParser(Parser repeatedParser) {
        this.repeatedParser = repeatedParser;
    }

    public void setMaxOccurring(int maxOccurring) {
        this.maxOccurring = maxOccurring;
    }

    public void setShouldUseGreedyMatch(boolean shouldUseGreedyMatch) {
        this.shouldUseGreedyMatch = shouldUseGreedyMatch;
    }

    public void setShouldConsumeZeroMatches(boolean shouldConsumeZeroMatches) {
        this.shouldConsumeZeroMatches = shouldConsumeZeroMatches;
    }

    @Override
    protected Parser createParser(String tokenizationMode, OutputAssembler assembler) {
        OutputAssembler wrappedAssembler = assembler;
        Parser parser;

        if (shouldUseGreedyMatch) {
            wrappedAssembler = new GreedyRepetitionOutputTreeAssembler(wrappedAssembler, shouldConsumeZeroMatches);
        }

        if (tokenizationMode == null) {
            parser = ParserFactory.createRepetition(repeatedParser, maxOccurring, wrappedAssembler);
        } else {
            parser = ParserFactory.createRepetition(tokenizationMode, repeatedParser, maxOccurring, wrappedAssembler);
        }

        return parser;
    }


}
