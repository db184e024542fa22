/*
 * Keeps a map from configuration keys to formatter entries, each entry pairing a value formatter
 * with the name fields it fills. addFormatter registers one shared entry under every key it is
 * given, and getFormatterEntry looks a key up, returning null when that key was never registered.
 */
package com.g1.component.datasight.parsers.name;

import com.g1.component.datasight.parsers.name.rules.ValueFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueFormatterMap
{
    /**
     * Several keys can point to the same entry object. Adding an existing key again replaces its
     * earlier entry.
     */
    private Map<Object, FormatterEntryImpl> formatters = new HashMap<Object, FormatterEntryImpl>();

    public ValueFormatterMap()
    {
        // nothing
    }

    public void addFormatter(ValueFormatter formatter, List<Object> keys, List<NameFields.NameField> nameFieldList)
    {
        // The list's elements are copied into a new array, so later changes to the caller's list
        // don't reach the entry.
        NameFields.NameField[] nameFields = new NameFields.NameField[nameFieldList.size()];
        for (int i = 0; i < nameFields.length; i++)
        {
            nameFields[i] = nameFieldList.get(i);
        }
        FormatterEntryImpl entry = new FormatterEntryImpl(formatter, nameFields);
        // If the keys list is empty, the entry is built but never stored, so it can't be looked
        // up.
        for (Object key : keys)
        {
            formatters.put(key, entry);
        }
    }

    public OutputTreeProcessorSession.FormatterEntry getFormatterEntry(String key)
    {
        return formatters.get(key);
    }

    private static class FormatterEntryImpl implements OutputTreeProcessorSession.FormatterEntry
    {
        private ValueFormatter formatter;
        private NameFields.NameField[] nameFields;

        private FormatterEntryImpl(ValueFormatter formatter, NameFields.NameField[] nameFields)
        {
            this.formatter = formatter;
            this.nameFields = nameFields;
        }

        public ValueFormatter getFormatter()
        {
            return formatter;
        }

        public NameFields.NameField[] getNameFields()
        {
            return nameFields;
        }
    }
}
