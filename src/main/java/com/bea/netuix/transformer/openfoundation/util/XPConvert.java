/*
 * Converts values among Java's primitive types, their boxed wrappers and String, throwing this
 * package's exceptions where a plain cast would wrap or a parse would fail. Each target type has a
 * set of static overloads, one per source type. Each Object overload tests the wrapper type in a
 * fixed order and forwards the unboxed value to the primitive overload of the same kind, or to the
 * String overload, which parses text with the standard library parser. Numeric narrowing checks
 * the range first and only then casts, so in-range fractions truncate toward zero. The class keeps
 * no state, so calls need no particular order.
 */
package com.bea.netuix.transformer.openfoundation.util;

import java.io.UnsupportedEncodingException;

public class XPConvert {
  public static boolean ToBoolean(boolean value) {
    return value;
  }

  public static boolean ToBoolean(byte value) {
    // Any nonzero byte is true, so both 1 and -1 give true; only 0 gives false.
    return !(value == 0);
  }

  public static boolean ToBoolean(char value) {
    // Always throws, so ToBoolean(Object) also throws on a Character instead of reading its code.
    throw new XPFormatException("Conversion from char to boolean not supported");
  }

  public static boolean ToBoolean(double value) {
    // NaN compares unequal to 0 and so yields true, while -0.0 equals 0 and yields false.
    return !(value == 0);
  }

  public static boolean ToBoolean(short value) {
    return !(value == 0);
  }

  public static boolean ToBoolean(int value) {
    return !(value == 0);
  }

  public static boolean ToBoolean(long value) {
    return !(value == 0);
  }

