package com.bea.netuix.transformer.openfoundation.util;

/**
 *  Implements a variable size array list that uses an array in the background to store elements.
 */
public class XPArrayList implements IXPList
{
    /**
     * Every operation delegates to this list. Failures such as a bad index are rethrown through
     * XPException.GetInstance.
     */
    private java.util.ArrayList arrayList;

    /**
     * Create a new XPArrayList instance.
     */
    public XPArrayList()
    {
        try
        {
            arrayList = new java.util.ArrayList();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Create a new XPArrayList instance with the given capacity.
     */
    public XPArrayList(int initialCapacity)
    {
        try
        {
            // A negative capacity makes ArrayList throw IllegalArgumentException, which is
            // rethrown.
            arrayList = new java.util.ArrayList(initialCapacity);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Create a new XPArrayList instance with the elements from the specified collection.
     */
    public XPArrayList(java.util.Collection list)
    {
        try
        {
            this.arrayList = new java.util.ArrayList();
            // A null collection throws NullPointerException here, which is rethrown.
            arrayList.addAll(list);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Appends the current list with the specified elements.
     */
    public int Add(Object value)
    {
        try
        {
            arrayList.add(value);
            // The new element is always last, so its index is size - 1. Adding to an empty list
            // returns 0.
            return (arrayList.size() - 1);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Appends the current list with the specified range from the source list.
     */
    public void AddRange(IXPCollection collection)
    {
        try
        {
            IXPEnumerator enumElements = collection.GetEnumerator();
            while (enumElements.MoveNext())
            {
                arrayList.add(enumElements.GetCurrent());
            }
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Removes all elements from the collection.
     */
    public void Clear()
    {
        try
        {
            arrayList.clear();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Creates a clone of this instance
     */
    public Object Clone()
    {
        // The empty ArrayList built by this constructor is replaced by the clone below.
        XPArrayList cloned = new XPArrayList();
        try
        {
            // Shallow copy. The clone holds the same element objects, but adding or removing in
            // one list does not affect the other.
            java.util.ArrayList alCloned = (java.util.ArrayList) arrayList.clone();
            cloned.arrayList = alCloned;
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
        return cloned;
    }

    /**
     * Returns a value indicating whether the list contains a value.
     */
    public boolean Contains(Object value)
    {
        try
        {
            return arrayList.contains(value);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns true if all elements of the source list are contained in the target list.
     */
    public boolean ContainsAll(IXPCollection collection)
    {
        try
        {
            IXPEnumerator enumElements = collection.GetEnumerator();
            boolean contains = true;
            // The assignment in the condition stops at the first missing element. An empty
            // collection leaves contains true.
            while (enumElements.MoveNext() && (contains = arrayList.contains(enumElements.GetCurrent())))
                ;

            return contains;
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns the element at the specified index.
     */
    public Object GetElement(int index)
    {
        try
        {
            return arrayList.get(index);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns an enumerator for this list.
     */
    public IXPEnumerator GetEnumerator()
    {
        try
        {
            return new XPEnumerator(arrayList.iterator());
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Gets the size of the list.
     */
    public int GetSize()
    {
        try
        {
            return arrayList.size();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes through it show up in this
     * XPArrayList.
     */
    public java.util.ArrayList GetUnderlyingObject()
    {
        try
        {
            return arrayList;
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns the list index of the specified value.
     */
    public int IndexOf(Object value)
    {
        try
        {
            return arrayList.indexOf(value);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Inserts a new element at the specified index.
     */
    public void Insert(int index, Object value)
    {
        try
        {
            // index may equal GetSize to append. A larger or negative index throws.
            arrayList.add(index, value);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Inserts a range of source list elements to the specified location.
     */
    public void InsertRange(int index, IXPCollection collection)
    {
        try
        {
            IXPEnumerator enumElements = collection.GetEnumerator();
            while (enumElements.MoveNext())
            {
                // Advancing index keeps the source order. For example, inserting [a, b] at 1 into
                // [x, y] gives [x, a, b, y].
                arrayList.add(index, enumElements.GetCurrent());
                index++;
            }
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Gets a value indicating whether the array is empty
     */
    public boolean IsEmpty()
    {
        try
        {
            return arrayList.isEmpty();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Retrieves the last index of the specified object in this collection.
     */
    public int LastIndexOf(Object value)
    {
        try
        {
            return arrayList.lastIndexOf(value);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Removes the specified value from the list.
     */
    public void Remove(Object value)
    {
        try
        {
            // value is typed Object, so remove(Object) is chosen even for an Integer, never
            // remove(int). Only the first equal element goes, and an absent value is ignored.
            arrayList.remove(value);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Removes from the collection the elements which are contained in a specified collection.
     */
    public void RemoveAll(IXPCollection collection)
    {
        try
        {
            IXPEnumerator enumElements = collection.GetEnumerator();
            while (enumElements.MoveNext())
            {
                // Removes one occurrence per enumerated element. For example, [a, a] minus [a]
                // leaves [a].
                arrayList.remove(enumElements.GetCurrent());
            }
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Removes the element at the specified index.
     */
    public Object RemoveAt(int index)
    {
        Object value = null;
        try
        {
            // Later elements shift left by one.
            value = arrayList.remove(index);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }

        return value;
    }

    /**
     * Retains all the elements that are contained in a specified collection.
     */
    public void RetainAll(IXPCollection collection)
    {
        try
        {
            // Iterator.remove lets elements be dropped during the scan without
            // ConcurrentModificationException.
            java.util.Iterator elements = arrayList.iterator();

            while (elements.hasNext())
            {
                // Membership is decided by the other collection's Contains.
                if (!collection.Contains(elements.next()))
                {
                    elements.remove();
                }
            }
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Sets the specified index with the specified value.
     */
    public Object SetElement(int index, Object value)
    {
        try
        {
            return arrayList.set(index, value);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns an array of the objects in this collection.
     */
    public Object[] ToArray()
    {
        try
        {
            return arrayList.toArray();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns an array of the objects in this collection,
     * of the runtime type specified in the parameter.
     */
    public Object[] ToArray(Object[] array)
    {
        try
        {
            // If array is large enough it is filled, and the slot after the last element is set to
            // null. Otherwise a new array of the same runtime type is returned.
            return arrayList.toArray(array);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }
}
