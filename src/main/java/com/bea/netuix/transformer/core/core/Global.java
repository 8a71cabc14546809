/*
 * Static helpers for replacing text, converting and transposing arrays, decoding HTML character
 * references, encoding XML, reading API method values loosely, building error messages and
 * trimming text, plus shared constants. Shared state is a table for application-scoped data, two
 * volatile flags, and a reference table that PTHTMLDecode uses to look up named entities. Escaping
 * and unescaping of the escape character and the angle-bracket delimiters go through the private
 * builder-based Replace in a fixed order, so the two directions round-trip. The static initializer
 * sets every field at class load, so nothing needs an explicit setup call.
 */
package com.bea.netuix.transformer.core.core;

import com.bea.netuix.transformer.openfoundation.util.IXPEnumerator;
import com.bea.netuix.transformer.openfoundation.util.IXPList;
import com.bea.netuix.transformer.openfoundation.util.XPArrayList;
import com.bea.netuix.transformer.openfoundation.util.XPCalendar;
import com.bea.netuix.transformer.openfoundation.util.XPConvert;
import com.bea.netuix.transformer.openfoundation.util.XPDateTime;
import com.bea.netuix.transformer.openfoundation.util.XPStringBuilder;
import com.bea.netuix.transformer.openfoundation.util.XPStringUtility;
import com.bea.netuix.transformer.openfoundation.util.XPSynchronizedHashtable;

public class Global {
   /**
    * Named-entity table for PTHTMLDecode. Its Lookup returns 0 for an unknown name, and the
    * decoder treats that as no match.
    */
   private static final ReferenceTable g_mapReferenceTable = new ReferenceTable();
   public static final String PT_PRODUCT_NAME = "portal";
   public static final int ALL_DB_ROWS = -1;
   public static final int PT_MAX_UUID_CHARS = 38;
   public static final int gx_lDbVarchar_MaxLength = 255;
   public static final int gx_lServerLog_MaxColumns = 2;
   public static final int gx_lDbMaxInInList = 255;
   public static final String PT_PROPBAG_HTTPGADGET_SENDUSERBASICAUTHENTICATION = "PTC_HTTPGADGET_SENDUSERBASICAUTHENTICATION";
   public static final String PT_PROPBAG_HTTPGADGET_BASICAUTHNAME = "PTC_HTTPGADGET_BASICAUTHNAME";
   public static final String PT_PROPBAG_HTTPGADGET_BASICAUTHPASSWORD = "PTC_HTTPGADGET_BASICAUTHPASSWORD";
   public static final String PT_PROPBAG_FORMAT = "PTC_PBAGFORMAT";
   public static final int INFINITE = 3600000;
   public static final int PT_PROPBAG_FORMAT_ADMINGADGETSETTINGS = 9000;
   public static final String PT_PROPBAG_ADMINGADGETSETTINGS_NUMPREFS = "PTC_ADMINGADGETSETTINGS_NUMPREFS";
   public static final String PT_PROPBAG_DOC_TYPE_MAP_SECTION_ID = "PTC_DTM_SECT";
   public static final String PT_PROPBAG_DOC_IDENTIFIER = "PTC_DOC_ID";
   public static final String PT_PROPBAG_UNIQUE_ID = "PTC_UNIQUE";
   public static final String PT_PROPBAG_SIGNATURE = "PTC_SIGNATURE";
   public static final int PT_COMMUNITY_QUERY_USER_MEMBERS = 0;
   public static final int PT_COMMUNITY_QUERY_GROUP_MEMBERS = 1;
   public static final int PT_OBJECTMANAGER_LOCALIZED_STRINGS_NAME = 0;
   public static final int PT_OBJECTMANAGER_LOCALIZED_STRINGS_DESCRIPTION = 1;
   public static final int MAX_DOCUMENTURL_LENGTH = 1020;
   /**
    * This is the same Class object as Integer.class, obtained from an instance.
    */
   public static final Class INTEGER_CLASS = new Integer(0).getClass();
   public static final int VARIANT_TYPE_INT = 3;
   public static final int VARIANT_TYPE_DOUBLE = 5;
   public static final int VARIANT_TYPE_XPDATETIME = 7;
   public static final int VARIANT_TYPE_STRING = 8;
   public static final String PT_ESCAPE_CHAR = "%";
   public static final String PT_DELIMITER_START = "<";
   public static final String PT_DELIMITER_END = ">";
   public static final String PT_ESCAPE_CHAR_ENCODED = "%37";
   public static final String PT_DELIMITER_START_ENCODED = "%60";
   public static final String PT_DELIMITER_END_ENCODED = "%62";
   public static final XPDateTime INVALID_DATE;
   /**
    * Both flags are volatile, so a write by one thread is seen by other threads without locking.
    * The static initializer sets both to true.
    */
   public static volatile boolean PT_UPDATE_USERGROUPPROPMAP;
   public static volatile boolean PT_CLEAR_GROUP_SIGNATURE;
   /**
    * Process-wide map behind Get/SetApplicationScopedData. It is created once in the static
    * initializer, and every caller shares it.
    */
   private static XPSynchronizedHashtable APPLICATION_SCOPE_DATA;
   private static final String c_lpctstrColon;
   private static final String c_lpctstrSemicolon;
   private static final String c_lpctstrURLEncodedSemicolon;
   private static final String c_lpctstrURLProtocol;
   private static final String c_lpctstrSemicolonSlash;
   private static final String c_lpctstrEncodedSemicolonSlash;

