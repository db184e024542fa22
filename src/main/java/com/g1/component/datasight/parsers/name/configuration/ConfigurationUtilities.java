/*
 * Builds a Commons Digester rule set and runs it once over a name-parsing XML stream, filling the
 * three containers the caller passes in. Top-level parser-def elements create configured builders
 * and hand them to an export rule backed by a local map; nested elements create child builders and
 * link them to their parent builder; parser references go through import rules backed by the same
 * map. Elements under rules become a RuleBasedMatchEvaluator with filters and weighted scorers.
 * Leaf-formatter elements call into the given ValueFormatterMap, and tree-processor elements add
 * processors to the given list. Digester fires begin callbacks in registration order and end
 * callbacks in reverse order, so the order of the addRule calls for each pattern matters.
 */
package com.g1.component.datasight.parsers.name.configuration;

import com.g1.component.datasight.parsers.name.ReferenceTableTypes;
import com.g1.component.datasight.parsers.name.ValueFormatterMap;
import com.g1.component.datasight.parsers.name.configuration.digester.CreateParserListRule;
import com.g1.component.datasight.parsers.name.configuration.digester.CreateParserRule;
import com.g1.component.datasight.parsers.name.configuration.digester.FixedScorerCreationFactory;
import com.g1.component.datasight.parsers.name.configuration.digester.ParserExportRule;
import com.g1.component.datasight.parsers.name.configuration.digester.ParserImportRule;
import com.g1.component.datasight.parsers.name.configuration.digester.PopObjectRule;
import com.g1.component.datasight.parsers.name.configuration.digester.PushAttributeRule;
import com.g1.component.datasight.parsers.name.configuration.digester.PushObjectRule;
import com.g1.component.datasight.parsers.name.configuration.digester.SetNextAndPopRule;
import com.g1.component.datasight.parsers.name.configuration.digester.TranslateBuilderFieldNameRule;
import com.g1.component.datasight.parsers.name.configuration.digester.TranslateTableNameRule;
import com.g1.component.datasight.parsers.name.rules.DiminishingSumScorer;
import com.g1.component.datasight.parsers.name.rules.FirmNameFilter;
import com.g1.component.datasight.parsers.name.rules.FirstNamesFormatter;
import com.g1.component.datasight.parsers.name.rules.FirstNamesScorer;
import com.g1.component.datasight.parsers.name.rules.NameScorer;
import com.g1.component.datasight.parsers.name.rules.NaturalOrderPersonalNameFilter;
import com.g1.component.datasight.parsers.name.rules.ParseCompletenessScorer;
import com.g1.component.datasight.parsers.name.rules.PersonalNameFilter;
import com.g1.component.datasight.parsers.name.rules.RuleBasedMatchEvaluator;
import com.g1.component.datasight.parsers.name.rules.SimpleFormatter;
import com.g1.component.datasight.parsers.name.rules.SummingScorer;
import com.g1.component.datasight.parsers.name.rules.TableLookupScorer;
import com.g1.component.datasight.parsers.name.rules.ValueFormatter;
import com.g1.component.datasight.parsers.name.treeprocessor.SimpleConfidenceScorer;
import com.g1.component.datasight.parsers.name.treeprocessor.SimpleOutputTreeProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.apache.commons.digester.SetPropertiesRule;
import org.xml.sax.SAXException;

/**
 * Utilities for use in configuring name parsers
 *
 */
