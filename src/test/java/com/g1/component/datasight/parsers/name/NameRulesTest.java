/*
 * Checks the rules beneath whole parses. These are moving suffixes and titles between conjoined
 * records, the penalties of the confidence scorer, the weighted summing and thresholds of the
 * rule-based evaluator, and whether a repetition may match nothing. The name tests reuse
 * NameParserTest's helpers and shared factory, so openLookup loads that state first. Scorer tests
 * run against a TableLookupImpl over a separate copy of the reference data, passed in through a
 * fixed scoring context.
 */
package com.g1.component.datasight.parsers.name;

import static com.g1.component.datasight.parsers.name.NameParserTest.assertRecords;
import static com.g1.component.datasight.parsers.name.NameParserTest.fields;
import static com.g1.component.datasight.parsers.name.NameParserTest.naturalParser;
import static com.g1.component.datasight.parsers.name.NameParserTest.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.g1.component.datasight.parsers.name.configuration.ConfigurationUtilities;
import com.g1.component.datasight.parsers.name.example.NameParserExample;
import com.g1.component.datasight.parsers.name.example.NameParserExample.RecordList;
import com.g1.component.datasight.parsers.name.rules.FixedScorer;
import com.g1.component.datasight.parsers.name.rules.RuleBasedMatchEvaluator;
import com.g1.component.datasight.parsers.name.treeprocessor.SimpleConfidenceScorer;
import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.Parser;
import com.g1.foundation.parser.ParseScenarioImpl;
import com.g1.foundation.parser.outputtree.MatchEvaluator;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.TokenizerImpl;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the parses rest on: the conjoined name records, the confidence scorer's penalties, the
 * rule-based match evaluation and the configured greedy repetition.
 */
public class NameRulesTest
{
    /**
     * Only the scoring context uses this lookup, and it is opened once for the class.
     */
    private static TableLookup lookup;

    @BeforeClass
    public static void openLookup() throws Exception
    {
        // NameParserTest's @BeforeClass does not run for this class, and naturalParser needs its
        // factory and query manager.
        NameParserTest.loadResources();
        lookup = new TableLookupImpl(NameParserExample.openQueryManager());
    }

    @Test
    public void conjoinedNamesHandOnSuffixesAndSwapTitlesWithAFittingRecord()
    {
        NameParser parser = naturalParser();

        // a maturity suffix cannot stay on a feminine record: the masculine record before it takes it
        RecordList suffixed = parse(parser, "John and Mary Smith Jr.");
        // The suffix Jr. follows Mary's name, yet it ends on John's masculine record.
        assertRecords(suffixed, EntityTypes.ENTITY_PERSONAL_NAME, fields("FIRSTNAMES=John", "MATURITYSUFFIX=Jr", "GENDER=M"),
            fields("FIRSTNAMES=Mary", "GENDER=F"));
        // The suffix is moved, not copied: Mary's record must lack the field entirely.
        assertFalse(suffixed.getRecords().get(1).containsKey(NameFields.FIELD_MATURITYSUFFIX));

        // a conflicting title with no conflicting partner goes to a record it fits
        RecordList swapped = parse(parser, "Mr. Mary and John Smith");
        assertRecords(swapped, EntityTypes.ENTITY_PERSONAL_NAME, fields("FIRSTNAMES=Mary", "GENDER=F"),
            fields("TITLES=Mr", "FIRSTNAMES=John", "GENDER=M"));
        // "Mr." precedes Mary, yet only John's record holds it.
        assertFalse(swapped.getRecords().get(0).containsKey(NameFields.FIELD_TITLES));
    }

    @Test
    public void confidenceScorerPenalisesCommasAfterFirstNamesAndCompanySuffixes()
    {
        SimpleConfidenceScorer scorer = new SimpleConfidenceScorer();
        // These register first-name and last-name table checks for leaves of the two node names.
        scorer.addLeafLookupTest("FIRSTNAME", ReferenceTableTypes.TABLE_FIRST_NAMES);
        scorer.addLeafLookupTest("LNAMEMAIN", ReferenceTableTypes.TABLE_LAST_NAMES);
        // The third argument of leaf is the token's trailing delimiter. Here ',' puts a comma
        // after "John", and the other leaves have none.
        List<OutputTreeNode> commaAfterFirstName = Arrays.asList(leaf("FIRSTNAME", "John", ','), leaf("LNAMEMAIN", "Smith", '\0'));
        List<OutputTreeNode> companySuffix = Arrays.asList(leaf("FIRSTNAME", "John", '\0'), leaf("LNAMEMAIN", "Inc", '\0'));

        // In natural order, a comma after a first name costs one point (99). In reverse order the
        // same comma is not penalised (100).
        assertEquals(99, scorer.computeScore(commaAfterFirstName, context(false, EntityTypes.ENTITY_PERSONAL_NAME)));
        assertEquals(100, scorer.computeScore(commaAfterFirstName, context(true, EntityTypes.ENTITY_PERSONAL_NAME)));
        // "Inc" in a last-name leaf drops a personal parse to 0. In a business context the same
        // leaves score 50.
        assertEquals(0, scorer.computeScore(companySuffix, context(false, EntityTypes.ENTITY_PERSONAL_NAME)));
        assertEquals(50, scorer.computeScore(companySuffix, context(false, EntityTypes.ENTITY_BUSINESS_NAME)));
    }

