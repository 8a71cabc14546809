package com.bea.netuix.transformer.openfoundation.util;

/**
 * Key-value contract: get, put and remove by key, plus size. It can enumerate keys, values, or
 * key-value entries through IXPDictionaryEnumerator.
 */
public interface IXPDictionary
{
    boolean ContainsKey(Object key);

    IXPEnumerator GetKeys();

    IXPEnumerator GetElements();

    IXPDictionaryEnumerator GetEnumerator();

    Object GetElement(Object key);

    Object PutElement(Object key, Object value);

    Object RemoveElement(Object key);

    int GetSize();
}
