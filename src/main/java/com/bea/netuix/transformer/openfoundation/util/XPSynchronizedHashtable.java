package com.bea.netuix.transformer.openfoundation.util;

import java.util.HashMap;

/**
 * A hashtable that delegates to an internal <code>XPHashtable</code> and synchronizes every
 * access on it.  It can be queried whether it contains an element or a key, return an array
 * of all the keys or values in the object, or retrieve an enumeration.</p>
 * Equivalents to System.Collections.Hashtable and System.Collections.Hashtable.Synchronized.
 */
public class XPSynchronizedHashtable extends XPHashtable implements IXPDictionary {

    /**
     * Every method here delegates to this inner table and locks on it, not on this object. Each
     * call is atomic by itself, but a ContainsKey followed by a PutElement is two separate locked
     * steps.
     */
    private XPHashtable hashtable;

    /** Specifies what type of array to retrieve when calling <code>GetArray()</code>.
        This type specifies to retrieve an array of the keys
        stored in the <code>Hashtable</code> object.  */
    public static final int KEYS = 0;

    /** Specifies what type of array to retrieve when calling <code>GetArray()</code>.
      * This type specifies to retrieve an array of values stored in the Hashtable object. */
    public static final int VALUES = 1;

    /** Constructs a new empty dictionary. */
    public XPSynchronizedHashtable() {
        hashtable = new XPHashtable();
    }

    /** Constructs a new, empty hashtable with the specified initial capacity.
      * @param       initialCapacity     The initial capacity of the hashtable.*/
    public XPSynchronizedHashtable(int initialCapacity) {
        hashtable = new XPHashtable(initialCapacity);
    }

    /** Constructs a new, empty hashtable with the specified initial capacity
     * and the specified load factor.
     * 
     * @param   initialCapacity   Initial capacity specified in the <code>Hashtable</code> object.
     * @param   loadFactor        Load factor of the <code>Hashtable</code> object.
     */
    public XPSynchronizedHashtable(int initialCapacity, float loadFactor) {
        hashtable = new XPHashtable(initialCapacity, loadFactor);
    }

    /** Constructs a new hashtable with the same mappings as the specified Hashtable object. */
    public XPSynchronizedHashtable(XPHashtable ht) {
        hashtable = new XPHashtable(ht);
    }