   /**
    * The constructor is private, so the class is used only through its static members.
    */
   private Global() {
   }

   /**
    * Reads the shared table that SetApplicationScopedData writes, so every caller in the process
    * sees the same entries.
    */
   public static Object GetApplicationScopedData(String key) {
      return APPLICATION_SCOPE_DATA.GetElement(key);
   }

   public static void SetApplicationScopedData(String key, Object data) {
      APPLICATION_SCOPE_DATA.PutElement(key, data);
   }

   /**
    * Replaces every occurrence in place. After each replacement, the search resumes at index +
    * newString.length(), past the inserted text. Without this skip, a replacement that contains
    * findString (as PT_ESCAPE_CHAR_ENCODED contains PT_ESCAPE_CHAR) would be found again and the
    * loop would never end.
    */
   private static void Replace(XPStringBuilder builder, String findString, String newString) {
      for(int index = builder.ToString().indexOf(findString); index != -1; index = builder.ToString().indexOf(findString, index + newString.length())) {
         builder.Replace(index, index + findString.length(), newString);
      }

   }

   /**
    * Builds a new string by copying the text between matches and appending newText in place of
    * each match. Matching resumes after the replaced text, so matches never overlap: replacing
    * "aa" with "b" in "aaa" gives "ba".
    */
   public static String StringReplace(String source, String oldText, String newText) {
      int length = source.length();
      XPStringBuilder builder = new XPStringBuilder(length);

      int position = 0;
      while(true) {
         int found = source.indexOf(oldText, position);
         if (-1 == found) {
            builder.Append(source.substring(position));
            return builder.ToString();
         }

         builder.Append(source.substring(position, found));
         builder.Append(newText);
         position = found + oldText.length();
      }
   }

   /**
    * Returns the same instance when the two characters are equal or oldChar does not occur.
    * Otherwise it copies the unchanged prefix and maps each remaining character. For example,
    * "a.b.c" with '.' to '/' finds index 1, copies "a" and yields "a/b/c".
    */
   public static String Replace(String source, char oldChar, char newChar) {
      if (oldChar != newChar) {
         int length = source.length();
         int index = -1;

         // The body is empty because the condition alone moves index to the first oldChar, or to
         // length if there is none.
         while(++index < length && source.charAt(index) != oldChar) {
         }

         if (index < length) {
            char[] buffer = new char[length];

            for(int copyIndex = 0; copyIndex < index; ++copyIndex) {
               buffer[copyIndex] = source.charAt(copyIndex);
            }

            while(index < length) {
               char current = source.charAt(index);
               buffer[index] = current == oldChar ? newChar : current;
               ++index;
            }

            return new String(buffer);
         }
      }

      return source;
   }

   /**
    * Transposes a table so that result[c][r] = array[r][c]; 2 rows of 3 columns become 3 rows of
    * 2. The column count comes from row 0, so every row must be at least that long. Null gives
    * null, and an empty array or empty first row gives String[0][].
    */
   public static String[][] InvertStringArray(String[][] array) {
      if (null == array) {
         return null;
      } else if (array.length != 0 && array[0].length != 0) {
         int rowCount = array.length;
         int columnCount = array[0].length;
         String[][] result = new String[columnCount][rowCount];

         for(int row = 0; row < rowCount; ++row) {
            for(int column = 0; column < columnCount; ++column) {
               result[column][row] = array[row][column];
            }
         }

         return result;
      } else {
         return new String[0][];
      }
   }

