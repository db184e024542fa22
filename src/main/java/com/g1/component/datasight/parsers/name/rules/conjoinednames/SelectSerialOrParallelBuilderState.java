package com.g1.component.datasight.parsers.name.rules.conjoinednames;

import com.g1.component.datasight.parsers.name.NameFields;
import com.g1.component.datasight.parsers.name.NameFields.NameField;
import com.g1.component.datasight.parsers.name.rules.conjoinednames.ConjoinedNameBuilder.BuilderState;

import static com.g1.component.datasight.parsers.name.NameFields.FIELD_CONJUNCTION;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_TITLES;

/**
 * Holds back the first title until the next field shows whether the names are serial or parallel.
 */
class SelectSerialOrParallelBuilderState implements BuilderState {

    /** The first title seen.  A second title, or a conjunction following it,
        selects the parallel builder. */
    private String titles;


    public boolean addFieldValue(
        ConjoinedNameBuilder nameBuilder, NameField nameField, String value) {

        if (nameField == FIELD_TITLES) {
            if (titles == null) {
                titles = value;
                return true;
            }
            // A second title means the names are parallel; the pending title
            // goes first, the new one is handled by the parallel state.
            BuilderState state = new ParallelConjoinedBuilderState();
            // Called on the new state directly, so the held title is added before the builder
            // re-offers the current title.
            state.addFieldValue(nameBuilder, NameFields.FIELD_TITLES, titles);
            nameBuilder.setState(state);
        }
        else if (nameField == FIELD_CONJUNCTION) {
            if (titles != null) {
                BuilderState state = new ParallelConjoinedBuilderState();
                state.addFieldValue(nameBuilder, NameFields.FIELD_TITLES, titles);
                nameBuilder.setState(state);
            }
            else {
                BuilderState state = new SerialConjoinedBuilderState();
                nameBuilder.setState(state);
            }
            // The conjunction itself is consumed here, so the serial state never starts a second
            // record for it.
            return true;
        }
        else {
            BuilderState state = new SerialConjoinedBuilderState();
            if (titles != null) {
                // Replays the held title into the serial state's first record, ahead of the
                // current field.
                state.addFieldValue(nameBuilder, NameFields.FIELD_TITLES, titles);
            }
            nameBuilder.setState(state);
        }
        return false;
    }

    public void finish(ConjoinedNameBuilder nameBuilder) {
        if (titles != null) { // A lone title still becomes a record.
            nameBuilder.getRecordStorer().createRecord();
            nameBuilder.getRecordStorer().storeValue(NameFields.FIELD_TITLES, titles);
        }
    }
}