public final class ConfigurationUtilities
{
    /**
     * These two arrays are parallel: the attribute at index i is written to the bean property at
     * index i, so "max-occurring" sets maxOccurring. Both arrays must keep the same length and
     * order.
     */
    private static final String[] REPETITION_PROPERTIES = new String[] { "tokenizationMode", "maxOccurring",
                                                                        "shouldUseGreedyMatch", "shouldConsumeZeroMatches" };
    private static final String[] REPETITION_ATTRIBUTES = new String[] { "tokenization-mode", "max-occurring",
                                                                        "use-greedy-match", "consume-zero-matches" };
    /**
     * Sequence, alternation and terminal elements rename only tokenization-mode, which becomes
     * tokenizationMode.
     */
    private static final String[] SEQUENCE_PROPERTIES = new String[] { "tokenizationMode" };
    private static final String[] SEQUENCE_ATTRIBUTES = new String[] { "tokenization-mode" };
    private static final String[] ALTERNATION_PROPERTIES = new String[] { "tokenizationMode" };
    private static final String[] ALTERNATION_ATTRIBUTES = new String[] { "tokenization-mode" };
    private static final String[] TERMINAL_PROPERTIES = new String[] { "tokenizationMode" };
    private static final String[] TERMINAL_ATTRIBUTES = new String[] { "tokenization-mode" };


    /**
     * The constructor is private, so the class can't be instantiated and only its static methods
     * are used.
     */
    private ConfigurationUtilities()
    {
        // nothing - just utilities
    }

