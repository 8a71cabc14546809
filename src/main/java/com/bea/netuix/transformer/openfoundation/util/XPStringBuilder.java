/*
 * Wraps a java.lang.StringBuilder with capitalised methods that forward to it. Each constructor
 * and method except ToString catches any exception and throws what XPException.GetInstance makes
 * of it. Mutating methods return this so calls can be chained: new
 * XPStringBuilder().Append("a").Append(1).ToString() gives "a1". Offsets and lengths follow
 * StringBuilder's rules, so an index out of range surfaces through XPException.GetInstance.
 */
package com.bea.netuix.transformer.openfoundation.util;

public final class XPStringBuilder
{
  /**
   * All text lives in this builder; length and capacity are read from it on each call.
   */
  private StringBuilder stringBuffer;

  public XPStringBuilder()
  {
    try {
      this.stringBuffer = new StringBuilder();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Capacity is only the initial buffer size, not a length. A negative value makes StringBuilder
   * throw NegativeArraySizeException, which is wrapped.
   */
  public XPStringBuilder(int capacity)
  {
    try {
      this.stringBuffer = new StringBuilder(capacity);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * A null string makes StringBuilder throw NullPointerException, which is wrapped like any other
   * failure.
   */
  public XPStringBuilder(String str)
  {
    try {
      this.stringBuffer = new StringBuilder(str);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Stores the caller's builder itself, so appends through either object change the same text.
   */
  public XPStringBuilder(StringBuilder stringBuffer)
  {
    try {
      this.stringBuffer = stringBuffer;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Append(boolean _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Append(char _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * A null array makes StringBuilder throw NullPointerException. Append(Object) and Append(String)
   * instead add the text "null".
   */
  public XPStringBuilder Append(char[] _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Appends length chars starting at offset in the array: {'a','b','c','d'} with offset 1 and
   * length 2 appends "bc".
   */
  public XPStringBuilder Append(char[] _value, int offset, int length)
  {
    try {
      this.stringBuffer.append(_value, offset, length);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Append(double _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Append(int _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Append(long _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Append(Object _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Append(String _value)
  {
    try {
      this.stringBuffer.append(_value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * The third argument is a length, not an end index: "hello", 1, 3 appends "ell". The string is
   * copied to a char array, and the array overload checks offset and length against the string's
   * length.
   */
  public XPStringBuilder Append(String _value, int offset, int length)
  {
    try {
      this.stringBuffer.append(_value.toCharArray(), offset, length);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public char CharAt(int index)
  {
    try {
      return this.stringBuffer.charAt(index);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Returns the capacity after growing, which may exceed minimumCapacity because StringBuilder
   * grows by its own rule. A non-positive value leaves the capacity unchanged.
   */
  public int EnsureCapacity(int minimumCapacity)
  {
    try {
      this.stringBuffer.ensureCapacity(minimumCapacity);
      return this.stringBuffer.capacity();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public int GetCapacity()
  {
    try {
      return this.stringBuffer.capacity();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public int GetLength()
  {
    try {
      return this.stringBuffer.length();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, boolean _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, char _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, char[] _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * index is where the text goes in this builder; offset and length pick the slice of the array.
   * Insert(0, {'x','y','z'}, 1, 2) on "ab" gives "yzab".
   */
  public XPStringBuilder Insert(int index, char[] _value, int offset, int length)
  {
    try {
      this.stringBuffer.insert(index, _value, offset, length);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, double _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, int _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, long _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, Object _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Insert(int offset, String _value)
  {
    try {
      this.stringBuffer.insert(offset, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Arguments mean the same as in the char-array overload: index and length choose a slice of
   * _value, and offset is the position here. Insert(1, "wxyz", 2, 2) on "ab" gives "ayzb".
   */
  public XPStringBuilder Insert(int offset, String _value, int index, int length)
  {
    try {
      // The whole string is copied, so index plus length must not exceed its length or the insert
      // below throws.
      char[] buffer = new char[_value.length()];
      _value.getChars(0, _value.length(), buffer, 0);

      this.stringBuffer.insert(offset, buffer, index, length);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * end is exclusive and StringBuilder.delete clamps it to the current length. On "hello",
   * Remove(1, 3) gives "hlo" and Remove(1, 99) gives "h".
   */
  public XPStringBuilder Remove(int start, int end)
  {
    try {
      this.stringBuffer.delete(start, end);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder RemoveCharAt(int start)
  {
    try {
      this.stringBuffer.deleteCharAt(start);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Replace(int start, int end, String _value)
  {
    try {
      // As in Remove, end is exclusive and clamped, and the slice is replaced even when the
      // lengths differ. On "hello", Replace(1, 4, "EY") gives "hEYo".
      this.stringBuffer.replace(start, end, _value);
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public XPStringBuilder Reverse()
  {
    try {
      this.stringBuffer.reverse();
      return this;
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public void SetCharAt(int index, char ch)
  {
    try {
      this.stringBuffer.setCharAt(index, ch);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public void SetLength(int length)
  {
    try {
      // Shortening truncates, and lengthening pads with characters of code 0. A negative length
      // throws, and that exception is wrapped.
      this.stringBuffer.setLength(length);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  public String Substring(int start)
  {
    try {
      return this.stringBuffer.substring(start);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * end is exclusive: on "hello", Substring(1, 3) returns "el".
   */
  public String Substring(int start, int end)
  {
    try {
      return this.stringBuffer.substring(start, end);
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }

  /**
   * Delegates to toString, so both spellings share one wrapped implementation.
   */
  public String ToString() {
    return toString();
  }

  public String toString()
  {
    try {
      return this.stringBuffer.toString();
    } catch (Exception e) {
      throw XPException.GetInstance(e);
    }
  }
}