   /**
    * Sizes the result from GetSize and fills it in enumeration order, converting each element with
    * XPConvert.ToInteger. The enumerator must not yield more elements than GetSize reports.
    */
   public static int[] ConvertToIntArray(IXPList list) {
      int[] result = new int[list.GetSize()];
      IXPEnumerator enumerator = list.GetEnumerator();

      int index;
      for(index = 0; enumerator.MoveNext(); ++index) {
         result[index] = XPConvert.ToInteger(enumerator.GetCurrent());
      }

      return result;
   }

   /**
    * Boxes each int as an Integer in the same order, which makes it the inverse of
    * ConvertToIntArray.
    */
   public static XPArrayList ConvertToXPArrayList(int[] values) {
      XPArrayList list = new XPArrayList(values.length);

      for(int index = 0; index < values.length; ++index) {
         list.Add(new Integer(values[index]));
      }

      return list;
   }

   /**
    * Each outer entry becomes its own XPArrayList, sized to that entry's length, so inner arrays
    * may differ in length.
    */
   public static XPArrayList[] ConvertTo2DArrayWithDynamicRows(Object[][] source) {
      int columnCount = source.length;
      XPArrayList[] result = new XPArrayList[columnCount];

      for(int column = 0; column < columnCount; ++column) {
         int rowCount = source[column].length;
         result[column] = new XPArrayList(rowCount);

         for(int row = 0; row < rowCount; ++row) {
            result[column].Add(source[column][row]);
         }
      }

      return result;
   }

   public static int[] DuplicateIntArray(int[] source) {
      if (source == null) {
         return null;
      } else {
         int length = source.length;
         int[] copy = new int[length];

         for(int index = 0; index < length; ++index) {
            copy[index] = source[index];
         }

         return copy;
      }
   }

   /**
    * Every output row takes the size of source[0]. So source must be non-empty, and each list must
    * hold at least that many elements; extra elements in longer lists are not copied.
    */
   public static Object[][] ConvertFrom2DArrayWithDynamicRows(XPArrayList[] source) {
      int columnCount = source.length;
      int rowCount = source[0].GetSize();
      Object[][] result = new Object[columnCount][rowCount];

      for(int column = 0; column < columnCount; ++column) {
         for(int row = 0; row < rowCount; ++row) {
            result[column][row] = source[column].GetElement(row);
         }
      }

      return result;
   }

   /**
    * A String[][] is returned as the same array, not a copy. Null yields null, and an empty
    * non-String array yields String[0][]. Otherwise each element goes through XPConvert.ToString,
    * and each inner array keeps its own length.
    */
   public static String[][] ConvertObjectArrayToStringArray(Object[][] objects) {
      if (objects instanceof String[][]) {
         return (String[][])objects;
      } else {
         String[][] strings = null;
         if (objects != null) {
            if (objects.length == 0) {
               strings = new String[0][];
            } else {
               strings = new String[objects.length][];

               for(int index = 0; index < objects.length; ++index) {
                  strings[index] = new String[objects[index].length];

                  for(int innerIndex = 0; innerIndex < objects[index].length; ++innerIndex) {
                     strings[index][innerIndex] = XPConvert.ToString(objects[index][innerIndex]);
                  }
               }
            }
         }

         return strings;
      }
   }

   /**
    * Follows the same rules as the two-dimensional form, applied to a flat array.
    */
   public static String[] ConvertObjectArrayToStringArray(Object[] objects) {
      if (objects instanceof String[]) {
         return (String[])objects;
      } else {
         String[] strings = null;
         if (objects != null) {
            if (objects.length == 0) {
               strings = new String[0];
            } else {
               strings = new String[objects.length];

               for(int index = 0; index < objects.length; ++index) {
                  strings[index] = XPConvert.ToString(objects[index]);
               }
            }
         }

         return strings;
      }
   }

