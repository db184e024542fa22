/*
 * Decides whether a parse tree fits this processor, then scores it and turns its leaves into name
 * fields. canProcess checks that every configured slash-separated path exists in the tree. A
 * session built from a root first runs analyzeTree, which collects the leaves and scores them with
 * the configured Scorer. formatTree then groups consecutive leaves that share a formatter entry,
 * passes each group's words to that formatter, and writes the resulting field values and the score
 * through a NameBuilder. The paths, scorer and builder class must be set before trees are checked
 * or sessions are used.
 */
package com.g1.component.datasight.parsers.name.treeprocessor;

import com.g1.component.datasight.parsers.name.EntityTypes;
import com.g1.component.datasight.parsers.name.NameBuilder;
import com.g1.component.datasight.parsers.name.NameFields;
import com.g1.component.datasight.parsers.name.NameParserUtilities;
import com.g1.component.datasight.parsers.name.NameRecordStorer;
import com.g1.component.datasight.parsers.name.OutputTreeProcessor;
import com.g1.component.datasight.parsers.name.OutputTreeProcessorSession;
import com.g1.component.datasight.parsers.name.TableLookup;
import com.g1.component.datasight.parsers.name.rules.ValueFormatter;
import com.g1.component.util.data.DataPuncuation;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The class provides a simple output tree processor such as are used by the 
 * name parser.
 */
public class SimpleOutputTreeProcessor implements OutputTreeProcessor
{
    /**
     * For example "A/B/C" becomes {"A","B","C"}: the first element must name the root and each
     * later one a child one level deeper.
     */
    private static final Pattern TREE_PATH_SPLIT_PATTERN = Pattern.compile("/");

    private List<String[]> treePaths = new ArrayList<String[]>();
    private Scorer confidenceScorer;
    private Class<NameBuilder> nameBuilderClass;

    
    /**
     * Paths accumulate, and canProcess requires all of them to match, so adding a path only
     * narrows which trees are accepted.
     */
    public void addRequiredTreePath(String treePath) {
        treePaths.add(TREE_PATH_SPLIT_PATTERN.split(treePath));
    }

    public void setConfidenceScorer(Scorer scorer) {
        this.confidenceScorer = scorer;
    }

    public void setNameBuilderClass(Class<NameBuilder> nameBuilderClass) {
        this.nameBuilderClass = nameBuilderClass;
    }

    /**
     * Stops at the first path that fails to match; with no paths configured it returns true for
     * any root.
     */
    public boolean canProcess(OutputTreeNode root)
    {
        Iterator<String[]> iterator = treePaths.iterator();
        boolean hasRequiredPaths = true;
        while(iterator.hasNext() && hasRequiredPaths) {
            String[] treePath = iterator.next();
            hasRequiredPaths = isTreePathValid(treePath, root);
        }

        return(hasRequiredPaths);
    }


    public OutputTreeProcessorSession createProcessingSession(OutputTreeNode node) {
        return(new SimpleOutputTreeProcessorSession(node));
    }


    /**
     * A fresh builder is made for each formatTree call, so builder state never crosses trees; the
     * class needs an accessible no-argument constructor, and reflection failures surface as
     * IllegalStateException.
     */
    private NameBuilder createBuilder()
    {
        NameBuilder retval;
        try {
            retval = nameBuilderClass.newInstance();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't access class " + nameBuilderClass);
        } catch (InstantiationException e) {
            throw new IllegalStateException("Can't instantiate class " + nameBuilderClass);
        }
        return(retval);
    }

