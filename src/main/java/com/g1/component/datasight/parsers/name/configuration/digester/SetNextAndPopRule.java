/*
 * Extends SetNextRule so that, after the top object is passed to the named method of the object
 * beneath it, the top object is also popped.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import org.apache.commons.digester.SetNextRule;

public class SetNextAndPopRule extends SetNextRule {

    public SetNextAndPopRule(String methodName) {
        super(methodName);
    }

    public SetNextAndPopRule(String methodName, String paramType) {
        super(methodName, paramType);
    }

    @Override
    public void end(String namespace, String name) throws Exception {
        super.end(namespace, name);

        getDigester().pop();
    }
}
