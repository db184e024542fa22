package com.g1.component.datasight.parsers.name.configuration.digester;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/**
 * Pushes the specified Object onto the top of the stack on arrival at the element.
 */
public class PushObjectRule extends Rule {

    private Object obj;

    public PushObjectRule(Object obj) {
        this.obj = obj;
    }

    /**
     * The same object is pushed every time; another rule must pop it.
     */
    public void begin(String namespace, String name, Attributes attributes) {
        getDigester().push(obj);
    }
}
