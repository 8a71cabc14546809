package com.bea.netuix.transformer.openfoundation.util;

/**
 * Cursor contract: XPArrayList's loops call MoveNext, and only read GetCurrent when it returns
 * true.
 */
public interface IXPEnumerator
{
    Object GetCurrent();

    boolean MoveNext();
}