   /**
    * Escaping encodes the escape character first, so the escape characters added by the delimiter
    * encodings are not escaped again. Unescaping runs in reverse and restores the escape character
    * last. This way, text that literally contained PT_DELIMITER_START_ENCODED before escaping
    * comes back unchanged instead of becoming a delimiter.
    */
   public static void HandleDelimitersAndEscapeCharacter(boolean escape, XPStringBuilder text) {
      if (escape) {
         Replace(text, PT_ESCAPE_CHAR, PT_ESCAPE_CHAR_ENCODED);
         Replace(text, PT_DELIMITER_START, PT_DELIMITER_START_ENCODED);
         Replace(text, PT_DELIMITER_END, PT_DELIMITER_END_ENCODED);
      } else {
         Replace(text, PT_DELIMITER_END_ENCODED, PT_DELIMITER_END);
         Replace(text, PT_DELIMITER_START_ENCODED, PT_DELIMITER_START);
         Replace(text, PT_ESCAPE_CHAR_ENCODED, PT_ESCAPE_CHAR);
      }

   }

   /**
    * Maps a hexadecimal digit in either case to 0 through 15; for example, 'b' gives 11. Any other
    * character returns 255, which PTHTMLDecode checks to stop reading digits.
    */
   private static int GetHexValue(char digit) {
      if (digit >= '0' && digit <= '9') {
         return digit - 48;
      } else if (digit >= 'a' && digit <= 'f') {
         return digit - 97 + 10;
      } else {
         return digit >= 'A' && digit <= 'F' ? digit - 65 + 10 : 255;
      }
   }

   /**
    * Characters other than '&' pass through, and null yields an empty string. For each '&' with at
    * least two characters after it, entitySize is the distance to the next ';' or to the end of
    * the text. The reference is decoded into one char, sourcePos moves to its last consumed
    * character, and the loop increment then steps past it.
    */
   public static String PTHTMLDecode(String text) {
      if (null == text) {
         return "";
      } else {
         int length = text.length();
         XPStringBuilder buffer = new XPStringBuilder(length);

         int sourcePos;
         for(sourcePos = 0; sourcePos < length; sourcePos = sourcePos + 1) {
            char decoded = XPStringUtility.CharAt(text, sourcePos);
            // An '&' within the last two characters of the text is copied literally.
            if ('&' == decoded && length - sourcePos > 2) {
               int semicolonPos = XPStringUtility.IndexOf(text, ';', sourcePos + 1);
               int entitySize;
               if (-1 == semicolonPos) {
                  entitySize = length - sourcePos;
               } else {
                  entitySize = semicolonPos - sourcePos;
               }

               if ('#' == XPStringUtility.CharAt(text, sourcePos + 1)) {
                  // numeric character reference, decimal or hexadecimal
                  decoded = XPConvert.ToChar(0);
                  // The cap means at most five decimal digits after "&#", or four hex digits after
                  // "&#x", are read.
                  if (7 < entitySize) {
                     entitySize = 7;
                  }

                  char nextChar = XPStringUtility.CharAt(text, sourcePos + 2);
                  // Decimal path: reading stops at the first non-digit or at the cap.
                  if ('x' != nextChar && 'X' != nextChar) {
                     int pos;
                     for(pos = 2; pos < entitySize; ++pos) {
                        char digit = XPStringUtility.CharAt(text, sourcePos + pos);
                        if (digit < '0' || digit > '9') {
                           break;
                        }

                        // For example, "&#65;" reads 6, then 5, and yields 'A'.
                        decoded = XPConvert.ToChar(decoded * 10 + digit - 48);
                     }

                     // After the loop, pos indexes the first unread character, so pos - 1 is the
                     // last digit. For "&#65;", pos ends at 4 and sourcePos becomes 3; the ';' at
                     // 4 is then skipped below.
                     sourcePos += pos - 1;
                  } else {
                     // Hex path, which starts after the 'x'. For "&#x41;" it reads 4 and then 1,
                     // giving 0x41, which is 'A'.
                     int pos;
                     for(pos = 3; pos < entitySize; ++pos) {
                        int value = GetHexValue(XPStringUtility.CharAt(text, sourcePos + pos));
                        if (255 == value) {
                           break;
                        }

                        decoded = XPConvert.ToChar((decoded << 4) + value);
                     }

                     sourcePos += pos - 1;
                  }
               } else {
                  // named entity: try the longest candidate first
                  if (8 < --entitySize) {
                     entitySize = 8;
                  }

                  // If no candidate of length 2 or more matches, decoded stays '&' and sourcePos
                  // is unchanged. The '&' is then emitted and the following characters are copied
                  // as plain text.
                  for(int referenceLength = entitySize; referenceLength >= 2; --referenceLength) {
                     String candidate = XPStringUtility.Substring(text, sourcePos + 1, sourcePos + 1 + referenceLength);
                     int unicode = g_mapReferenceTable.Lookup(candidate);
                     if (0 != unicode) {
                        decoded = XPConvert.ToChar(unicode);
                        sourcePos += referenceLength;
                        break;
                     }
                  }
               }

               // Consumes a terminating ';' when present; a reference without one decodes the same
               // way.
               if (sourcePos + 1 < length && ';' == XPStringUtility.CharAt(text, sourcePos + 1)) {
                  ++sourcePos;
               }
            }

            buffer.Append(decoded);
         }

         return buffer.ToString();
      }
   }

