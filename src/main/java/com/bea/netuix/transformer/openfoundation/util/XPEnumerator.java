/*
 * Gives an Iterator the MoveNext/GetCurrent shape: MoveNext advances and caches the item, and
 * GetCurrent returns that cache without advancing, so it can be read many times.
 */
package com.bea.netuix.transformer.openfoundation.util;

import java.util.Iterator;

/**
 * Steps through an Iterator: MoveNext takes the next item, GetCurrent reads it.
 */
public class XPEnumerator implements IXPEnumerator
{
    private Iterator iterator;
    private Object current = null;

    public XPEnumerator(Iterator iterator)
    {
        this.iterator = iterator;
    }

    public Object GetCurrent()
    {
        return current;
    }

    public boolean MoveNext()
    {
        try {
            if (!iterator.hasNext()) {
                // At the end the last item stays in current.
                return false;
            }
            current = iterator.next();
            return true;
        }
        catch (Exception e) {
            throw XPException.GetInstance(e);
        }
    }
}