    /**
     * Names are compared case-insensitively, and an empty path matches any root. At each level
     * only the first child with the wanted name is followed, so a deeper element that exists only
     * under a later same-named sibling is not found. Example: {"A","B"} matches root "a" whose
     * children are "X" and "b".
     */
    private static boolean isTreePathValid(String[] path, OutputTreeNode rootNode)
    {
        OutputTreeNode currentNode = rootNode;
        if (path.length > 0 && !path[0].equalsIgnoreCase(rootNode.getName()))
            return(false);

        for(int i=1; i < path.length && currentNode != null; i++)
        {
            Iterator iterator = currentNode.childIterator();
            boolean hasMatchingChild = false;
            // currentNode moves to each child as it is inspected; it is left on a match only when
            // one is found, and otherwise the method returns false.
            while(iterator.hasNext() && !hasMatchingChild) {
                currentNode = (OutputTreeNode) iterator.next();
                hasMatchingChild = path[i].equalsIgnoreCase(currentNode.getName());
            }

            if (!hasMatchingChild)
                return(false);
        }

        return(true);
    }



    /**
     * Holds one tree's leaves and score; analyzeTree must run before getNormalizedScore or
     * formatTree, since both read what it stores.
     */
    private class SimpleOutputTreeProcessorSession implements OutputTreeProcessorSession
    {
        private List<OutputTreeNode> _leafNodes;
        private OutputTreeNode _rootNode;
        private int _confidenceScore;


        private SimpleOutputTreeProcessorSession(OutputTreeNode rootNode) {
            _rootNode = rootNode;
        }


        public void analyzeTree(ScoringContext ctx)
        {
            // The leaf list is kept so formatTree walks the same leaves, in the same order, that
            // were scored.
            _leafNodes = NameParserUtilities.findLeaves(_rootNode);
            _confidenceScore = confidenceScorer.computeScore(_leafNodes, ctx);
        }

        public int  getNormalizedScore() {
            return(_confidenceScore);
        }


        public void formatTree(NameRecordStorer recordStorer, OutputTreeProcessorSession.FormattingContext ctx) {
            NameBuilder nameBuilder = createBuilder();
            nameBuilder.setRecordStorer(recordStorer);

            ContextImpl ctxImpl = new ContextImpl(ctx);
            nameBuilder.setContext(ctxImpl);

            Iterator<OutputTreeNode> leafIterator = _leafNodes.iterator();

            // The value list collects the values for a given formatter until a
            // leaf with a different formatter appears, or the leaves run out.
            // Output parameters are cached per formatter.
            Map<OutputTreeProcessorSession.FormatterEntry, SimpleOutputTreeProcessor.OutputParameterImpl> paramCache =
                new HashMap<OutputTreeProcessorSession.FormatterEntry, SimpleOutputTreeProcessor.OutputParameterImpl>();
            FormatterEntry currentFormatter = null;
            List<String> valueList = new ArrayList<String>();


            while(leafIterator.hasNext())
            {
                OutputTreeNode leaf = leafIterator.next();

                // Entries are compared by identity. For leaves with entries E1, E1, E2, the first
                // two words are written in one E1 call before E2 starts. A leaf with no entry
                // flushes the pending run, and its own word is skipped.
                FormatterEntry formatter = ctx.getFormatterEntry(leaf.getName());

                // If a formatter entry doesn't match the current formatter, then
                // commit the existing parameters.
                if (formatter != currentFormatter)
                {
                    if (currentFormatter != null && valueList.size() > 0) {
                        writeValueList(ctxImpl, nameBuilder, currentFormatter, paramCache, valueList);
                    }

                    // If the next leaf has a format, add a new itemList
                    // to be used to eventually transmit the formatter parameters.
                    if (formatter != null && valueList.size() > 0) {
                        // The list is replaced rather than cleared, so the list already given to
                        // the formatter is left as it was. After a stretch of leaves without a
                        // formatter, the written list is only dropped here, when the next
                        // formatted leaf arrives.
                        valueList = new ArrayList<String>();
                    }

                    currentFormatter = formatter;
                }


                if (currentFormatter != null && leaf.getValue() != null) 
                {
                    // The value is assumed to be a WordToken; a different Token type fails this
                    // cast.
                    WordToken wordToken = (WordToken) leaf.getValue();
                    String wordValue = wordToken.getWord();
                    // With periods retained, a '.' delimiter is appended, so word "J" becomes
                    // "J."; likewise a ',' delimiter with commas retained. A word with any other
                    // delimiter is kept as is.
                    if (ctx.shouldRetainPeriods() && wordToken.getDelimiter() == '.')
                        wordValue += '.';
                    else if (!ctx.shouldRetainPeriods())
                        wordValue = DataPuncuation.removePunctuation(wordValue, '.');
                    if (ctx.shouldRetainCommas() && wordToken.getDelimiter() == ',')
                        wordValue += ',';

                    valueList.add(wordValue);
                }
            }


            // Flushes the last run, which no formatter change follows to trigger a write.
            if (currentFormatter != null && valueList.size() > 0) {
                writeValueList(ctxImpl, nameBuilder, currentFormatter, paramCache, valueList);
            }


            // finish runs only after every run has been written, and the score is stored as text,
            // for example "75".
            nameBuilder.finish();

            recordStorer.setEntityType(ctx.getEntityType());
            recordStorer.fillValue(NameFields.FIELD_NAMESCORE,
				   String.valueOf(_confidenceScore));
        }


