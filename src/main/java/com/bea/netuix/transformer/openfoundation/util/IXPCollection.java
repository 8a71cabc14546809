/*
 * Collection contract used by this package: single and bulk add, insert and remove, membership
 * tests, IXPEnumerator traversal and array export. IXPList builds indexed access on top of it.
 */
package com.bea.netuix.transformer.openfoundation.util;

public interface IXPCollection
{
    /**
     * XPArrayList returns the new element's index, which is its size minus one after the append.
     */
    int Add(Object item);

    void AddRange(IXPCollection collection);

    void Clear();

    boolean Contains(Object value);

    boolean ContainsAll(IXPCollection collection);

    void Insert(int index, Object value);

    void InsertRange(int index, IXPCollection collection);

    boolean IsEmpty();

    IXPEnumerator GetEnumerator();

    int GetSize();

    void Remove(Object value);

    Object RemoveAt(int index);

    void RemoveAll(IXPCollection collection);

    void RetainAll(IXPCollection collection);

    Object[] ToArray();

    Object[] ToArray(Object[] array);

}