  /**
   * Dispatches on the runtime wrapper type to the primitive overload of the same kind, so that
   * overload's rules hold here too; for example an Integer 5 goes to ToBoolean(int) and gives
   * true. Any type not listed, such as a BigDecimal, reaches the final throw.
   */
  public static boolean ToBoolean(Object value) {
    // null check 
    if (null == value) {
      // Null is rejected with an exception here, unlike ToString(Object), which returns null for
      // it.
      throw new XPNullPointerException("Cannot convert null value to boolean");
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToBoolean(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToBoolean(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToBoolean(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToBoolean(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToBoolean(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToBoolean(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToBoolean(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToBoolean(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToBoolean((String)value);
    }

    // unknown type 
    throw new XPFormatException(
      "Conversion from Object of type " + value.getClass() + " to boolean not supported");
  }

  public static boolean ToBoolean(float value) {
    // Same zero test as the double overload: 0.0f and -0.0f give false, NaN gives true.
    return !(value == 0);
  }

  /**
   * Matching is exact and case-sensitive, so only the six literals tested below are accepted;
   * "TRUE", "yes" or " true" with a space all reach the final throw.
   */
  public static boolean ToBoolean(String value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Value cannot be null");
    }

    // "true" 
    if (value.equals("true")) {
      return true;
    }

    // "True" 
    if (value.equals("True")) {
      return true;
    }

    // "1" 
    if (value.equals("1")) {
      // "1" and "0" are accepted alongside the words, but other digits such as "2" are not.
      return true;
    }

    // "false" 
    if (value.equals("false")) {
      return false;
    }

    // "False" 
    if (value.equals("False")) {
      return false;
    }

    // "0" 
    if (value.equals("0")) {
      return false;
    }

    // else 
    throw new XPFormatException("String value " + value
                                + " cannot be parsed into a boolean value. String must be \"true\", " +
                                "\"True\", \"false\", or \"False\".");
  }

  // **************************************/
  // 
  // byte conversions 
  // 
  // * ************************************

  public static byte ToByte(boolean value) {
    // true maps to 1 and false to 0; every numeric boolean overload in this class uses the same
    // mapping.
    if (value) {
      return 1;
    }
    return 0;
  }

  public static byte ToByte(byte value) {
    return value;
  }

  public static byte ToByte(char value) {
    // char is unsigned, so only the upper bound needs checking: 'A' (65) passes as 65, while a
    // char with code 128 throws.
    if (Byte.MAX_VALUE < value) {
      throw new XPFormatException("The value " + value + " is greater than the maximum byte " +
                                  Byte.MAX_VALUE);
    }
    return (byte)value;
  }

  /**
   * The check runs before the cast, so a value just past a bound is rejected instead of truncated:
   * 127.5 throws because 127 < 127.5, while 126.9 passes and casts to 126, and -0.9 casts to 0.
   * NaN fails both comparisons and casts to 0.
   */
  public static byte ToByte(double value) {
    // check domain 
    if (Byte.MAX_VALUE < value || value < Byte.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum byte " +
                                  Byte.MAX_VALUE + " or " +
                                  "lower than the minimum byte " + Byte.MIN_VALUE);
    }

    // return 
    return (byte)value;
  }

  public static byte ToByte(short value) {
    // check domain 
    if (Byte.MAX_VALUE < value || value < Byte.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum byte " +
                                  Byte.MAX_VALUE + " or " +
                                  "lower than the minimum byte " + Byte.MIN_VALUE);
    }

    // return 
    return (byte)value;
  }

  /**
   * Out-of-range values throw instead of wrapping: a bare cast would turn 200 into -56, but the
   * check rejects it first.
   */
  public static byte ToByte(int value) {
    // check domain 
    if (Byte.MAX_VALUE < value || value < Byte.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum byte " +
                                  Byte.MAX_VALUE + " or " +
                                  "lower than the minimum byte " + Byte.MIN_VALUE);
    }

    // return 
    return (byte)value;
  }

  /**
   * The comparison is done in long, so even very large inputs are tested exactly before the
   * narrowing cast.
   */
  public static byte ToByte(long value) {
    // check domain 
    if (Byte.MAX_VALUE < value || value < Byte.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum byte " +
                                  Byte.MAX_VALUE + " or " +
                                  "lower than the minimum byte " + Byte.MIN_VALUE);
    }

    // return 
    return (byte)value;
  }

  /**
   * Uses the same dispatch order as ToBoolean(Object); a Character goes to ToByte(char) and a
   * Float to ToByte(float), each with its own range rules.
   */
  public static byte ToByte(Object value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Cannot convert null value to byte");
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToByte(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToByte(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToByte(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToByte(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToByte(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToByte(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToByte(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToByte(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToByte((String)value);
    }

    // unknown type 
    throw new XPFormatException("Conversion from Object of type " + value.getClass() +
                                " to byte not supported");
  }

  /**
   * Same checks as the double overload; both bounds convert to float exactly, so 127.0f passes and
   * 127.5f throws.
   */
  public static byte ToByte(float value) {
    // check domain 
    if (Byte.MAX_VALUE < value || value < Byte.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum byte " +
                                  Byte.MAX_VALUE + " or " +
                                  "lower than the minimum byte " + Byte.MIN_VALUE);
    }

    // return 
    return (byte)value;
  }

  public static byte ToByte(String value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Value cannot be null");
    }

    // parse 
    try {
      // Byte.parseByte reads signed decimal text in the range -128 to 127, so "200", "0x10", "1.0"
      // or " 5" raise NumberFormatException.
      return Byte.parseByte(value);
    }

    // catch conversion exception 
    catch (NumberFormatException ex) {
      // The parse failure is rethrown as whatever XPException.GetInstance builds from it, so
      // callers see this package's exception type.
      throw XPException.GetInstance(ex);
    }
  }

  // **************************************/
  // 
  // char conversions 
  // 
  // * ************************************

  public static char ToChar(int value) {
    // check domain 
    if (Character.MAX_VALUE < value || value < Character.MIN_VALUE) {
      // Reached for ints outside 0 to 65535, since Character.MIN_VALUE and MAX_VALUE promote to
      // those ints; -1 and 65536 throw, while 65 becomes 'A'.
      throw new XPFormatException("The value " + value + " is greater than the maximum character " +
                                  Character.MAX_VALUE + " or " +
                                  "lower than the minimum character " + Character.MIN_VALUE);
    }

    // return 
    return (char)value;
  }

  // **************************************/
  // 
  // double conversions 
  // 
  // * ************************************

  public static double ToDouble(boolean value) {
    if (value) {
      // true gives 1.0 and false gives 0.0.
      return 1;
    }
    return 0;
  }

  public static double ToDouble(byte value) {
    // Widening from byte is exact, so no check is needed.
    return value;
  }

  @Deprecated
  public static double ToDouble(char value) {
    throw new XPFormatException("Conversion from char to double not supported");
  }

  public static double ToDouble(double value) {
    return value;
  }

  public static double ToDouble(short value) {
    return value;
  }

  public static double ToDouble(int value) {
    return value;
  }

  public static double ToDouble(long value) {
    // Longs beyond 2^53 in magnitude may round: 9007199254740993 becomes 9007199254740992.0.
    return value;
  }

  public static double ToDouble(Object value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Cannot convert null value to double");
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToDouble(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToDouble(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToDouble(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToDouble(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToDouble(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToDouble(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToDouble(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToDouble(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToDouble((String)value);
    }

    // unknown type 
    throw new XPFormatException("Conversion from Object of type " + value.getClass() +
                                " to double not supported");
  }

  public static double ToDouble(float value) {
    // Widening float to double is exact but shows the float's binary error, so 0.1f becomes
    // 0.10000000149011612.
    return value;
  }

  public static double ToDouble(String value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Value cannot be null");
    }

    // parse 
    try {
      // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3", "NaN" and
      // "Infinity", so those convert without error.
      return Double.parseDouble(value);
    }

    // catch conversion exception 
    catch (NumberFormatException ex) {
      // Unlike the other String parsers here, builds a message carrying the input text before
      // passing the cause to XPException.GetInstance.
      throw XPException.GetInstance("Cannot convert " + value + " to Double:" + ex.getMessage(), ex);
    }
  }

  // **************************************/
  // 
  // short conversions 
  // 
  // * ************************************

  public static short ToShort(boolean value) {
    if (value) {
      return 1;
    }
    return 0;
  }

  public static short ToShort(byte value) {
    return value;
  }

  public static short ToShort(char value) {
    // Only an upper bound is needed because char is unsigned: code 32767 passes, code 32768
    // throws.
    if (Short.MAX_VALUE < value) {
      throw new XPFormatException("The value " + value + " is greater than the maximum short " +
                                  Short.MAX_VALUE);
    }
    return (short)value;
  }

  /**
   * 32767.5 throws because it exceeds the bound, 32766.9 becomes 32766, and NaN passes both tests
   * and becomes 0.
   */
  public static short ToShort(double value) {
    // check domain 
    if (Short.MAX_VALUE < value || value < Short.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum short " +
                                  Short.MAX_VALUE + " or " +
                                  "lower than the minimum short " + Short.MIN_VALUE);
    }

    // return 
    return (short)value;
  }

  public static short ToShort(short value) {
    return value;
  }

  public static short ToShort(int value) {
    // check domain 
    if (Short.MAX_VALUE < value || value < Short.MIN_VALUE) {
      // Reached when the value cannot fit; a bare cast would wrap 70000 to 4464, so the check
      // throws instead.
      throw new XPFormatException("The value " + value + " is greater than the maximum short " +
                                  Short.MAX_VALUE + " or " +
                                  "lower than the minimum short " + Short.MIN_VALUE);
    }

    // return 
    return (short)value;
  }

  public static short ToShort(long value) {
    // check domain 
    if (Short.MAX_VALUE < value || value < Short.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum short " +
                                  Short.MAX_VALUE + " or " +
                                  "lower than the minimum short " + Short.MIN_VALUE);
    }

    // return 
    return (short)value;
  }

  /**
   * Same dispatch order as the other Object overloads; a Float goes to ToShort(float) and a String
   * to Short.parseShort.
   */
  public static short ToShort(Object value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Cannot convert null value to short");
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToShort(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToShort(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToShort(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToShort(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToShort(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToShort(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToShort(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToShort(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToShort((String)value);
    }

    // unknown type 
    throw new XPFormatException("Conversion from Object of type " + value.getClass() +
                                " to short not supported");
  }

  /**
   * Same checks as the double overload; the short bounds are exact in float, so 32767.0f passes
   * and 32767.5f throws.
   */
  public static short ToShort(float value) {
    // check domain 
    if (Short.MAX_VALUE < value || value < Short.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum short " +
                                  Short.MAX_VALUE + " or " +
                                  "lower than the minimum short " + Short.MIN_VALUE);
    }

    // return 
    return (short)value;
  }

  public static short ToShort(String value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Value cannot be null");
    }

    // parse 
    try {
      // Short.parseShort takes signed decimal text from -32768 to 32767; anything else fails and
      // goes through XPException.GetInstance.
      return Short.parseShort(value);
    }

    // catch conversion exception 
    catch (NumberFormatException ex) {
      throw XPException.GetInstance(ex);
    }
  }

  // **************************************/
  // 
  // integer conversions 
  // 
  // * ************************************

  public static int ToInteger(boolean value) {
    if (value) {
      return 1;
    }
    return 0;
  }

  public static int ToInteger(byte value) {
    return value;
  }

  /**
   * Unlike the char overloads for boolean, double and float, this returns the UTF-16 code unit, so
   * 'A' gives 65; ToInteger(Object) uses it for Character input.
   */
  @Deprecated
  public static int ToInteger(char value) {
    return value;
  }

  /**
   * 2147483647.0 passes and stays exact, 2147483647.5 throws because it exceeds the bound, and 3.9
   * truncates to 3. NaN fails both comparisons, slips through and casts to 0.
   */
  public static int ToInteger(double value) {
    if (Integer.MAX_VALUE < value || value < Integer.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum integer " +
                                  Integer.MAX_VALUE + " or " +
                                  "lower than the minimum integer " + Integer.MIN_VALUE);
    }

    // return 
    return (int)value;
  }

  public static int ToInteger(short value) {
    return value;
  }

  public static int ToInteger(int value) {
    return value;
  }

  public static int ToInteger(long value) {
    // 2147483648L throws, and -2147483648L is the lowest value accepted.
    if (Integer.MAX_VALUE < value || value < Integer.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum integer " +
                                  Integer.MAX_VALUE + " or " +
                                  "lower than the minimum integer " + Integer.MIN_VALUE);
    }

    // return 
    return (int)value;
  }

  /**
   * Same dispatch order as the other Object overloads; a Float goes to ToInteger(float), whose
   * upper bound test uses <= instead of the double overload's <.
   */
  public static int ToInteger(Object value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Cannot convert null value to integer");
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToInteger(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToInteger(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToInteger(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToInteger(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToInteger(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToInteger(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToInteger(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToInteger(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToInteger((String)value);
    }

    // unknown type 
    throw new XPFormatException("Conversion from Object of type " + value.getClass() +
                                " to integer not supported");
  }

  public static int ToInteger(float value) {
    // Integer.MAX_VALUE is promoted to float here and rounds up to 2147483648f, so the check
    // excludes that bound itself. NaN passes and casts to 0.
    // Fractions truncate toward zero, so -3.7f gives -3.
    if (Integer.MAX_VALUE <= value || value < Integer.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum integer " +
                                  Integer.MAX_VALUE + " or " +
                                  "lower than the minimum integer " + Integer.MIN_VALUE);
    }

    // return 
    return (int)value;
  }

  public static int ToInteger(String value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Value cannot be null");
    }

    // parse 
    try {
      // Integer.parseInt needs plain signed decimal digits, so "12.0", "1e3" and " 12" fail and
      // are rethrown through XPException.GetInstance.
      return Integer.parseInt(value);
    }

    // catch conversion exception 
    catch (NumberFormatException ex) {
      throw XPException.GetInstance(ex);
    }
  }

  // **************************************/
  // 
  // long conversions 
  // 
  // * ************************************

  public static long ToLong(boolean value) {
    if (value) {
      return 1;
    }
    return 0;
  }

  public static long ToLong(byte value) {
    return value;
  }

  /**
   * Returns the UTF-16 code unit, so 'A' gives 65L; ToLong(Object) uses it for Character input.
   */
  @Deprecated
  public static long ToLong(char value) {
    return value;
  }

  /**
   * Fractions truncate toward zero after the check, so -2.5 gives -2 and 2.9 gives 2.
   */
  public static long ToLong(double value) {
    // Long.MAX_VALUE becomes 2^63 as a double, so the check excludes that bound itself. NaN
    // passes and yields 0.
    if (Long.MAX_VALUE <= value || value < Long.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum long " +
                                  Long.MAX_VALUE + " or " +
                                  "lower than the minimum long " + Long.MIN_VALUE);
    }

    // return 
    return (long)value;
  }

  public static long ToLong(short value) {
    return value;
  }

  public static long ToLong(int value) {
    return value;
  }

  public static long ToLong(long value) {
    return value;
  }

  /**
   * Same dispatch order as the other Object overloads; Double and Float go to the overloads whose
   * upper bound test uses <=.
   */
  public static long ToLong(Object value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Cannot convert null value to long");
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToLong(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToLong(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToLong(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToLong(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToLong(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToLong(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToLong(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToLong(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToLong((String)value);
    }

    // unknown type 
    throw new XPFormatException("Conversion from Object of type " + value.getClass() +
                                " to long not supported");
  }

  /**
   * Fractions truncate toward zero, so 1.9f gives 1 and -1.9f gives -1.
   */
  public static long ToLong(float value) {
    // Long.MAX_VALUE rounds to 2^63 as a float, so the check excludes that bound itself. NaN
    // yields 0.
    if (Long.MAX_VALUE <= value || value < Long.MIN_VALUE) {
      throw new XPFormatException("The value " + value + " is greater than the maximum long " +
                                  Long.MAX_VALUE + " or " +
                                  "lower than the minimum long " + Long.MIN_VALUE);
    }

    // return 
    return (long)value;
  }

  public static long ToLong(String value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Value cannot be null");
    }

    // parse 
    try {
      // Long.parseLong takes signed decimal digits only, so a suffix as in "10L" or a decimal
      // point fails and is rethrown through XPException.GetInstance.
      return Long.parseLong(value);
    }

    // catch conversion exception 
    catch (NumberFormatException ex) {
      throw XPException.GetInstance(ex);
    }
  }

  // **************************************/
  // 
  // float conversions 
  // 
  // * ************************************

  public static float ToFloat(boolean value) {
    if (value) {
      return 1;
    }
    return 0;
  }

  public static float ToFloat(byte value) {
    return value;
  }

  public static float ToFloat(char value) {
    // Always throws, so ToFloat(Object) also throws on a Character.
    throw new XPFormatException("Conversion from char to float not supported");
  }

  public static float ToFloat(double value) {
    // The zero test lets both 0.0 and -0.0 through, since -0.0 == 0. Other values need a magnitude
    // between Float.MIN_VALUE, the smallest positive subnormal float, and Float.MAX_VALUE, so 1e39
    // and 1e-50 throw, while 0.1 rounds to the nearest float. Infinities exceed MAX_VALUE and
    // throw; NaN fails every comparison and returns NaN.
    if (0 != value && (Float.MAX_VALUE < Math.abs(value)
                       || Math.abs(value) < Float.MIN_VALUE)) {
      throw new XPFormatException("The value " + value + " is greater than the maximum float " +
                                  Float.MAX_VALUE + " or " +
                                  "lower than the minimum float " + Float.MIN_VALUE);
    }

    // return 
    return (float)value;
  }

  public static float ToFloat(short value) {
    return value;
  }

  public static float ToFloat(int value) {
    // Ints beyond 2^24 in magnitude may round: 16777217 becomes 16777216.0f.
    return value;
  }

  public static float ToFloat(long value) {
    // Same rounding as the int overload, with no range check since every long fits within float's
    // range.
    return value;
  }

  /**
   * Same dispatch order as the other Object overloads; only a Double goes through the range check
   * in ToFloat(double).
   */
  public static float ToFloat(Object value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Cannot convert null value to float");
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToFloat(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToFloat(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToFloat(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToFloat(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToFloat(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToFloat(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToFloat(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToFloat(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToFloat((String)value);
    }

    // unknown type 
    throw new XPFormatException("Conversion from Object of type " + value.getClass() +
                                " to float not supported");
  }

  public static float ToFloat(float value) {
    return value;
  }

  public static float ToFloat(String value) {
    // null check 
    if (null == value) {
      throw new XPNullPointerException("Value cannot be null");
    }

    // parse 
    try {
      // Float.parseFloat does no range check of its own, so "1e39" yields Infinity and "1e-50"
      // yields 0, unlike ToFloat(double).
      return Float.parseFloat(value);
    }

    // catch conversion exception 
    catch (NumberFormatException ex) {
      throw XPException.GetInstance(ex);
    }
  }

  // **************************************/
  // 
  // String conversions 
  // 
  // * ************************************

  public static String ToString(boolean value) {
    if (value) {
      // Same text as Boolean.toString, and ToBoolean(String) accepts it back.
      return "true";
    }
    return "false";
  }

  public static String ToString(byte value) {
    return Byte.toString(value);
  }

  public static String ToString(char value) {
    return String.valueOf(value);
  }

  public static String ToString(double value) {
    // Double.toString may use scientific form: 1e10 gives "1.0E10", and 1 gives "1.0".
    return Double.toString(value);
  }

  public static String ToString(short value) {
    return Short.toString(value);
  }

  public static String ToString(int value) {
    return Integer.toString(value);
  }

  public static String ToString(long value) {
    return Long.toString(value);
  }

  /**
   * Null comes back as null instead of throwing, and any type not listed falls back to its own
   * toString, so this overload has no unsupported-type error like the other Object overloads.
   */
  public static String ToString(Object value) {
    // null check 
    if (null == value) {
      return null;
    }

    // Boolean 
    if (value instanceof Boolean) {
      // resolve as boolean 
      return ToString(((Boolean)value).booleanValue());
    }

    // Byte 
    if (value instanceof Byte) {
      // resolve as byte 
      return ToString(((Byte)value).byteValue());
    }

    // Character 
    if (value instanceof Character) {
      // resolve as char 
      return ToString(((Character)value).charValue());
    }

    // Double 
    if (value instanceof Double) {
      // resolve as double 
      return ToString(((Double)value).doubleValue());
    }

    // Short 
    if (value instanceof Short) {
      // resolve as short 
      return ToString(((Short)value).shortValue());
    }

    // Integer 
    if (value instanceof Integer) {
      // resolve as integer 
      return ToString(((Integer)value).intValue());
    }

    // Long 
    if (value instanceof Long) {
      // resolve as long 
      return ToString(((Long)value).longValue());
    }

    // Float 
    if (value instanceof Float) {
      // resolve as float 
      return ToString(((Float)value).floatValue());
    }

    // String 
    if (value instanceof String) {
      // resolve as String 
      return ToString((String)value);
    }

    // else 
    return value.toString();
  }

  public static String ToString(float value) {
    // Float.toString prints the shortest digits that identify the float, so 0.1f gives "0.1".
    return Float.toString(value);
  }

  public static String ToString(String value) {
    // Returns the same reference it was given.
    return value;
  }

  // **************************************/
  // 
  // byte[] 
  // 
  // * ************************************

  public static byte[] ToByteArray(String source, String encoding) {
    // null check 
    if (null == source) {
      // A null source is rejected before the encoding name is looked at.
      throw new XPNullPointerException("source cannot be null");
    }

    // only UTF-8 is supported 
    try {
      // The name is compared after upper-casing, so "utf-8" also matches, and the name as passed
      // is handed to getBytes. Any other encoding name skips this return and reaches the throw
      // below.
      if (encoding.toUpperCase().equals("UTF-8")) {
        return source.getBytes(encoding);
      }
    }

    // catch encoding exception 
    catch (UnsupportedEncodingException ex) {
      XPException.GetInstance(ex);
    }

    // else 
    throw new XPException("unsupported encoding");
  }

  // **************************************/
  // 
  // char[] 
  // 
  // * ************************************

  public static char[] ToCharArray(String source) {
    // null check 
    if (null == source) {
      throw new XPNullPointerException("source cannot be null");
    }

    // char[]conversion 
    try {
      // toCharArray returns a newly allocated array, so changes to it do not affect the string.
      return source.toCharArray();
    }

    // catch conversion exception 
    catch (Exception ex) {
      throw XPException.GetInstance(ex);
    }
  }

  // int conversions
  // HEX 
  public static String ToHexString(int i) {
    // Integer.toHexString prints the unsigned two's-complement value in lowercase with no prefix:
    // 255 gives "ff" and -1 gives "ffffffff".
    return Integer.toHexString(i);
  }

  // long conversions
  // HEX
  public static Object ToHexString(long l) {
      // Returns a String typed as Object, so callers must cast it to use it as text; -1L gives
      // sixteen lowercase f digits.
      return Long.toHexString(l);
  }

}