        /**
         * One parameter object is cached per formatter entry, so later runs with the same entry
         * reuse its value array. A slot the formatter does not set again keeps the value from the
         * earlier run and is written again.
         */
        private void writeValueList(ValueFormatter.FormattingContext ctx, NameBuilder nameBuilder,
            OutputTreeProcessorSession.FormatterEntry formatter,
            Map<OutputTreeProcessorSession.FormatterEntry, SimpleOutputTreeProcessor.OutputParameterImpl> paramCache,
            List<String> valueList)
        {
            SimpleOutputTreeProcessor.OutputParameterImpl params = paramCache.get(formatter);
            if (params == null)
            {
                params = new SimpleOutputTreeProcessor.OutputParameterImpl(nameBuilder, formatter.getNameFields());
                paramCache.put(formatter, params);
            }

            formatter.getFormatter().formatValues(ctx, valueList, params);
            params.writeParameters();
        }
    }





    /**
     * Buffers one value per name field by index and writes all fields in order. A field whose slot
     * was never set is passed as null, and an index outside the field range throws
     * ArrayIndexOutOfBoundsException.
     */
    private static class OutputParameterImpl implements ValueFormatter.OutputParameters
    {
        private NameFields.NameField[] _nameFields;
        private NameBuilder _builder;

        private String[] _values;


        private OutputParameterImpl(NameBuilder builder, NameFields.NameField[] nameFields)
        {
            _builder = builder;
            _nameFields = nameFields;
            _values = new String[_nameFields.length];
        }


        public void setParameter(int index, String value) {
            _values[index] = value;
        }


        public void writeParameters() {
            for(int i=0; i < _nameFields.length; i++) {
                _builder.addFieldValue(_nameFields[i], _values[i]);
            }
        }
    }







    /**
     * Serves as both the formatter and the builder context by delegating entity type, culture and
     * lookup to the session's formatting context; the period and comma flags are read only in
     * formatTree.
     */
    private static class ContextImpl implements ValueFormatter.FormattingContext,
        NameBuilder.BuilderContext
    {
        private OutputTreeProcessorSession.FormattingContext _delegate;


        private ContextImpl(OutputTreeProcessorSession.FormattingContext ctx) {
            _delegate = ctx;
        }


        public EntityTypes.EntityType getEntityType() {
            return(_delegate.getEntityType());
        }


        public String getNameCulture() {
            return(_delegate.getNameCulture());
        }


        public TableLookup getLookup() {
            return(_delegate.getLookup());
        }
    }






    /**
     * The returned value becomes the session's normalized score and the stored name score.
     */
    public interface Scorer
    {
        public int computeScore(List leafNodes, OutputTreeProcessorSession.ScoringContext ctx);
    }
}
