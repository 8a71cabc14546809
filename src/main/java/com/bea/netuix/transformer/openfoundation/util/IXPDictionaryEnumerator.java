package com.bea.netuix.transformer.openfoundation.util;

/**
 * Enumerator over a dictionary that also exposes the current item as a key-value entry.
 */
public interface IXPDictionaryEnumerator extends IXPEnumerator
{
    IXPDictionaryEntry GetCurrentDictionaryEntry();
}
