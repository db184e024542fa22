/*
 * Parses one free-text name into a record by running the configured grammar parsers for a business
 * reading, a personal reading or both, then sending only the winning reading to a record storer.
 * parseData collects at most one candidate per attempted reading through
 * parseAndBuildTreeProcessor, findBestParse and createOutputTreeProcessor. It scores each
 * candidate's processor session with a ScoringContextImpl, picks the highest normalized score, and
 * formats that candidate with a FormattingContextImpl. The setters fill fields that the inner
 * contexts read directly, so they should be called before parseData, and all contexts share one
 * table lookup whose cache is cleared after each parse.
 */
package com.g1.component.datasight.parsers.name;

import com.g1.cdq.platform.datamanager.QueryManager;
import com.g1.foundation.parser.ParseScenario;
import com.g1.foundation.parser.ParseScenarioImpl;
import com.g1.foundation.parser.Parser;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.TokenizerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of a NameParser that runs the configured business and
 * personal name parsers and keeps the best scored result.
 *
 */
public class NameParserImpl
    implements NameParser
{
    /**
     * Stays false unless set, so business parsing is off by default.
     */
    private boolean shouldParseBusinessNames;
    /**
     * Null means no personal-name parse is attempted.
     */
    private PersonalNameParseMode personalNameParseMode;
    private NameParserFactoryImpl factoryImpl;
    /**
     * FormattingContextImpl unboxes values from these maps, so each entity type it formats needs
     * an entry; the constructor seeds both types that parseData uses.
     */
    private Map<EntityTypes.EntityType, Boolean> periodRetentionSettings;
    private Map<EntityTypes.EntityType, Boolean> commaRetentionSettings;
    private String nameCulture;
    private TableLookupImpl tableLookupImpl;

    /**
     * Package-private, so instances come from NameParserFactoryImpl.createParser.
     */
    NameParserImpl(NameParserFactoryImpl parserFactoryImpl, QueryManager queryManager)
    {
        // keeps the factory holding the loaded configuration
        this.factoryImpl = parserFactoryImpl;

        // initializes the table lookup used for reference data queries
        this.tableLookupImpl = new TableLookupImpl(queryManager);

        // periods are not retained by default
        this.periodRetentionSettings = new HashMap<EntityTypes.EntityType, Boolean>();
        this.periodRetentionSettings.put(EntityTypes.ENTITY_BUSINESS_NAME, Boolean.FALSE);
        this.periodRetentionSettings.put(EntityTypes.ENTITY_PERSONAL_NAME, Boolean.FALSE);

        // commas are not retained by default
        this.commaRetentionSettings = new HashMap<EntityTypes.EntityType, Boolean>();
        this.commaRetentionSettings.put(EntityTypes.ENTITY_BUSINESS_NAME, Boolean.FALSE);
        this.commaRetentionSettings.put(EntityTypes.ENTITY_PERSONAL_NAME, Boolean.FALSE);
    }

    public void setShouldParseBusinessNames(boolean shouldParseBusinessNames)
    {
        this.shouldParseBusinessNames = shouldParseBusinessNames;
    }

    public void setPersonalNameParseMode(PersonalNameParseMode personalNameParseMode)
    {
        this.personalNameParseMode = personalNameParseMode;
    }

    public void setShouldRetainCommas(EntityTypes.EntityType entityType, boolean shouldRetainCommas)
    {
        this.commaRetentionSettings.put(entityType, shouldRetainCommas);
    }

    public void setShouldRetainPeriods(EntityTypes.EntityType entityType, boolean shouldRetainPeriods)
    {
        this.periodRetentionSettings.put(entityType, shouldRetainPeriods);
    }

    public void setNameCulture(String nameCulture)
    {
        if (nameCulture != null)
        {
            // Normalizes the culture code, so "  en " is stored as "EN"; null stays null.
            nameCulture = nameCulture.trim().toUpperCase();
        }

        this.nameCulture = nameCulture;
    }

    public void parseData(String nameData, final NameRecordStorer recordStorer)
    {
        // ignore null inputs
        if (nameData == null)
        {
            return;
        }

        // trim leading and trailing whitespace off the input buffer
        nameData = nameData.trim();
        // Input that holds only whitespace stores nothing.
        if (nameData.length() == 0)
        {
            return;
        }

        List<ParseCandidate> parseCandidates = new ArrayList<ParseCandidate>();
        // A single parsing context serves every reading attempted for this input.
        NameParsingContext parsingCtx = new NameParsingContextImpl(this.tableLookupImpl);

        if (this.shouldParseBusinessNames)
        {
            parseAndBuildTreeProcessor(parseCandidates, nameData, this.factoryImpl.getBusinessNameParsers(),
                EntityTypes.ENTITY_BUSINESS_NAME, parsingCtx, false);
        }

        // Mixed mode runs the natural-order group and the reverse-order group as separate
        // attempts, so up to two personal candidates compete with the business candidate.
        if (this.personalNameParseMode != null && this.personalNameParseMode == MODE_MIXED_ORDER)
        {
            // attempt to parse the input data using natural order conventions(first name, last name)
            parseAndBuildTreeProcessor(parseCandidates, nameData, this.factoryImpl.getPersonalNameParsers(MODE_NATURAL_ORDER), EntityTypes.ENTITY_PERSONAL_NAME, parsingCtx, false);

            // ... then attempt to parse the input using reverse order conventions (last name, first name)
            parseAndBuildTreeProcessor(parseCandidates, nameData, this.factoryImpl.getPersonalNameParsers(MODE_REVERSE_ORDER), EntityTypes.ENTITY_PERSONAL_NAME, parsingCtx, true);

        }
        else if (this.personalNameParseMode != null)
        {
            // Marks the candidate as reverse order only when the configured mode is
            // MODE_REVERSE_ORDER.
            parseAndBuildTreeProcessor(parseCandidates, nameData, this.factoryImpl.getPersonalNameParsers(this.personalNameParseMode), EntityTypes.ENTITY_PERSONAL_NAME,
                parsingCtx, this.personalNameParseMode == MODE_REVERSE_ORDER);
        }

        ParseCandidate bestOverallCandidate = null;
        // Starting at -1 means a candidate scoring -1 can still be picked through the tie branch
        // while nothing has been chosen, but a score below -1 never wins.
        int maxScore = -1;
        for (ParseCandidate parseCandidate : parseCandidates)
        {
            OutputTreeProcessorSession processorSession = parseCandidate.getProcessingSession();
            // The score comes from analysis that uses this candidate's consumed-token count, order
            // flag and entity type.
            processorSession.analyzeTree(
                new ScoringContextImpl(parseCandidate.getNumberOfTokensConsumed(), parseCandidate.isReverseNaturalOrder(), parseCandidate.getEntityType(), this.tableLookupImpl));
            int score = processorSession.getNormalizedScore();
            if (score > maxScore)
            {
                maxScore = score;
                bestOverallCandidate = parseCandidate;
            }
            else if (score == maxScore)
            {
                if (bestOverallCandidate == null ||
                    (parseCandidate.getNumberOfTokensConsumed() > bestOverallCandidate.getNumberOfTokensConsumed()))
                {
                    bestOverallCandidate = parseCandidate;
                }
            }
        }

        // When no candidate exists, the record storer is never called and nothing is stored for
        // this input.
        if (bestOverallCandidate != null)
        {
            OutputTreeProcessorSession.FormattingContext formattingCtx = new FormattingContextImpl(bestOverallCandidate.getEntityType(), this.tableLookupImpl);
            bestOverallCandidate.getProcessingSession().formatTree(recordStorer, formattingCtx);
        }

        // clear the lookup cache after the parse is complete
        this.tableLookupImpl.clearCache();
    }

    /**
     * Runs one parser group from a fresh start scenario. It wraps the root of the best scenario in
     * a processor session and adds a candidate only when both a scenario and an accepting
     * processor exist. A null group yields no candidate, because findBestParse returns null for
     * it.
     */
    private void parseAndBuildTreeProcessor(List<ParseCandidate> candidates, String input, Collection parsers, EntityTypes.EntityType entityType, NameParsingContext ctx,
        boolean isReverseNaturalOrder)
    {
        ParseScenarioImpl startState = new ParseScenarioImpl(input, ctx);

        // register all tokenizers used by the parser
        registerTokenizers(startState);

        // run a parse
        ParseScenario bestScenario = findBestParse(startState, parsers);
        OutputTreeProcessorSession processorSession = null;

        if (bestScenario != null)
        {
            // scenario should have a root node
            OutputTreeNode bestRoot = (OutputTreeNode) bestScenario.peek();
            processorSession = createOutputTreeProcessor(bestRoot);
        }

        if (processorSession != null)
        {
            candidates.add(new ParseCandidate(entityType, bestScenario.getNumberOfTokensConsumed(), processorSession, isReverseNaturalOrder));
        }
    }

    /**
     * Registers four named tokenizers on the start scenario, each differing in how commas, periods
     * and hyphens are split.
     */
    private void registerTokenizers(ParseScenarioImpl rootScenario)
    {

        // register the standard tokenizer.  Commas are handled by the word
        // state and act as word delimiters
        TokenizerImpl standardTokenizer = new TokenizerImpl();
        standardTokenizer.setCharacterState(','
                                            ,
                                            ','
                                            , standardTokenizer.wordState());
        standardTokenizer.wordState().setWordDelimiters(','
                                                        ,
                                                        ','
                                                        , true);
        rootScenario.registerTokenizer("standard", standardTokenizer);

        // register a tokenizer in which both commas and periods act as word delimiters
        TokenizerImpl periodsAsDelimitersTokenizer = new TokenizerImpl();
        periodsAsDelimitersTokenizer.setCharacterState(','
                                                       ,
                                                       ','
                                                       , periodsAsDelimitersTokenizer.wordState());
        periodsAsDelimitersTokenizer.wordState().setWordDelimiters(','
                                                                   ,
                                                                   ','
                                                                   , true);
        periodsAsDelimitersTokenizer.wordState().setWordDelimiters('.'
                                                                   ,
                                                                   '.'
                                                                   , true);
        rootScenario.registerTokenizer("periods-as-delimiters"
                                       , periodsAsDelimitersTokenizer);

        // commas are placed in symbols
        TokenizerImpl hyphenTokenizer = new TokenizerImpl();
        hyphenTokenizer.setCharacterState(','
                                          ,
                                          ','
                                          , hyphenTokenizer.symbolState());
        hyphenTokenizer.wordState().setWordDelimiters(','
                ,','
                , false);

        // splits hyphens and places them in symbols
        hyphenTokenizer.setCharacterState('-'
                ,'-'
                , hyphenTokenizer.symbolState());
        hyphenTokenizer.wordState().setWordChars('-'
                ,'-'
                , false);

        rootScenario.registerTokenizer("hyphenated", hyphenTokenizer);

        // Keeps the comma as its own symbol token, without the hyphen splitting of "hyphenated".
        TokenizerImpl commaTokenizer = new TokenizerImpl();

        commaTokenizer.setCharacterState(','
                ,','
                , commaTokenizer.symbolState());
        commaTokenizer.wordState().setWordDelimiters(','
                ,','
                , false);

        rootScenario.registerTokenizer("isolated-comma", commaTokenizer);
    }

    /**
     * Tries the processors in configured order and uses the first whose canProcess accepts the
     * tree. It returns null when none accepts, and the caller then drops the candidate.
     */
    protected OutputTreeProcessorSession createOutputTreeProcessor(OutputTreeNode tree)
    {
        for (Object o : this.factoryImpl.getTreeProcessors())
        {
            OutputTreeProcessor factory = (OutputTreeProcessor) o;

            if (factory.canProcess(tree))
            {
                return factory.createProcessingSession(tree);
            }
        }

        // no tree processor can handle the tree
        return null;
    }

    /**
     * Pushes a "root" node onto the start state, so every scenario that a parser outputs has the
     * root on top. Each parser matches against that single start state, and only the first child
     * of the root is scored. Because maxScore starts at 0, only strictly positive scores qualify,
     * and on equal scores the first one found in collection order wins. For example, scores 0, 5,
     * 5 keep the first 5, and all-zero scores return null.
     */
    protected ParseScenario findBestParse(ParseScenario startState, Collection parsers)
    {
        ParseScenario outputScenario = null;

        if (parsers != null)
        {
            // add a root node to the input
            startState.push(new OutputTreeNode("root"));

            Iterator parserIterator = parsers.iterator();
            int maxScore = 0;
            while (parserIterator.hasNext())
            {
                Parser fullNameParser = (Parser) parserIterator.next();
                List output = fullNameParser.match(Collections.singletonList(startState));
                for (Object anOutput : output)
                {
                    ParseScenario scenario = (ParseScenario) anOutput;
                    OutputTreeNode root = (OutputTreeNode) scenario.peek();
                    if (root.getChildCount() > 0)
                    {
                        OutputTreeNode mainNode = root.getChild(0);

                        // keeps the highest scored state
                        if (mainNode.getScore() > maxScore)
                        {
                            maxScore = mainNode.getScore();
                            outputScenario = scenario;
                        }
                    }
                }
            }
        }

        return outputScenario;
    }

    /**
     * Carries per-candidate data for analyzeTree. The token count is the number of tokens the
     * winning scenario consumed, not a count of the whole input.
     */
    private class ScoringContextImpl
        implements OutputTreeProcessorSession.ScoringContext
    {
        private int inputTokenCount;
        private boolean isReverseNaturalOrder;
        private EntityTypes.EntityType entityType;
        private TableLookup lookup;

        private ScoringContextImpl(int inputTokenCount, boolean isReverseNaturalOrder, EntityTypes.EntityType entityType, TableLookup lookup)
        {
            this.inputTokenCount = inputTokenCount;
            this.isReverseNaturalOrder = isReverseNaturalOrder;
            this.entityType = entityType;
            this.lookup = lookup;
        }

        public int getInputTokenCount()
        {
            return this.inputTokenCount;
        }

        public TableLookup getLookup()
        {
            return this.lookup;
        }

        public boolean isReverseOrder()
        {
            return this.isReverseNaturalOrder;
        }

        public EntityTypes.EntityType getEntityType()
        {
            return this.entityType;
        }
    }

    /**
     * Copies the retention flags for its entity type when it is created. Unboxing needs a map
     * entry, and candidates only carry the two entity types the constructor seeds. The culture is
     * read live from the outer parser.
     */
    private class FormattingContextImpl
        implements OutputTreeProcessorSession.FormattingContext
    {
        private EntityTypes.EntityType entityType;
        private ValueFormatterMap valueFormatterMap;
        private TableLookup lookup;
        private boolean shouldRetainCommas;
        private boolean shouldRetainPeriods;

        private FormattingContextImpl(EntityTypes.EntityType entityType, TableLookup lookup)
        {
            this.entityType = entityType;
            this.lookup = lookup;
            this.valueFormatterMap = factoryImpl.getFormatters();
            this.shouldRetainCommas = commaRetentionSettings.get(entityType);
            this.shouldRetainPeriods = periodRetentionSettings.get(entityType);
        }

        public EntityTypes.EntityType getEntityType()
        {
            return this.entityType;
        }

        public String getNameCulture()
        {
            return nameCulture;
        }

        public OutputTreeProcessorSession.FormatterEntry getFormatterEntry(String formatter)
        {
            return this.valueFormatterMap.getFormatterEntry(formatter);
        }

        public TableLookup getLookup()
        {
            return this.lookup;
        }

        public boolean shouldRetainPeriods()
        {
            return this.shouldRetainPeriods;
        }

        public boolean shouldRetainCommas()
        {
            return this.shouldRetainCommas;
        }
    }

    /**
     * Gives the grammar parsers the shared lookup and reads the parser's current culture on each
     * call, not a copy.
     */
    private class NameParsingContextImpl
        implements NameParsingContext
    {
        private TableLookup lookup;

        private NameParsingContextImpl(TableLookup lookup)
        {
            this.lookup = lookup;
        }

        public String getNameCulture()
        {
            return nameCulture;
        }

        public TableLookup getLookup()
        {
            return this.lookup;
        }
    }

    /**
     * Holds one reading's processor session together with the values used for scoring and
     * tie-breaking.
     */
    private static class ParseCandidate
    {
        private OutputTreeProcessorSession session;
        private int numberOfTokensConsumed;
        private EntityTypes.EntityType entityType;
        private boolean isReverseNaturalOrder;

        private ParseCandidate(EntityTypes.EntityType entityType, int numberOfTokensConsumed, OutputTreeProcessorSession session, boolean isReverseNaturalOrder)
        {
            this.session = session;
            this.numberOfTokensConsumed = numberOfTokensConsumed;
            this.entityType = entityType;
            this.isReverseNaturalOrder = isReverseNaturalOrder;
        }

        public OutputTreeProcessorSession getProcessingSession()
        {
            return this.session;
        }

        public EntityTypes.EntityType getEntityType()
        {
            return this.entityType;
        }

        public boolean isReverseNaturalOrder()
        {
            return this.isReverseNaturalOrder;
        }

        public int getNumberOfTokensConsumed()
        {
            return this.numberOfTokensConsumed;
        }
    }
}
