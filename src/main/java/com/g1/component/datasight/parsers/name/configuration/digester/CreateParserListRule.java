package com.g1.component.datasight.parsers.name.configuration.digester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/**
 * Creates a new list of parsers each time this element is encountered.  Push the list onto the stack so all contained parsers are added to it automatically.
 * Pop the stack when we are done, also, so the list isn't lingering around when we don't want it anymore.
 */
public class CreateParserListRule extends Rule {

    private static final String ATTRIBUTE_PARSER_LIST_NAME = "scope-name";

    private Map parserLists;

    public CreateParserListRule(Map parserLists) {
        this.parserLists = parserLists;
    }

    public void begin(String namespace, String name, Attributes attributes) {
        String parserListName = attributes.getValue(ATTRIBUTE_PARSER_LIST_NAME);
        List parserList = new ArrayList();

        // A later element with the same scope-name replaces the earlier list in the map.
        parserLists.put(parserListName, parserList);

        // The list stays on top of the stack until end, so nested parser elements find it there.
        getDigester().push(parserList);
    }

    public void end(String namespace, String name) {
        // Balances the push in begin; nested rules must leave the list on top.
        getDigester().pop();
    }
}
