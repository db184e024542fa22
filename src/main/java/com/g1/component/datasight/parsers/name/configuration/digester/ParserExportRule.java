/*
 * Stores a parser in the supplied map under the element's name attribute. begin pushes the name,
 * and end expects exactly one parser left above it, so it pops the parser first and then the name.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import com.g1.foundation.parser.Parser;

import java.util.Map;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

public class ParserExportRule extends Rule {

    private static final String ATTRIBUTE_PARSER_NAME = "name";

    private Map parserMap;

    public ParserExportRule(Map parserMap) {
        this.parserMap = parserMap;
    }

    public void begin(String namespace, String name, Attributes attributes) {
        String parserName = attributes.getValue(ATTRIBUTE_PARSER_NAME);

        getDigester().push(parserName);
    }

    public void end(String namespace, String name) {
        Parser parser = (Parser)getDigester().pop();
        String parserName = (String)getDigester().pop();

        // A repeated name replaces the parser stored earlier under it.
        parserMap.put(parserName, parser);
    }
}
