/*
 * Stand-in for the maker's parser engine, which cannot be had: of the results a repetition gives
 * from one scenario, keeps those that consumed the most tokens.
 */
package com.g1.foundation.parser.outputtree;

import com.g1.foundation.parser.OutputAssembler;
import com.g1.foundation.parser.ParseScenario;

import java.util.ArrayList;
import java.util.List;

public class GreedyRepetitionOutputTreeAssembler implements OutputAssembler
{
    private final OutputAssembler assembler;
    private final boolean consumeZeroMatches;

    /**
     * @param consumeZeroMatches whether a result that matched nothing at all is kept
     */
    public GreedyRepetitionOutputTreeAssembler(OutputAssembler assembler, boolean consumeZeroMatches)
    {
        this.assembler = assembler;
        this.consumeZeroMatches = consumeZeroMatches;
    }

    public void start(ParseScenario scenario)
    {
        assembler.start(scenario);
    }

    public List finish(int tokensConsumedAtStart, List results)
    {
        List kept = assembler.finish(tokensConsumedAtStart, results);
        int most = consumeZeroMatches ? tokensConsumedAtStart : tokensConsumedAtStart + 1;
        for (Object result : kept)
        {
            most = Math.max(most, ((ParseScenario) result).getNumberOfTokensConsumed());
        }
        List greedy = new ArrayList();
        for (Object result : kept)
        {
            if (((ParseScenario) result).getNumberOfTokensConsumed() == most)
            {
                greedy.add(result);
            }
        }
        return greedy;
    }
}
