/*
 * Pushes the object found in the supplied map under the value of a configurable attribute. An
 * unknown or absent name pushes whatever the map's get returns for it. end does nothing, so the
 * pushed object stays on the stack for other rules.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import java.util.Map;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

public class ParserImportRule extends Rule {

    private Map parserMap;
    private String attributeName;

    public ParserImportRule(Map parserMap, String attributeName) {
        this.parserMap = parserMap;
        this.attributeName = attributeName;
    }

    public void begin(String namespace, String name, Attributes attributes) {
        String parserName = attributes.getValue(attributeName);

        getDigester().push(parserMap.get(parserName));
    }

    public void end(String namespace, String name) {
        // Do nothing
    }
}