   /**
    * Always escapes &, < and >, and escapes the two quote characters only when forAttribute is
    * set. Every other allowed character is copied unchanged.
    */
   public static String XMLEncode(String text, boolean forAttribute) {
      String quot = "&quot;";
      String apos = "&apos;";
      String amp = "&amp;";
      String lt = "&lt;";
      String gt = "&gt;";
      int worstCaseFactor;
      if (forAttribute) {
         // Worst-case growth per character is 6 for "&quot;" in attributes, otherwise 5 for
         // "&amp;".
         worstCaseFactor = quot.length();
      } else {
         worstCaseFactor = amp.length();
      }

      int textLength = text.length();
      XPStringBuilder builder = new XPStringBuilder(worstCaseFactor * textLength);

      for(int index = 0; index < textLength; ++index) {
         char item = text.charAt(index);
         // characters that are not allowed in XML are dropped
         if ('\t' == item || '\n' == item || '\r' == item || ' ' <= item && '\ud7ff' >= item || '\ue000' <= item && '\ufffd' >= item || '\ud800' <= item && '\udfff' >= item) {
            String entity = null;
            switch(item) {
            case '"':
               if (forAttribute) {
                  entity = quot;
               }
               break;
            case '&':
               entity = amp;
               break;
            case '\'':
               if (forAttribute) {
                  entity = apos;
               }
               break;
            case '<':
               entity = lt;
               break;
            case '>':
               entity = gt;
            }

            if (null == entity) {
               builder.Append(item);
            } else {
               builder.Append(entity);
            }
         }
      }

      return builder.ToString();
   }

   /**
    * Returns the value only when it is already a String. Any other type, including a number, gives
    * null rather than a converted value.
    */
   public static String GetAPIMethodValueAsString(Object methodValue) {
      return methodValue instanceof String ? (String)methodValue : null;
   }

   /**
    * The numeric and boolean getters map null to zero or false. Any other value is converted by
    * XPConvert, whose rules decide the result.
    */
   public static byte GetAPIMethodValueAsByte(Object methodValue) {
      return null == methodValue ? 0 : XPConvert.ToByte(methodValue);
   }

   public static short GetAPIMethodValueAsShort(Object methodValue) {
      return null == methodValue ? 0 : XPConvert.ToShort(methodValue);
   }

   public static int GetAPIMethodValueAsInt(Object methodValue) {
      return null == methodValue ? 0 : XPConvert.ToInteger(methodValue);
   }

   public static boolean GetAPIMethodValueAsBoolean(Object methodValue) {
      return null == methodValue ? false : XPConvert.ToBoolean(methodValue);
   }

   public static float GetAPIMethodValueAsFloat(Object methodValue) {
      return null == methodValue ? 0.0F : XPConvert.ToFloat(methodValue);
   }

   public static double GetAPIMethodValueAsDouble(Object methodValue) {
      return null == methodValue ? 0.0D : XPConvert.ToDouble(methodValue);
   }

   /**
    * This is a plain cast: null comes back as null, and a value of any other type throws
    * ClassCastException.
    */
   public static XPDateTime GetAPIMethodValueAsXPDateTime(Object methodValue) {
      return (XPDateTime)methodValue;
   }

