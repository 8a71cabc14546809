/*
 * Adapts map entry iteration to the dictionary interfaces: MoveNext comes from XPEnumerator, and
 * GetCurrentDictionaryEntry wraps the current entry as key and value.
 */
package com.bea.netuix.transformer.openfoundation.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Steps through the entries of a map; GetCurrent gives the current Map.Entry.
 */
public class XPDictionaryEnumerator extends XPEnumerator implements IXPDictionaryEnumerator
{
    public XPDictionaryEnumerator(Iterator entries)
    {
        super(entries);
    }

    public IXPDictionaryEntry GetCurrentDictionaryEntry()
    {
        // The iterator must yield Map.Entry items, as entrySet().iterator() does.
        final Map.Entry entry = (Map.Entry) GetCurrent();
        return new IXPDictionaryEntry() {
            public Object GetKey() { return entry.getKey(); }
            public Object GetValue() { return entry.getValue(); }
        };
    }
}
