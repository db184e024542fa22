/*
 * Singleton rule that pops the top of the digester stack when an element ends, removing an object
 * pushed by another rule.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import org.apache.commons.digester.Rule;

public class PopObjectRule extends Rule {

    public static final Rule INSTANCE = new PopObjectRule();

    private PopObjectRule() { }

    public void end(String namespace, String name) {
        getDigester().pop();
    }
}
