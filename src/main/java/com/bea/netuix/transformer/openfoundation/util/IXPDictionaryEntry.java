package com.bea.netuix.transformer.openfoundation.util;

/**
 * One key-value pair, as returned by IXPDictionaryEnumerator.GetCurrentDictionaryEntry.
 */
public interface IXPDictionaryEntry
{
    Object GetKey();

    Object GetValue();
}
