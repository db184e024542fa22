/*
 * Works as one step in the builder's chain. Suffix values are written straight to the record
 * storer. Any other field replaces this state on the builder and returns false, so the builder's
 * loop offers the same value to the new state.
 */
package com.g1.component.datasight.parsers.name.rules.conjoinednames;

import com.g1.component.datasight.parsers.name.NameFields.NameField;
import com.g1.component.datasight.parsers.name.rules.conjoinednames.ConjoinedNameBuilder.BuilderState;

import static com.g1.component.datasight.parsers.name.NameFields.FIELD_GENERALSUFFIXES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_MATURITYSUFFIX;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_TITLES;

/**
   Stores suffix fields directly.  Any other field hands control to a new
   state: titles to the serial/parallel selection, everything else to the
   serial builder.
 */
class AddSuffixesBuilderState implements BuilderState {

    /**
     * One shared instance is enough because the state keeps no fields.
     */
    public static final BuilderState INSTANCE = new AddSuffixesBuilderState();

    private AddSuffixesBuilderState() {
    }

    public boolean addFieldValue(
        ConjoinedNameBuilder nameBuilder, NameField nameField, String value) {

        if ((nameField == FIELD_GENERALSUFFIXES) || (nameField == FIELD_MATURITYSUFFIX)) {
            nameBuilder.getRecordStorer().storeValue(nameField, value);
            return true;
        }
        else if (nameField == FIELD_TITLES) {
            nameBuilder.setState(new SelectSerialOrParallelBuilderState());
        }
        else { // use serial
            nameBuilder.setState(new SerialConjoinedBuilderState());
        }
        // False tells the builder loop to offer this value again, this time to the state just set.
        return false;
    }

    public void finish(ConjoinedNameBuilder nameBuilder) {
    }
}
