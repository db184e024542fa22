/*
 * Collects parallel names and writes one record per title when the set is closed or the builder
 * finishes. Titles and first and middle names build up in lists, while the last name and suffixes
 * are held in single fields. A title, first name or middle name that arrives after a last name or
 * suffix flushes the records. That same value is then handed to a new selection state.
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

import static com.g1.component.datasight.parsers.name.NameFields.FIELD_FIRSTNAMES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_GENERALSUFFIXES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_LASTNAMES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_MATURITYSUFFIX;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_MIDDLENAMES;
import static com.g1.component.datasight.parsers.name.NameFields.FIELD_TITLES;

class ParallelConjoinedBuilderState implements BuilderState {
    private List<String> titleGroups = new ArrayList<String>();
    private List<String> firstNameGroups = new ArrayList<String>();
    /**
     * Kept the same length as firstNameGroups, with null where a first name had no middle name, so
     * both lists share indices.
     */
    private List<String> middleNameGroups = new ArrayList<String>();

    private String lastName;
    private String maturitySuffix;
    private String generalSuffixes;

    public boolean addFieldValue(
        ConjoinedNameBuilder nameBuilder, NameField nameField, String value) {
        // Returning false after the switch makes the builder loop offer this same value to the new
        // selection state, which starts the next name set.
        if (isNewRecordTrigger(nameField) && isRecordSetClosed()) {
            createNameRecords(nameBuilder);
            nameBuilder.setState(new SelectSerialOrParallelBuilderState());
            return false;
        }

        if (nameField == FIELD_TITLES) {
            titleGroups.add(value);
        }
        else if (nameField == FIELD_FIRSTNAMES) {
            firstNameGroups.add(value);
            middleNameGroups.add(null); // There might not be a matching value, so this is optional
        }
        else if (nameField == FIELD_MIDDLENAMES) {
            // A middle name belongs to the latest first name. With no first name yet, the index is
            // -1 and set throws IndexOutOfBoundsException.
            middleNameGroups.set(firstNameGroups.size()-1, value);
        }
        else if (nameField == FIELD_LASTNAMES) {
            this.lastName = value;
        }
        else if (nameField == FIELD_MATURITYSUFFIX) {
            this.maturitySuffix = value;
        }
        else if (nameField == FIELD_GENERALSUFFIXES) {
            this.generalSuffixes = value;
        }
        // Other fields, such as a conjunction, are consumed without being stored.
        return true;
    }


    public void finish(ConjoinedNameBuilder nameBuilder) {
        createNameRecords(nameBuilder);
    }

    private boolean isNewRecordTrigger(NameField nameField) {
        return nameField == FIELD_TITLES || nameField == FIELD_FIRSTNAMES
            || nameField == FIELD_MIDDLENAMES;
    }

    private boolean isRecordSetClosed() {
        return lastName != null || maturitySuffix != null || generalSuffixes != null;
    }

    /**
       Creates one record per title.  First and middle names are aligned with
       the last titles; all records share the last name and the suffixes go
       to the last record.
    */
    private void createNameRecords(ConjoinedNameBuilder nameBuilder) {

        // When titles outnumber first names they are matched from the end. For example, titles
        // [Mr, Mrs] with first names [Jane] give offset 1, so Mrs gets Jane at index 0, and Mr
        // gets index -1 and no first name.
        int offset = titleGroups.size() - firstNameGroups.size();
        List<Map<NameField, String>> nameRecords = new ArrayList<Map<NameField, String>>();
        for (int i=titleGroups.size()-1; i >= 0; i--) {
            String titles = titleGroups.get(i);
            String firstNames = null;
            String middleNames = null;
            int firstNameIndex = i-offset;
            if (firstNameIndex >= 0) {
                firstNames = firstNameGroups.get(i-offset);
                middleNames = middleNameGroups.get(i-offset);
            }


            Map<NameField, String> nameRecord = new HashMap<NameField, String>();
            nameRecord.put(NameFields.FIELD_TITLES, titles);
            if (firstNames != null) {
                nameRecord.put(NameFields.FIELD_FIRSTNAMES, firstNames);
            }
            if (middleNames != null) {
                nameRecord.put(NameFields.FIELD_MIDDLENAMES, middleNames);
            }
            nameRecord.put(NameFields.FIELD_LASTNAMES, lastName);
            // Inserting at the front while looping backward leaves the records in title order.
            nameRecords.add(0, nameRecord);
        }
        // The list is not empty here, because this state only receives values after the selection
        // state has added its pending title.
        if (maturitySuffix != null) {
            nameRecords.get(nameRecords.size()-1).put(FIELD_MATURITYSUFFIX, maturitySuffix);
        }
        if (generalSuffixes != null) {
            nameRecords.get(nameRecords.size()-1).put(FIELD_GENERALSUFFIXES, generalSuffixes);
        }

        // Pass to name parser utilities
        NameParserUtilities.processConjoinedNameRecords(nameBuilder.getContext(), nameRecords);

        // Write normalized content to the record storer
        for (Map<NameField, String> record : nameRecords) {
            // Each record opens with createRecord, so its values go into a new record in the
            // storer.
            nameBuilder.getRecordStorer().createRecord();
            for (Map.Entry<NameField, String> entry : record.entrySet()) {
                nameBuilder.getRecordStorer().storeValue(entry.getKey(), entry.getValue());
            }
        }
    }
}