   /**
    * functionInfo holds the function name at index 0, followed by name/value pairs, so its length
    * must be odd and every name must be a String. The result reads like "Error in function F (a ==
    * 'x', b == ...)". Tables print as "[ [..], [..] ]" and arrays as "[..]". A ": message" suffix
    * is added only when the exception has a message.
    */
   public static String DescribeFuncForError(Exception error, Object[] functionInfo) {
      XPStringBuilder result = new XPStringBuilder();
      result.Append("Error in function ");
      result.Append(XPConvert.ToString(functionInfo[0]));
      result.Append(" (");

      for(int infoIndex = 1; infoIndex < functionInfo.length; infoIndex += 2) {
         String name = (String)functionInfo[infoIndex];
         Object value = functionInfo[infoIndex + 1];
         XPStringBuilder valueText = new XPStringBuilder();
         int index;
         if (value instanceof Object[][]) {
            valueText.Append("[ ");
            Object[][] table = (Object[][])value;

            for(index = 0; index < table.length; ++index) {
               if (0 != index) {
                  valueText.Append(", ");
               }

               valueText.Append("[");

               // Every row is printed using the column count of row 0.
               for(int column = 0; column < table[0].length; ++column) {
                  if (0 != column) {
                     valueText.Append(", ");
                  }

                  valueText.Append(ConvertToStringWithQuotes(table[index][column]));
               }

               valueText.Append("]");
            }

            valueText.Append(" ]");
         } else if (value instanceof Object[]) {
            valueText.Append("[");
            Object[] values = (Object[])value;

            for(index = 0; index < values.length; ++index) {
               if (0 != index) {
                  valueText.Append(", ");
               }

               valueText.Append(ConvertToStringWithQuotes(values[index]));
            }

            valueText.Append("]");
         } else {
            valueText.Append(ConvertToStringWithQuotes(value));
         }

         // A separator goes before every pair except the first, which starts at index 1.
         if (1 != infoIndex) {
            result.Append(", ");
         }

         result.Append(name);
         result.Append(" == ");
         result.Append(valueText);
      }

      result.Append(")");
      String originalMessage = error.getMessage();
      if (null != originalMessage) {
         result.Append(": ");
         result.Append(originalMessage);
      }

      return result.toString();
   }

   /**
    * Strings get single quotes so they can be told apart from other values in error text. Anything
    * else, including null, goes through XPConvert.ToString.
    */
   public static String ConvertToStringWithQuotes(Object obj) {
      return obj instanceof String ? "'" + obj + "'" : XPConvert.ToString(obj);
   }

   /**
    * Shortens text to at most desiredLength characters, ending in "...". Nothing changes when text
    * is null, already fits, or desiredLength is 3 or less. The text is trimmed first, and if it
    * then fits, it is returned without "...".
    */
   public static String FancyTrimString(String text, int desiredLength) {
      if (text != null && desiredLength > 3 && text.length() > desiredLength) {
         text = text.trim();
         if (text.length() > desiredLength) {
            // Keeps desiredLength - 3 characters to leave room for "...". It backs up to the last
            // space only when that space lies after index length - 16, so little text is lost. For
            // example, desiredLength 20 keeps 17 characters, minCutPos becomes 1, and a space at
            // index 10 gives the first 10 characters plus "...".
            text = text.substring(0, desiredLength - 3);
            int lastSpacePos = text.lastIndexOf(32);
            int minCutPos = text.length() - 16;
            if (minCutPos < 0) {
               minCutPos = 0;
            }

            if (lastSpacePos > minCutPos) {
               text = text.substring(0, lastSpacePos);
            }

            text = text + "...";
         }
      }

      return text;
   }

   static {
      // Runs once at class load, before any static member is used, and assigns the final fields
      // declared without values. INVALID_DATE is a fixed sentinel XPDateTime.
      INVALID_DATE = XPCalendar.GetInstance(1899, 12, 30, 0, 0, 0).GetTime();
      PT_UPDATE_USERGROUPPROPMAP = true;
      PT_CLEAR_GROUP_SIGNATURE = true;
      APPLICATION_SCOPE_DATA = new XPSynchronizedHashtable();
      c_lpctstrColon = ":";
      c_lpctstrSemicolon = ";";
      c_lpctstrURLEncodedSemicolon = "%3B";
      c_lpctstrURLProtocol = "://";
      c_lpctstrSemicolonSlash = ";/";
      c_lpctstrEncodedSemicolonSlash = "%3B/";
   }
}
