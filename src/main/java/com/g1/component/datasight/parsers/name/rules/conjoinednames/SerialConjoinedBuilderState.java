/*
 * Builds serial conjoined names. Each conjunction opens a new working record, titles and first and
 * middle names go into the newest record, and a last name or suffix closes the set. The last name
 * is copied to every record, while suffixes go only to the final one. When a name part or
 * conjunction arrives after closing, or finish is called, the records pass through
 * NameParserUtilities and are written to the record storer, and a new selection state takes over
 * the next value.
 */
package com.g1.component.datasight.parsers.name.rules.conjoinednames;

import com.g1.component.datasight.parsers.name.NameFields;
import com.g1.component.datasight.parsers.name.NameFields.NameField;
import com.g1.component.datasight.parsers.name.NameParserUtilities;
import com.g1.component.datasight.parsers.name.rules.conjoinednames.ConjoinedNameBuilder.BuilderState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.g1.component.datasight.parsers.name.NameFields.FIELD_CONJUNCTION;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_FIRSTNAMES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_GENERALSUFFIXES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_LASTNAMES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_MATURITYSUFFIX;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_MIDDLENAMES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_TITLES;

class SerialConjoinedBuilderState implements BuilderState {
    private List<HashMap<NameField, String>> workingRecords = new ArrayList<HashMap<NameField, String>>();
    /**
     * Set by a last name, a suffix or any field not handled below, and never cleared; only the
     * state that replaces this one starts fresh.
     */
    private boolean isClosed = false;

    public boolean addFieldValue(
        ConjoinedNameBuilder nameBuilder, NameField nameField, String value) {

        // A new name after a closed record set starts over
        if (isNewRecordTrigger(nameField) && isRecordSetClosed()) {
            createNameRecords(nameBuilder);
            nameBuilder.setState(new SelectSerialOrParallelBuilderState());
            return false; // the new state handles this field
        }

        // ensure that there is always somewhere to put data
        if (workingRecords.size() == 0) {
            workingRecords.add(new HashMap<NameField, String>());
        }

        // Name parts go into the current record.
        if (nameField == FIELD_TITLES || nameField == FIELD_FIRSTNAMES
            || nameField == FIELD_MIDDLENAMES) {
            Map<NameField, String> currentRecord = workingRecords.get(workingRecords.size()-1);
            // A repeated field in the same record overwrites the earlier value.
            currentRecord.put(nameField, value);
        }
        else if (nameField == FIELD_CONJUNCTION) {
            workingRecords.add(new HashMap<NameField, String>());
        }
        else {
            this.isClosed = true;
            if (nameField == FIELD_LASTNAMES) {
                // For example, first John, conjunction, first Mary, last Smith gives {John, Smith}
                // and {Mary, Smith}.
                for (HashMap<NameField, String> record : workingRecords) {
                    record.put(NameFields.FIELD_LASTNAMES, value);
                }
            }
            else if (nameField == FIELD_MATURITYSUFFIX) {
                // Suffixes go only to the newest record.
                Map<NameField, String> lastRecord = workingRecords.get(workingRecords.size()-1);
                lastRecord.put(NameFields.FIELD_MATURITYSUFFIX, value);
            }
            else if (nameField == FIELD_GENERALSUFFIXES) {
                Map<NameField, String> lastRecord = workingRecords.get(workingRecords.size()-1);
                lastRecord.put(NameFields.FIELD_GENERALSUFFIXES, value);
            }
        }
        return true;
    }

    public void finish(ConjoinedNameBuilder nameBuilder) {
        // If no value was ever added, the list is empty and no record is written.
        createNameRecords(nameBuilder);
    }

    private boolean isNewRecordTrigger(NameField nameField) {
        return nameField == FIELD_TITLES || nameField == FIELD_FIRSTNAMES
            || nameField == FIELD_MIDDLENAMES || nameField == FIELD_CONJUNCTION;
    }

    private boolean isRecordSetClosed() {
        return this.isClosed;
    }

    private void createNameRecords(ConjoinedNameBuilder nameBuilder) {

        // Pass to name parser utilities
        NameParserUtilities.processConjoinedNameRecords(nameBuilder.getContext(), workingRecords);

        // Write normalized content to the record storer
        for (HashMap<NameField, String> workingRecord : workingRecords) {
            // createRecord comes first, so the values that follow land in a new record.
            nameBuilder.getRecordStorer().createRecord();
            for (Map.Entry<NameField, String> entry : workingRecord.entrySet() ) {
                nameBuilder.getRecordStorer().storeValue(entry.getKey(), entry.getValue());
            }
        }
    }

}
