/*
 * Loads the name-parsing configuration from the classpath resource "parser-pattern-defs.xml" into
 * three structures: parser groups keyed by group constant, an ordered list of output tree
 * processors, and a formatter map. loadNameResources must run before any parser from createParser
 * uses the getters, because the fields stay null until then. Each parser keeps a reference to this
 * factory and reads the shared structures through the getters on every parse.
 */
package com.g1.component.datasight.parsers.name;

import com.g1.cdq.platform.datamanager.QueryManager;
import com.g1.component.datasight.parsers.name.configuration.ConfigurationConstants;
import com.g1.component.datasight.parsers.name.configuration.ConfigurationUtilities;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class NameParserFactoryImpl
    implements NameParserFactory, ConfigurationConstants
{
    private Map parserPatterns;
    private List treeProcessors;
    private ValueFormatterMap valueFormatterMap;

    public void loadNameResources()
    {
        try
        {
            this.parserPatterns = new HashMap();
            this.treeProcessors = new ArrayList();
            this.valueFormatterMap = new ValueFormatterMap();
            // Fills the new, empty containers in place, so calling this again replaces the
            // previous configuration.
            loadConfiguration(this.parserPatterns, this.valueFormatterMap, this.treeProcessors);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Couldn't load internal name resources!");
        }
    }

    public NameParser createParser(QueryManager queryManager)
    {
        return new NameParserImpl(this, queryManager);
    }

    public Collection getBusinessNameParsers()
    {
        return (Collection) this.parserPatterns.get(PARSER_GROUP_BUSINESS_NAMES);
    }

    /**
     * Returns null for any mode other than the three listed, including null, and also when the
     * configuration defines no such group.
     */
    public Collection getPersonalNameParsers(NameParser.PersonalNameParseMode personalNameParseMode)
    {
        Collection parsers = null;
        if (personalNameParseMode == NameParser.MODE_NATURAL_ORDER)
        {
            parsers = (Collection) this.parserPatterns.get(PARSER_GROUP_PERSONAL_NAMES_NATURAL_ORDER);
        }
        else if (personalNameParseMode == NameParser.MODE_REVERSE_ORDER)
        {
            parsers = (Collection) this.parserPatterns.get(PARSER_GROUP_PERSONAL_NAMES_REVERSE_ORDER);
        }
        else if (personalNameParseMode == NameParser.MODE_MIXED_ORDER)
        {
            parsers = (Collection) this.parserPatterns.get(PARSER_GROUP_PERSONAL_NAMES_MIXED);
        }

        return parsers;
    }

    public ValueFormatterMap getFormatters()
    {
        return this.valueFormatterMap;
    }

    public Collection getTreeProcessors()
    {
        return this.treeProcessors;
    }

    protected void loadConfiguration(Map parserMap, ValueFormatterMap formatterMap, List treeProcessors)
        throws IOException
    {
        InputStream input = getClass().getClassLoader().getResourceAsStream("parser-pattern-defs.xml");
        try
        {
            input = new BufferedInputStream(input);
            ConfigurationUtilities.loadConfiguration(input, parserMap, formatterMap, treeProcessors);
        }
        catch (SAXException e)
        {
            // An XML parse failure becomes an unchecked exception that keeps the SAX error as its
            // cause, while an IOException propagates to loadNameResources.
            IllegalStateException ise = new IllegalStateException("Name patterns are not in a parseable xml format!");
            ise.initCause(e);
            throw ise;
        }
        finally
        {
            // Closing the buffered wrapper also closes the resource stream it wraps.
            input.close();
        }
    }
}
