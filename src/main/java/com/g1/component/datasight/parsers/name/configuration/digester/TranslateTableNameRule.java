/*
 * Replaces a table-name string on top of the digester stack with the matching
 * ReferenceTableTypes.TableType constant. The lookup table is built once at class load by
 * reflecting over the public fields of ReferenceTableTypes whose Java names start with TABLE,
 * keyed by each constant's getTableName value. An unrecognized name is replaced by null, so later
 * rules receive null instead of a table type.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import com.g1.component.datasight.parsers.name.NameParser;
import com.g1.component.datasight.parsers.name.ReferenceTableTypes;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/**
 * Translates from a tablename string to TableType.
 */
public class TranslateTableNameRule extends Rule {

    public static final Rule INSTANCE = new TranslateTableNameRule();

    private static final String TABLE_FIELD_PREFIX = "TABLE";
    private static final Map<String,ReferenceTableTypes.TableType> TABLES = createReferenceTypeTranslationMap();


    private TranslateTableNameRule() { }

    public void begin(String namespace, String name, Attributes attributes) {
        // Expects a String pushed by an earlier rule and swaps it in place, so the stack depth is
        // unchanged.
        String referenceTypeName = (String)getDigester().pop();

        getDigester().push(TABLES.get(referenceTypeName));
    }

    private static Map<String,ReferenceTableTypes.TableType> createReferenceTypeTranslationMap() {
        Map<String,ReferenceTableTypes.TableType> translationMap = new HashMap<String, ReferenceTableTypes.TableType>();
        Field[] fields = ReferenceTableTypes.class.getFields();

        for (Field field : fields) {

            if (field.getName().startsWith(TABLE_FIELD_PREFIX)) {
                try {
                    // The argument to field.get is ignored for static fields, so the constants are
                    // read regardless of the class object passed.
                    ReferenceTableTypes.TableType tableType = (ReferenceTableTypes.TableType)field.get(NameParser.class);

                    // Two constants sharing a table name keep only the one met later in field
                    // order.
                    translationMap.put(tableType.getTableName(), tableType);
                }
                catch (IllegalAccessException ex) {
                    throw new IllegalStateException("Couldn't access value of field " + field.getName());
                }
            }
        }

        return translationMap;
    }

}