    /**
     * Load the name-parsing configuration from the given stream.
     * 
     * @param configStream an InputStream over the name-parsing configuration file
     * @param parserListMap a map to contain configured lists of parsers
     * @param formatterMap a map to contain configured map of leaf value formatters
     * @param treeProcessors a list to contain configured output tree processors
     * 
     * @throws IOException if there are I/O problems
     * @throws SAXException if there are SAX problems
     */
    public static void loadConfiguration(InputStream configStream, Map parserListMap,
                                         ValueFormatterMap formatterMap, List treeProcessors) throws IOException, SAXException
    {
        // the XML processing is done by a Digester configured with the rules below

        Digester digester = new Digester();
        // This map is shared by the export rule and every import rule that receives it. It is
        // local to this call, so names never carry over from one loaded stream to another.
        Map parserMap = new HashMap();
        Rule exportRule = new ParserExportRule(parserMap);
        // The second argument is the attribute that holds the referenced name. Nested parser
        // elements use "name", while list-entry elements below use "parser-name".
        Rule importRule = new ParserImportRule(parserMap, "name");
        Rule createSequenceRule = new CreateParserRule(ConfiguredSequenceBuilder.class);
        Rule createRepetitionRule = new CreateParserRule(ConfiguredRepetitionBuilder.class);
        Rule createAlternationRule = new CreateParserRule(ConfiguredAlternationBuilder.class);
        // A repetition takes its single child through setRepeatedParser. Sequences and
        // alternations take any number of children through addChildParser, which is defined in
        // AbstractConfiguredMultiChildParserBuilder.
        Rule linkRepetitionChildRule = new SetNextAndPopRule("setRepeatedParser", "com.g1.foundation.parser.Parser");
        Rule linkSequenceChildRule = new SetNextAndPopRule("addChildParser", "com.g1.foundation.parser.Parser");
        Rule linkAlternationChildRule = new SetNextAndPopRule("addChildParser", "com.g1.foundation.parser.Parser");
        // When SetPropertiesRule is given parallel arrays, it renames only the listed attributes.
        // Any other attribute on the element is mapped to a property with the same name.
        Rule setRepetitionPropertiesRule = new SetPropertiesRule(REPETITION_ATTRIBUTES, REPETITION_PROPERTIES);
        Rule setSequencePropertiesRule = new SetPropertiesRule(SEQUENCE_ATTRIBUTES, SEQUENCE_PROPERTIES);
        Rule setAlternationPropertiesRule = new SetPropertiesRule(ALTERNATION_ATTRIBUTES, ALTERNATION_PROPERTIES);
        Rule setTerminalPropertiesRule = new SetPropertiesRule(TERMINAL_ATTRIBUTES, TERMINAL_PROPERTIES);

        // This must be set before parsing starts, because Digester reads the namespace setting
        // when it creates its SAX parser.
        digester.setNamespaceAware(true);
        // create the topmost-level (complete) parsers - these are exported to the declaration list so they can be
        // used in parser lists
        digester.addRule("parser-def/terminal", exportRule);
        // For each top-level pattern the export rule is registered first. Its begin therefore runs
        // before the builder is created, and its end runs after the create and property rules have
        // finished.
        digester.addRule("parser-def/terminal", new CreateParserRule(ConfiguredTerminalBuilder.class));
        digester.addRule("parser-def/terminal", setTerminalPropertiesRule);
        digester.addRule("parser-def/sequence", exportRule);
        digester.addRule("parser-def/sequence", createSequenceRule);
        digester.addRule("parser-def/sequence", setSequencePropertiesRule);
        digester.addRule("parser-def/repetition", exportRule);
        digester.addRule("parser-def/repetition", createRepetitionRule);
        digester.addRule("parser-def/repetition", setRepetitionPropertiesRule);
        digester.addRule("parser-def/alternation", exportRule);
        digester.addRule("parser-def/alternation", createAlternationRule);
        digester.addRule("parser-def/alternation", setAlternationPropertiesRule);

        // parser composite expressions - each of these should create a repetition/sequence/alternation/terminal and add it to the "active" parser
        // (e.g. the topmost of the parser stack).
        digester.addRule("*/sequence/repetition", linkSequenceChildRule);
        // In each nested pattern the link rule is registered before the create rule. Its end
        // therefore runs last, after the child builder has been created and its attributes
        // applied.
        digester.addRule("*/sequence/repetition", createRepetitionRule);
        digester.addRule("*/sequence/repetition", setRepetitionPropertiesRule);
        digester.addRule("*/sequence/sequence", linkSequenceChildRule);
        digester.addRule("*/sequence/sequence", createSequenceRule);
        digester.addRule("*/sequence/sequence", setSequencePropertiesRule);
        digester.addRule("*/sequence/alternation", linkSequenceChildRule);
        digester.addRule("*/sequence/alternation", createAlternationRule);
        digester.addRule("*/sequence/alternation", setAlternationPropertiesRule);
        digester.addRule("*/sequence/parser", linkSequenceChildRule);
        // A parser element inside a sequence creates no new builder; the import rule supplies an
        // exported parser instead.
        digester.addRule("*/sequence/parser", importRule);
            // NOTE: there can be only one rule in each repetition
        digester.addRule("*/repetition/repetition", linkRepetitionChildRule);
        // The repetition child patterns differ from the sequence ones only in their link rule,
        // which calls setRepeatedParser.
        digester.addRule("*/repetition/repetition", createRepetitionRule);
        digester.addRule("*/repetition/repetition", setRepetitionPropertiesRule);
        digester.addRule("*/repetition/sequence", linkRepetitionChildRule);
        digester.addRule("*/repetition/sequence", createSequenceRule);
        digester.addRule("*/repetition/sequence", setSequencePropertiesRule);
        digester.addRule("*/repetition/alternation", linkRepetitionChildRule);
        digester.addRule("*/repetition/alternation", createAlternationRule);
        digester.addRule("*/repetition/alternation", setAlternationPropertiesRule);
        // A reference used as the child of a repetition is imported the same way as in a sequence.
        digester.addRule("*/repetition/parser", linkRepetitionChildRule);
        digester.addRule("*/repetition/parser", importRule);
        // Alternation children are linked through addChildParser, in the same way as sequence
        // children.
        digester.addRule("*/alternation/repetition", linkAlternationChildRule);
        digester.addRule("*/alternation/repetition", createRepetitionRule);
        digester.addRule("*/alternation/repetition", setRepetitionPropertiesRule);
        digester.addRule("*/alternation/sequence", linkAlternationChildRule);
        digester.addRule("*/alternation/sequence", createSequenceRule);
        digester.addRule("*/alternation/sequence", setSequencePropertiesRule);
        digester.addRule("*/alternation/alternation", linkAlternationChildRule);
        digester.addRule("*/alternation/alternation", createAlternationRule);
        digester.addRule("*/alternation/alternation", setAlternationPropertiesRule);
        digester.addRule("*/alternation/parser", linkAlternationChildRule);
        digester.addRule("*/alternation/parser", importRule);

        // process parser rules: a rule-based match evaluator is created and attached to the enclosing parser builder

        Rule addFilterRule = new SetNextAndPopRule("addFilter", "com.g1.component.datasight.parsers.name.rules.RuleBasedMatchEvaluator$Filter");

        // One evaluator is created per rules element and sits on the stack while its filter and
        // scorer children are processed.
        digester.addObjectCreate("*/rules", RuleBasedMatchEvaluator.class);
        digester.addSetProperties("*/rules", "definite-match-threshold", "definiteMatchThreshold");
        // When the rules element ends, SetNextRule passes the evaluator to setMatchEvaluator on
        // the object beneath it, which is the enclosing parser builder.
        digester.addSetNext("*/rules", "setMatchEvaluator", "com.g1.foundation.parser.outputtree.MatchEvaluator");

        // add personal name filter test
        digester.addRule("*/rules/exclude-invalid-personal-name", addFilterRule);
        // No new object is created here; the shared filter instance is pushed, and addFilterRule,
        // registered before it, attaches it to the evaluator.
        digester.addRule("*/rules/exclude-invalid-personal-name", new PushObjectRule(PersonalNameFilter.INSTANCE));
        // add firm name filter test
        digester.addRule("*/rules/exclude-invalid-firm-name", addFilterRule);
        digester.addRule("*/rules/exclude-invalid-firm-name", new PushObjectRule(FirmNameFilter.INSTANCE));
        // add natural order personal name test
        digester.addRule("*/rules/exclude-reverse-order-name", addFilterRule);
        digester.addRule("*/rules/exclude-reverse-order-name", new PushObjectRule(NaturalOrderPersonalNameFilter.INSTANCE));

        // add score for table lookup fields
        digester.addCallMethod("*/rules/do-table-lookup", "addScorer", 2, new Class[] {float.class, RuleBasedMatchEvaluator.Scorer.class});
        // The CallMethodRule was registered before the object-create rule, so it fires after the
        // scorer is popped. Its target is then the evaluator, and the weight attribute becomes
        // argument 0.
        digester.addCallParam("*/rules/do-table-lookup", 0, "weight");
        digester.addObjectCreate("*/rules/do-table-lookup", TableLookupScorer.class);
        digester.addSetProperties("*/rules/do-table-lookup", new String[] { "default-score", "success-score" }, new String[] { "defaultScore", "successfulLookupScore" });
        // This captures the top of the stack in begin, which is the newly created
        // TableLookupScorer. It runs before the table name is pushed.
        digester.addCallParam("*/rules/do-table-lookup", 1, true);
        // the table name attribute is pushed as text and translated into a table type
        digester.addRule("*/rules/do-table-lookup", new PushAttributeRule("table-name"));
        digester.addRule("*/rules/do-table-lookup", TranslateTableNameRule.INSTANCE);
        digester.addRule("*/rules/do-table-lookup", PopObjectRule.INSTANCE);
        // This is registered last, so its end runs first among these rules. setTableType is called
        // on the object beneath the top while the scorer is still on the stack.
        digester.addSetNext("*/rules/do-table-lookup", "setTableType");

        // add score for first name fields
        digester.addCallMethod("*/rules/first-names-scorer", "addScorer", 2, new Class[] {float.class,
                                                                                          RuleBasedMatchEvaluator.Scorer.class});
        digester.addCallParam("*/rules/first-names-scorer", 0, "weight");
        // Each first-names-scorer element gets its own FirstNamesScorer, configured from
        // compound-name-score.
        digester.addObjectCreate("*/rules/first-names-scorer", FirstNamesScorer.class);
        digester.addSetProperties("*/rules/first-names-scorer", new String[] { "compound-name-score" },
                                  new String[] { "compoundFirstNamesScore" });
        // The new FirstNamesScorer, now on top of the stack, becomes argument 1 of addScorer.
        digester.addCallParam("*/rules/first-names-scorer", 1, true);

        // add a default score
        digester.addCallMethod("*/rules/assign-default-score", "addScorer", 2, new Class[] {float.class, RuleBasedMatchEvaluator.Scorer.class});
        digester.addCallParam("*/rules/assign-default-score", 0, "weight");
        // Here the scorer comes from a factory instead of a plain class, and it is captured as
        // argument 1 in the same way.
        digester.addFactoryCreate("*/rules/assign-default-score", new FixedScorerCreationFactory());
        digester.addCallParam("*/rules/assign-default-score", 1, true);

        // add score for compute average score tag.
        addScorerInstanceRules(digester, "compute-average-score", DiminishingSumScorer.INSTANCE);

        // add score for summed score tag
        addScorerInstanceRules(digester, "compute-summed-score", SummingScorer.INSTANCE);

        // add score for parse completeness tag
        addScorerInstanceRules(digester, "reward-parse-completeness", ParseCompletenessScorer.INSTANCE);

        // add score for plain words made of letters only
        addScorerInstanceRules(digester, "compute-name-score", NameScorer.INSTANCE);

        // set up parser-list creation rules
        Rule createParserListRule = new CreateParserListRule(parserListMap);

        // Each parser-list element creates a list that is recorded in the caller's parserListMap.
        digester.addRule("parser-def/parser-list", createParserListRule);
        // Each list-entry imports an exported parser by its parser-name attribute, and the
        // following rule adds it to the enclosing list.
        digester.addRule("parser-def/parser-list/list-entry", new ParserImportRule(parserMap, "parser-name"));
        digester.addRule("parser-def/parser-list/list-entry", new SetNextAndPopRule("add", "java.lang.Object"));

        // input formatters
        digester.addRule("*/leaf-formatters", new PushObjectRule(formatterMap));
        // basic formatter
        digester.addCallMethod("*/leaf-formatters/simple-formatter", "addFormatter", 3, new Class[] {ValueFormatter.class, List.class, List.class});
        // The call rule was registered first, so it fires after this formatter is popped. Its
        // target is then the formatterMap.
        digester.addObjectCreate("*/leaf-formatters/simple-formatter", SimpleFormatter.class);
        // The new SimpleFormatter is on top of the stack at this point and becomes argument 0 of
        // addFormatter.
        digester.addCallParam("*/leaf-formatters/simple-formatter", 0, true);
        addFormatterRules(digester, "*/leaf-formatters/simple-formatter");
        // first name formatter
        digester.addCallMethod("*/leaf-formatters/first-names-formatter", "addFormatter", 3, new Class[] {ValueFormatter.class, List.class, List.class});
        digester.addRule("*/leaf-formatters/first-names-formatter", PopObjectRule.INSTANCE);
        // The first-names formatter is a shared instance, pushed instead of created. The following
        // param rule then captures it as argument 0.
        digester.addRule("*/leaf-formatters/first-names-formatter", new PushObjectRule(FirstNamesFormatter.INSTANCE));
        digester.addCallParam("*/leaf-formatters/first-names-formatter", 0, true);
        addFormatterRules(digester, "*/leaf-formatters/first-names-formatter");

        // output tree processors
        digester.addRule("*/tree-processors", new PushObjectRule(treeProcessors));
        // SimpleOutputTreeProcessor instances are passed through add to the object beneath them,
        // which is the caller's treeProcessors list when the element sits inside tree-processors.
        digester.addObjectCreate("*/simple-output-tree-processor", SimpleOutputTreeProcessor.class);
        digester.addSetNext("*/simple-output-tree-processor", "add", "java.lang.Object");
        // Each requires element adds one tree-path, given by its attribute, to the processor.
        digester.addCallMethod("*/simple-output-tree-processor/requires", "addRequiredTreePath", 1);
        digester.addCallParam("*/simple-output-tree-processor/requires", 0, "tree-path");
        // The scorer stays on top while check-existence and lookup children are processed. Their
        // unanchored patterns call methods on whatever object is on top at that point.
        digester.addObjectCreate("*/simple-output-tree-processor/confidence-scoring", SimpleConfidenceScorer.class);
        digester.addCallMethod("*/check-existence", "addLeafExistenceTest", 1);
        digester.addCallParam("*/check-existence", 0, "leaf-name");
        // The leaf-name attribute becomes argument 0. The table-name text is pushed and
        // translated, then captured from the stack as argument 1, which must be a
        // ReferenceTableTypes.TableType.
        digester.addCallMethod("*/lookup", "addLeafLookupTest", 2, new Class[] {String.class, ReferenceTableTypes.TableType.class});
        digester.addCallParam("*/lookup", 0, "leaf-name");
        digester.addRule("*/lookup", new PushAttributeRule("table-name"));
        digester.addRule("*/lookup", TranslateTableNameRule.INSTANCE);
        digester.addCallParam("*/lookup", 1, true);
        digester.addRule("*/lookup", PopObjectRule.INSTANCE);
        // When confidence-scoring ends, the finished scorer is passed to setConfidenceScorer on
        // the processor beneath it.
        digester.addSetNext("*/simple-output-tree-processor/confidence-scoring", "setConfidenceScorer");

        // The builder-class text is converted to a Class by Digester's parameter conversion before
        // setNameBuilderClass is called.
        digester.addCallMethod("*/name-builder", "setNameBuilderClass", 1, new Class[] {Class.class});
        digester.addCallParam("*/name-builder", 0, "builder-class");

        // apply the rules to the source document
        digester.parse(configStream);
    }