    /**
     * Removes all elements from this dictionary object.</p>
     * Equivalent to System.Collections.Hashtable.Clear().
     * @throws      XPException
     */
    public void Clear() {
        // Any exception from the inner table is passed through XPException.GetInstance. Every
        // method in this class follows the same pattern.
        try {
            synchronized(hashtable) {
                hashtable.Clear();
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Returns a shallow copy of this dictionary.</p>
     * Equivalent to System.Collections.Hashtable.Clone().
     * @return                          The shallow copy.
     * @throws      XPException
     */
    public Object Clone() {
        try {
            synchronized(hashtable) {
                // The copy is taken while the lock is held, so no concurrent put or remove through
                // this class can interleave with it.
                return hashtable.Clone();
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Determines whether the specified <code>XPSynchronizedHashtable</code> contains the specified value.</p>
     * Equivalent to System.Collections.Hashtable.Contains().
     * @param       _value      The <code>Object</code> to locate in the <code>XPSynchronizedHashtable</code>.
     *                           The value can be <code>null</code> (<code>Nothing</code> in VB).
     * @return                  <code>true</code> if the <code>XPSynchronizedHashtable</code> contains an element
     *                           with the specified <code>Object</code> as its value; otherwise, <code>false</code>.
     * @throws      XPException
     */
    public boolean Contains(Object _value) {
        try {
            synchronized(hashtable) {
                return hashtable.Contains(_value);
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Determines whether the specified <code>XPSynchronizedHashtable</code> contains a specific key.</p>
     * Equivalent to System.Collections.Hashtable.ContainsKey().
     * @param       key         The key to locate in the <code>XPSynchronizedHashtable</code>.
     * @return                  <code>true</code> if the <code>XPSynchronizedHashtable</code> contains an element
     *                           with the specified key; otherwise, <code>false</code>.
     * @throws      XPException
     */
    public boolean ContainsKey(Object key) {
        try {
            synchronized(hashtable) {
                return hashtable.ContainsKey(key);
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Determines whether this <code>XPSynchronizedHashtable</code> contains the specified value.</p>
     * Equivalent to System.Collections.Hashtable.ContainsValue().
     * @param       _value      The <code>Object</code> to locate in the <code>XPSynchronizedHashtable</code>.
     *                           The value can be <code>null</code> (<code>Nothing</code> in VB).
     * @return                  <code>true</code> if the <code>XPSynchronizedHashtable</code> contains an element
     *                           with the specified <code>Object</code> as its value; otherwise, <code>false</code>.
     * @throws      XPException
     */
    public boolean ContainsValue(Object _value) {
        try {
            synchronized(hashtable) {
                return hashtable.ContainsValue(_value);
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Retrieves an array of all keys or all values in this object.</p>
     * Equivalent to java.util.HashMap.keySet().toArray() and java.util.HashMap.values().toArray().
     * @param       type        Specifies the type of array to retrieve: either <code>KEYS</code> or <code>VALUES</code>.
     * @return                  An array of values or keys, as indicated by parameter <code>type</code>.
     * @throws      XPException
     */
    public Object[] GetArray(int type) {
        try {
            synchronized(hashtable) {
                // type is expected to be KEYS (0) or VALUES (1). What any other value does is
                // decided by the inner table's GetArray.
                return hashtable.GetArray(type);
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Returns the value to which the specified key is mapped in this dictionary.</p>
     * Equivalent to java.util.HashMap.get().
     * @param       key         The key whose associated value is to be returned.
     * @return                  The value to which the key is mapped in this dictionary. Returns <code>null</code> if
     *                           the dictionary contains no mapping for this key.
     * @throws      XPException
     */
    public Object GetElement(Object key) {
        try {
            synchronized(hashtable) {
                return hashtable.GetElement(key);
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Returns an enumeration of the values in this dictionary.</p>
     * Equivalent to java.util.HashMap.values().iterator().
     * @return                  An enumeration of the values in this dictionary.
     * @throws      XPException
     */
    public IXPEnumerator GetElements() {
        try {
            synchronized(hashtable) {
                // Only obtaining the enumerator holds the lock. Stepping through it afterwards
                // runs outside this lock.
                return hashtable.GetElements();
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Returns an enumeration of the keys in this dictionary.</p>
     * Equivalent to java.util.HashMap.keySet().iterator().
     * @return                  An enumeration of the keys in this dictionary.
     * @throws      XPException
     */
    public IXPEnumerator GetKeys() {
        try {
            synchronized(hashtable) {
                // Only obtaining the enumerator holds the lock. Stepping through it afterwards
                // runs outside this lock.
                return hashtable.GetKeys();
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Returns the number of elements in this XPSynchronizedHashtable.</p>
     * Equivalent to System.Collections.Hashtable.getCount().
     * @return                  The number of elements in this dictionary.
     * @throws      XPException
     */
    public int GetSize() {
        try {
            synchronized(hashtable) {
                // The count is exact only at the moment the lock is held and may change as soon as
                // it is released.
                return hashtable.GetSize();
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Tests if this dictionary maps no keys to values.</p>
     * Equivalent to System.Collections.Hashtable.IsEmpty().
     * @return                  <code>true</code> if this XPSynchronizedHashtable maps no keys to values; <code>false</code> otherwise.
     * @throws      XPException
     */
    public boolean IsEmpty() {
        try {
            synchronized(hashtable) {
                return hashtable.IsEmpty();
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Maps the specified <code>key</code> to the specified
     * <code>value</code> in this dictionary.</p>
     * Equivalent to java.util.HashMap.put().
     * @param       key         The dictionary key.
     * @param       _value      The value.
     * @return                  The previous value of the specified key in this dictionary,
     *                           or <code>null</code> if it did not have one.
     * @throws      XPException
     */
    public Object PutElement(Object key, Object _value) {
        try {
            synchronized(hashtable) {
                // Replacing the value and reading the previous one happen in one locked step, so
                // two concurrent puts on the same key each see a distinct prior value.
                return hashtable.PutElement(key, _value);
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Removes the key (and its corresponding value) from this dictionary.</p>
     * Equivalent to java.util.HashMap.remove().
     * @param       key         The dictionary key.
     * @return                  The value to which the key had been mapped in this dictionary,
     *                           or <code>null</code> if the key did not have a mapping.
     * @throws      XPException
     */
    public Object RemoveElement(Object key) {
        try {
            synchronized(hashtable) {
                return hashtable.RemoveElement(key);
            }
        }
        catch(Exception ex) {
            throw XPException.GetInstance(ex);
        }
    }

    /**
     * Returns the underlying <code>HashMap</code> of the wrapped hashtable.</p>
     * Provided to facilitate the easy inter-operability of OpenFoundation objects with
     * standard Java methods.
     *
     * @return                  The underlying map.
     * @throws      XPException
     */
    public HashMap GetUnderlyingObject() {
        // Only fetching the map is locked. Any later use of the returned HashMap is not guarded by
        // this lock.
        HashMap result = null;  
        try {
            synchronized(hashtable) {
                result = hashtable.GetUnderlyingObject();
            }
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
        return (result);
    }

    /**
     * Returns a dictionary enumerator of the wrapped hashtable.
     * @throws      XPException
     */
    public IXPDictionaryEnumerator GetEnumerator() {
        try {
            synchronized(hashtable) {
                return hashtable.GetEnumerator();
            }
        } catch (Exception e) {
            throw XPException.GetInstance(e);
        }
    }
}
