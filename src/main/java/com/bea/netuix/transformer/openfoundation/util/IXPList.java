package com.bea.netuix.transformer.openfoundation.util;

/**
 * Adds index-based read and replace to IXPCollection. XPArrayList implements it over a
 * java.util.ArrayList.
 */
public interface IXPList extends IXPCollection
{
    Object GetElement(int index);

    Object SetElement(int index, Object value);
}
