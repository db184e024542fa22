/*
 * Replaces a name string on top of the digester stack with the matching NameFields.NameField
 * constant. The lookup table is built once at class load by reflecting over the public fields of
 * NameFields whose Java names start with FIELD, keyed by each constant's getName value rather than
 * the field name. An unrecognized string is replaced by null.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import com.g1.component.datasight.parsers.name.NameFields;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/**
 * Translates from name string to NameField.
 */
public class TranslateBuilderFieldNameRule extends Rule {

    public static final Rule INSTANCE = new TranslateBuilderFieldNameRule();

    private static final String FIELD_PREFIX = "FIELD";
    private static final Map<String,NameFields.NameField> BUILDER_FIELDS = createBuilderFieldMap();

    private TranslateBuilderFieldNameRule() { }

    public void begin(String namespace, String name, Attributes attributes) {
        // Expects a String pushed by an earlier rule and swaps it in place, so the stack depth is
        // unchanged.
        String fieldName = (String)getDigester().pop();

        getDigester().push(BUILDER_FIELDS.get(fieldName));
    }

    private static Map<String,NameFields.NameField> createBuilderFieldMap() {
        Map<String,NameFields.NameField> translationMap = new HashMap<String, NameFields.NameField>();
        Field[] fields = NameFields.class.getFields();

        for (Field field : fields) {

            if (field.getName().startsWith(FIELD_PREFIX)) {
                try {
                    // The argument to field.get is ignored for static fields, so the constants are
                    // read without an instance.
                    NameFields.NameField nameField = (NameFields.NameField)field.get(NameFields.class);

                    // Two constants sharing a getName value keep only the one met later in field
                    // order.
                    translationMap.put(nameField.getName(), nameField);
                }
                catch (IllegalAccessException ex) {
                    throw new IllegalStateException("Couldn't access value of field " + field.getName());
                }
            }
        }

        return translationMap;
    }


}