    /**
     * Registers scorer elements whose scorer is a shared instance, not a new object. The call rule
     * is registered first so that it targets the evaluator, and argument 1 is captured after the
     * instance has been pushed.
     */
    private static void addScorerInstanceRules(Digester digester, String ruleName, RuleBasedMatchEvaluator.Scorer scorerInstance)
    {
        String rulePath = "*/rules/" + ruleName;

        digester.addCallMethod(rulePath, "addScorer", 2, new Class[] {float.class,
                                                                      RuleBasedMatchEvaluator.Scorer.class});
        // Every scorer element, of whatever kind, must carry a weight attribute, which is passed
        // as the float argument.
        digester.addCallParam(rulePath, 0, "weight");
        digester.addRule(rulePath, PopObjectRule.INSTANCE);
        digester.addRule(rulePath, new PushObjectRule(scorerInstance));
        digester.addCallParam(rulePath, 1, true);
    }

    /**
     * Adds the two list arguments of addFormatter under a formatter element. Input leaves become
     * argument 1 and builder fields become argument 2, while argument 0 is filled by the caller's
     * own rules.
     */
    private static void addFormatterRules(Digester digester, String ruleBaseName)
    {
        // add the rules for dealing with input leaves and builder fields
        digester.addObjectCreate(ruleBaseName + "/input-leaves", ArrayList.class);
        // The new ArrayList is on top of the stack at this point and is captured as argument 1.
        digester.addCallParam(ruleBaseName + "/input-leaves", 1, true);
        // Each include-leaf pushes its leaf-name text, which is then added to the enclosing list.
        digester.addRule(ruleBaseName + "/input-leaves/include-leaf", new PushAttributeRule("leaf-name"));
        digester.addRule(ruleBaseName + "/input-leaves/include-leaf", PopObjectRule.INSTANCE);
        digester.addSetNext(ruleBaseName + "/input-leaves/include-leaf", "add", "java.util.List");
        digester.addObjectCreate(ruleBaseName + "/builder-fields", ArrayList.class);
        // A second ArrayList, which collects the builder fields, becomes argument 2.
        digester.addCallParam(ruleBaseName + "/builder-fields", 2, true);
        digester.addRule(ruleBaseName + "/builder-fields/builder-field", new PushAttributeRule("name"));
        // Builder-field names are translated before they are added, unlike leaf names, which are
        // added as plain text.
        digester.addRule(ruleBaseName + "/builder-fields/builder-field", TranslateBuilderFieldNameRule.INSTANCE);
        digester.addRule(ruleBaseName + "/builder-fields/builder-field", PopObjectRule.INSTANCE);
        digester.addSetNext(ruleBaseName + "/builder-fields/builder-field", "add", "java.util.List");
    }
}
