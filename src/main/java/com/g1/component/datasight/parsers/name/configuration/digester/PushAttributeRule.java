/*
 * Pushes the raw value of the named attribute when an element starts and never pops it; a missing
 * attribute pushes null, leaving it for a later rule to consume.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

public class PushAttributeRule extends Rule {

    private String attributeName;

    public PushAttributeRule(String attributeName) {
        this.attributeName = attributeName;
    }

    public void begin(String namespace, String name, Attributes attributes) {
        getDigester().push(attributes.getValue(attributeName));
    }

}
