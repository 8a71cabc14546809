/*
 * Wraps a java.util.HashMap behind capitalised dictionary methods, and each one forwards to the
 * single map held in hashMap. Every constructor and method except GetSynchronized catches any
 * exception and throws what XPException.GetInstance builds from it. GetElements, GetKeys and
 * GetEnumerator hand iterators over the map's live views to XPEnumerator or
 * XPDictionaryEnumerator. GetUnderlyingObject exposes the map itself.
 */
package com.bea.netuix.transformer.openfoundation.util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class XPHashtable implements IXPDictionary
{
  /**
   * The HashMap and XPHashtable constructors and Clone give this field a shallow copy. The
   * HashMap-taking constructor stores the caller's map as is.
   */
  protected HashMap hashMap;

  /**
   * Selectors for GetArray: KEYS yields the keys and VALUES yields the values in the same order.
   */
  public static final int KEYS = 0;
  public static final int VALUES = 1;

  public XPHashtable() {
    try {
      this.hashMap = new HashMap();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }
  /**
   * Keeps the given map itself, not a copy, so later changes made through either reference show in
   * both.
   */
  public XPHashtable(HashMap map) {
    try {
      this.hashMap = map;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }
  public XPHashtable(Hashtable _hashtable) {
    try {
      // Sized to the Hashtable's entry count before putAll copies every entry. A null argument
      // throws NullPointerException here, which is then wrapped.
      this.hashMap = new HashMap(_hashtable.size());
      this.hashMap.putAll(_hashtable);

    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPHashtable(int capacity) {
    try {
      this.hashMap = new HashMap(capacity);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }
  public XPHashtable(int capacity, float loadFactor) {
    try {
      this.hashMap = new HashMap(capacity, loadFactor);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPHashtable(XPHashtable hashtable) {
    try {
      // HashMap.clone is shallow: the new table has its own entries but shares the key and value
      // objects.
      this.hashMap = (HashMap)hashtable.GetUnderlyingObject().clone();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public void Clear() {
    try {
      this.hashMap.clear();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public Object Clone() {
    // Built empty first, then its fresh map is replaced by a clone of this one. Keys and values
    // therefore stay shared with the original.
    XPHashtable cloned = new XPHashtable();
    try {
      HashMap hmCloned = (HashMap)this.hashMap.clone();
      cloned.hashMap = hmCloned;
      return cloned;
    }
    catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Checks values, not keys, exactly like ContainsValue; use ContainsKey to test for a key.
   */
  public boolean Contains(Object _value) {
    try {
      return this.hashMap.containsValue(_value);
    }
    catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public boolean ContainsKey(Object key) {
    try {
      return this.hashMap.containsKey(key);
    }
    catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public boolean ContainsValue(Object _value) {
    try {
      return this.hashMap.containsValue(_value);
    }
    catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Walks the key set once, and for VALUES looks each key up again. Slot i of a VALUES array
   * therefore pairs with slot i of a KEYS array taken with no change in between. Example: the map
   * {a=1, b=2} might give KEYS [a, b] and VALUES [1, 2].
   */
  public Object[] GetArray(int type) {
    Object[] array = null;
    try {
      Iterator itKeys = this.hashMap.keySet().iterator();
      array = new Object[this.hashMap.size()];
      int i = 0;
      switch (type) {
      case KEYS:
        while (itKeys.hasNext()) {
          array[(i++)] = itKeys.next();
        }break;
      case VALUES:
        while (itKeys.hasNext()) {
          array[(i++)] = this.hashMap.get(itKeys.next());
        }break;
      default:
        // Any other type, say 2, lands here. This exception is itself caught below and passed to
        // XPException.GetInstance.
        throw new XPException("Type must be either KEYS or VALUES");
      }
      return array;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public Object GetElement(Object key) {
    try {
      return this.hashMap.get(key);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public IXPEnumerator GetElements() {
    try {
      // The enumerator holds an iterator over the live values view. HashMap iterators are
      // fail-fast, so changing the map while enumerating can throw
      // ConcurrentModificationException.
      return new XPEnumerator(this.hashMap.values().iterator());
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public IXPEnumerator GetKeys() {
    try {
      return new XPEnumerator(this.hashMap.keySet().iterator());
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public IXPDictionaryEnumerator GetEnumerator() {
    try {
      return new XPDictionaryEnumerator(this.hashMap.entrySet().iterator());
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public int GetSize() {
    try {
      return this.hashMap.size();
    }
    catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public boolean IsEmpty() {
    try {
      return this.hashMap.isEmpty();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public Object PutElement(Object key, Object _value) {
    try {
      // Returns the value previously stored under the key, or null when there was none or it was
      // null.
      return this.hashMap.put(key, _value);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }
  public Object RemoveElement(Object key) {
    try {
      return this.hashMap.remove(key);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Returns the live map, not a copy, so changes made to it show in this table.
   */
  public HashMap GetUnderlyingObject()
  {
    try {
      return this.hashMap;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public static XPSynchronizedHashtable GetSynchronized(XPHashtable hashtable)
  {
    return new XPSynchronizedHashtable(hashtable);
  }
}
