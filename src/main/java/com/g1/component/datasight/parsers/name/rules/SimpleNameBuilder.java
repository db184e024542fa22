/*
 * Collects the field values of one name record, passing each non-null value to a NameRecordStorer
 * and keeping a copy in a map. The first addFieldValue call opens the record through createRecord,
 * so setRecordStorer has to come before it, and setContext has to come before finish. For personal
 * names, finish derives first-name details, lets a title's gender override the gender, and stores
 * gender, first-name variant group and culture.
 */
package com.g1.component.datasight.parsers.name.rules;

import com.g1.cdq.platform.datamanager.Gender;
import com.g1.component.datasight.parsers.name.EntityTypes;
import com.g1.component.datasight.parsers.name.NameBuilder;
import com.g1.component.datasight.parsers.name.NameFields;
import com.g1.component.datasight.parsers.name.NameParserUtilities;
import com.g1.component.datasight.parsers.name.NameRecordStorer;
import com.g1.component.datasight.parsers.name.ReferenceTableTypes;

import java.util.HashMap;
import java.util.Map;

public class SimpleNameBuilder implements NameBuilder
{
    private NameRecordStorer                recordStorer;
    /**
     * Makes createRecord run only once per builder, even when the first value passed is null; the
     * flag is never reset.
     */
    private boolean                         hasOpened = false;
    private BuilderContext                  context;
    private Map                             record = new HashMap();

    public SimpleNameBuilder() {}

    public void setRecordStorer(NameRecordStorer storer)
    {
        recordStorer = storer;
    }

    public void setContext(BuilderContext ctx)
    {
        context = ctx;
    }

    public void addFieldValue(NameFields.NameField  nameField,
                              String                value)
    {
        if (!hasOpened)
        {
            recordStorer.createRecord();
            hasOpened = true;
        }

        if (value == null)
        {
            return;
        }

        // The map feeds finish, which reads the titles and the derived fields back from it.
        record.put(nameField, value);

        recordStorer.storeValue(nameField, value);
    }

    public void finish()
    {
        // Other entity types add nothing to the record here.
        if (context.getEntityType() == EntityTypes.ENTITY_PERSONAL_NAME)
        {
            final String titles = (String)record.get(NameFields.FIELD_TITLES);

            // Get first name information
            NameParserUtilities.lookupFirstName(context, record);

            Gender titleGender = NameParserUtilities.getLookupTermGender(
              context, ReferenceTableTypes.TABLE_TITLES, titles);

            // A masculine or feminine gender implied by the title overrides any other gender.
            if (titleGender == Gender.MASCULINE || titleGender == Gender.FEMININE)
            {
                // Replaces whatever gender lookupFirstName left in the map; any other title gender
                // keeps that gender.
                record.put(NameFields.FIELD_GENDER, titleGender);
            }

            // Store the derived gender, first name variant group and culture in the opened record.
            recordStorer.storeValue(NameFields.FIELD_GENDER,
                                    ((Gender)record.get(NameFields.FIELD_GENDER)).getCode());
            recordStorer.storeValue(NameFields.FIELD_FIRSTNAMEVARIANTGROUP,
                                    (String)record.get(NameFields.FIELD_FIRSTNAMEVARIANTGROUP));
            recordStorer.storeValue(NameFields.FIELD_CULTURE,
                                    (String)record.get(NameFields.FIELD_CULTURE));
        }
    }
}