    @Test
    public void evaluatorSumsTruncatedWeightedScoresAndDropsZeroAndFilteredMatches()
    {
        RuleBasedMatchEvaluator evaluator = new RuleBasedMatchEvaluator();
        // Truncating each weighted score gives 0.5 × 45 = 22.5 → 22 and 1.5 × 10 = 15, so the sum
        // is 37.
        evaluator.addScorer(0.5f, new FixedScorer(45));
        evaluator.addScorer(1.5f, new FixedScorer(10));
        ParseScenarioImpl scenario = new ParseScenarioImpl("", null);
        OutputTreeNode node = new OutputTreeNode("WORD");
        // The evaluator scores the node on top of the scenario, which is why getScore on this node
        // reads 37 below.
        scenario.push(node);

        // A positive score of 37, below the default definite threshold, is only a possible match.
        assertSame(MatchEvaluator.POSSIBLE_MATCH, evaluator.evaluate(scenario));
        assertEquals(37, node.getScore());
        // The threshold is inclusive: a score equal to it, 37, gives a definite match.
        evaluator.setDefiniteMatchThreshold(37);
        assertSame(MatchEvaluator.DEFINITE_MATCH, evaluator.evaluate(scenario));

        // a word that a table excludes scores exactly 0
        evaluator.addScorer(1f, new FixedScorer(-37));
        assertSame(MatchEvaluator.NO_MATCH, evaluator.evaluate(scenario));

        // A filter that rejects gives no match, and the score stays 5. This shows filters are
        // checked before any score is written to the node.
        node.setScore(5);
        evaluator.addFilter(new RuleBasedMatchEvaluator.Filter()
        {
            public boolean accept(ParseScenario currentState)
            {
                return false;
            }
        });
        assertSame(MatchEvaluator.NO_MATCH, evaluator.evaluate(scenario));
        assertEquals(5, node.getScore());
    }

    @Test
    public void greedyRepetitionConsumesZeroMatchesUnlessConfiguredNot() throws Exception
    {
        // With no tokens, the repetition yields one scenario, having matched zero words, unless
        // consume-zero-matches is "false", in which case it yields none.
        assertEquals(1, matchWithNoTokens(""));
        assertEquals(1, matchWithNoTokens("consume-zero-matches=\"true\""));
        assertEquals(0, matchWithNoTokens("consume-zero-matches=\"false\""));
    }

    private static int matchWithNoTokens(String repetitionAttribute) throws Exception
    {
        // Defines one terminal WORD with a default score of 50, a repetition WORDS of at most two
        // WORDs, and a parser list under the scope name "words".
        String config = "<parser-def><terminal name=\"WORD\"><rules><assign-default-score weight=\"1\" default-score=\"50\"/></rules></terminal>"
            + "<repetition name=\"WORDS\" max-occurring=\"2\" " + repetitionAttribute + "><rules><compute-average-score weight=\"1\"/></rules>"
            + "<parser name=\"WORD\"/></repetition><parser-list scope-name=\"words\"><list-entry parser-name=\"WORDS\"/></parser-list></parser-def>";
        Map<Object, Object> parserLists = new HashMap<Object, Object>();
        ConfigurationUtilities.loadConfiguration(new ByteArrayInputStream(config.getBytes("UTF-8")), parserLists, new ValueFormatterMap(),
            new ArrayList<Object>());
        // The empty input gives WORD no token to match, so only a zero-length repetition can
        // succeed.
        ParseScenarioImpl scenario = new ParseScenarioImpl("", null);
        scenario.registerTokenizer("standard", new TokenizerImpl());
        scenario.push(new OutputTreeNode("root"));
        // loadConfiguration fills parserLists with each scope name mapped to a list of its
        // parsers; "words" holds only WORDS.
        Parser words = (Parser) ((List) parserLists.get("words")).get(0);
        // The result is the number of scenarios the repetition produced from the one starting
        // scenario.
        return words.match(Collections.singletonList(scenario)).size();
    }

    private static OutputTreeNode leaf(String name, String word, char delimiter)
    {
        OutputTreeNode leaf = new OutputTreeNode(name);
        leaf.setValue(new WordToken(word, delimiter));
        return leaf;
    }

    /**
     * The token count is fixed at 2, matching the two leaves each score test passes.
     */
    private static OutputTreeProcessorSession.ScoringContext context(final boolean isReverseOrder, final EntityTypes.EntityType entityType)
    {
        return new OutputTreeProcessorSession.ScoringContext()
        {
            public boolean isReverseOrder()
            {
                return isReverseOrder;
            }

            public int getInputTokenCount()
            {
                return 2;
            }

            public TableLookup getLookup()
            {
                return lookup;
            }

            public EntityTypes.EntityType getEntityType()
            {
                return entityType;
            }
        };
    }
}
