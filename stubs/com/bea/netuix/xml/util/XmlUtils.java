// Stand-in for the portal framework's XML utilities: decodes the character references of an attribute value.
package com.bea.netuix.xml.util;

public final class XmlUtils {
  private XmlUtils() {
  }

  /**
   * Decodes &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos; and numeric references (&amp;#233;
   * &amp;#xE9;). Any other text, unknown or malformed references included, is left as it is.
   */
  public static String xmlDecodeAttribute(String value) {
    if (value == null || value.indexOf('&') < 0) {
      return value;
    }
    StringBuilder sb = new StringBuilder(value.length());
    int i = 0;
    while (i < value.length()) {
      char c = value.charAt(i);
      int semi = c == '&' ? value.indexOf(';', i + 1) : -1;
      String decoded = semi > i + 1 ? decodeReference(value.substring(i + 1, semi)) : null;
      if (decoded != null) {
        sb.append(decoded);
        i = semi + 1;
      } else {
        sb.append(c);
        i++;
      }
    }
    return sb.toString();
  }

  // ref is the text between '&' and ';'; null when it is no reference this method knows
  private static String decodeReference(String ref) {
    switch (ref) {
      case "amp": return "&";
      case "lt": return "<";
      case "gt": return ">";
      case "quot": return "\"";
      case "apos": return "'";
      default: break;
    }
    if (ref.length() < 2 || ref.charAt(0) != '#') {
      return null;
    }
    boolean hex = ref.charAt(1) == 'x' || ref.charAt(1) == 'X';
    String digits = ref.substring(hex ? 2 : 1);
    if (digits.isEmpty() || digits.length() > 8) {
      return null;
    }
    for (int i = 0; i < digits.length(); i++) {
      if (Character.digit(digits.charAt(i), hex ? 16 : 10) < 0) {
        return null;
      }
    }
    long codePoint = Long.parseLong(digits, hex ? 16 : 10);
    if (codePoint > Character.MAX_CODE_POINT) {
      return null;
    }
    return new String(Character.toChars((int) codePoint));
  }
}
