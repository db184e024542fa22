/*
 * Picks the first working state from the first field value and never keeps a value itself. A title
 * may start parallel names, so it goes to the selection state; any other field starts the serial
 * builder. The value is then offered again to the chosen state.
 */
package com.g1.component.datasight.parsers.name.rules.conjoinednames;

import com.g1.component.datasight.parsers.name.NameFields.NameField;
import com.g1.component.datasight.parsers.name.rules.conjoinednames.ConjoinedNameBuilder.BuilderState;

import static com.g1.component.datasight.parsers.name.NameFields.FIELD_TITLES;

/**
   Start state for the chain of responsibility.
 */
public class InitialState implements BuilderState {

    public static final BuilderState INSTANCE = new InitialState();

    private InitialState() {
    }

    public boolean addFieldValue(ConjoinedNameBuilder nameBuilder, NameField field, String value) {
        // Set the next state and pass control to it.
        if (field == FIELD_TITLES) {
            nameBuilder.setState(new SelectSerialOrParallelBuilderState());
        }
        else {
            nameBuilder.setState(new SerialConjoinedBuilderState());
        }
        // Never consumes a value, so the builder loop always passes it on.
        return false;
    }

    public void finish(ConjoinedNameBuilder nameBuilder) {
    }
}
