/*
 * Creates a FixedScorer whose default score is read from the default-score attribute. A missing or
 * non-numeric value makes parseInt throw NumberFormatException, which is swallowed so the score
 * stays 0; for example "7" gives 7, while "abc" gives 0.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import com.g1.component.datasight.parsers.name.rules.FixedScorer;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.xml.sax.Attributes;

public class FixedScorerCreationFactory extends AbstractObjectCreationFactory {

    private static final String ATTRIBUTE_DEFAULT_SCORE = "default-score";

    public Object createObject(Attributes attributes) throws Exception {
        int defaultScore = 0;

        try {
            defaultScore = Integer.parseInt(attributes.getValue(ATTRIBUTE_DEFAULT_SCORE));
        }
        catch (NumberFormatException ex) {
            // Ignore this attribute, just use 0
        }

        return new FixedScorer(defaultScore);
    }


}
