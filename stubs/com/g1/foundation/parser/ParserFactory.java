/*
 * Stand-in for the maker's parser engine, which cannot be had: creates terminal, sequence,
 * alternation and repetition parsers. A parser created with a tokenization mode reads its tokens,
 * and its children's, in that mode; what follows it reads in the mode in force before.
 */
package com.g1.foundation.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ParserFactory
{
    private ParserFactory()
    {
    }

    public static Parser createTerminal(OutputAssembler assembler)
    {
        return createTerminal(null, assembler);
    }

    public static Parser createTerminal(String tokenizationMode, OutputAssembler assembler)
    {
        return new Terminal(tokenizationMode, assembler);
    }

    public static ParserBuilder createSequence(OutputAssembler assembler)
    {
        return createSequence(null, assembler);
    }

    public static ParserBuilder createSequence(String tokenizationMode, OutputAssembler assembler)
    {
        return new ParserBuilder(new Sequence(tokenizationMode, assembler));
    }

    public static ParserBuilder createAlternation(OutputAssembler assembler)
    {
        return createAlternation(null, assembler);
    }

    public static ParserBuilder createAlternation(String tokenizationMode, OutputAssembler assembler)
    {
        return new ParserBuilder(new Alternation(tokenizationMode, assembler));
    }

    public static Parser createRepetition(Parser repeated, int maxOccurring, OutputAssembler assembler)
    {
        return createRepetition(null, repeated, maxOccurring, assembler);
    }

    /**
     * @param maxOccurring the most matches of the repeated parser; -1 for no limit
     */
    public static Parser createRepetition(String tokenizationMode, Parser repeated, int maxOccurring, OutputAssembler assembler)
    {
        return new Repetition(tokenizationMode, repeated, maxOccurring, assembler);
    }

    /**
     * Matches from a private copy of each given scenario, between the assembler's start and
     * finish, in the parser's tokenization mode.
     */
    abstract static class AbstractParser implements Parser
    {
        private final String tokenizationMode;
        private final OutputAssembler assembler;

        AbstractParser(String tokenizationMode, OutputAssembler assembler)
        {
            this.tokenizationMode = tokenizationMode;
            this.assembler = assembler;
        }

        public List match(List scenarios)
        {
            List results = new ArrayList();
            for (Object given : scenarios)
            {
                ParseScenarioImpl scenario = ((ParseScenarioImpl) given).branch();
                String outerMode = scenario.getTokenizationMode();
                int tokensConsumedAtStart = scenario.getNumberOfTokensConsumed();
                if (tokenizationMode != null)
                {
                    scenario.setTokenizationMode(tokenizationMode);
                }
                assembler.start(scenario);
                for (Object result : assembler.finish(tokensConsumedAtStart, matchFrom(scenario)))
                {
                    ((ParseScenarioImpl) result).setTokenizationMode(outerMode);
                    results.add(result);
                }
            }
            return results;
        }

        /**
         * Matches from a scenario this parser owns and may change.
         */
        abstract List matchFrom(ParseScenarioImpl scenario);
    }

    /** Consumes one token, any token; none at the end of the input. */
    static class Terminal extends AbstractParser
    {
        Terminal(String tokenizationMode, OutputAssembler assembler)
        {
            super(tokenizationMode, assembler);
        }

        List matchFrom(ParseScenarioImpl scenario)
        {
            Token token = scenario.consumeNextToken();
            if (token == null)
            {
                return Collections.emptyList();
            }
            scenario.push(token);
            return Collections.singletonList(scenario);
        }
    }

    abstract static class CompositeParser extends AbstractParser
    {
        final List<Parser> children = new ArrayList<Parser>();

        CompositeParser(String tokenizationMode, OutputAssembler assembler)
        {
            super(tokenizationMode, assembler);
        }
    }

    /** Its children in order. */
    static class Sequence extends CompositeParser
    {
        Sequence(String tokenizationMode, OutputAssembler assembler)
        {
            super(tokenizationMode, assembler);
        }

        List matchFrom(ParseScenarioImpl scenario)
        {
            List states = Collections.singletonList(scenario);
            for (int i = 0; i < children.size() && !states.isEmpty(); i++)
            {
                states = children.get(i).match(states);
            }
            return states;
        }
    }

    /** The union of its children's results. */
    static class Alternation extends CompositeParser
    {
        Alternation(String tokenizationMode, OutputAssembler assembler)
        {
            super(tokenizationMode, assembler);
        }

        List matchFrom(ParseScenarioImpl scenario)
        {
            List results = new ArrayList();
            for (Parser child : children)
            {
                results.addAll(child.match(Collections.singletonList(scenario)));
            }
            return results;
        }
    }

    /**
     * The results after 0, 1, ... matches of its child, up to maxOccurring; a round that consumes
     * nothing ends it.
     */
    static class Repetition extends AbstractParser
    {
        private final Parser repeated;
        private final int maxOccurring;

        Repetition(String tokenizationMode, Parser repeated, int maxOccurring, OutputAssembler assembler)
        {
            super(tokenizationMode, assembler);
            this.repeated = repeated;
            this.maxOccurring = maxOccurring;
        }

        List matchFrom(ParseScenarioImpl scenario)
        {
            List results = new ArrayList();
            results.add(scenario);
            List<ParseScenarioImpl> round = Collections.singletonList(scenario);
            for (int count = 0; !round.isEmpty() && (maxOccurring < 0 || count < maxOccurring); count++)
            {
                List<ParseScenarioImpl> next = new ArrayList<ParseScenarioImpl>();
                for (ParseScenarioImpl from : round)
                {
                    for (Object result : repeated.match(Collections.singletonList(from)))
                    {
                        ParseScenarioImpl matched = (ParseScenarioImpl) result;
                        if (matched.getNumberOfTokensConsumed() > from.getNumberOfTokensConsumed())
                        {
                            next.add(matched);
                        }
                    }
                }
                results.addAll(next);
                round = next;
            }
            return results;
        }
    }
}
