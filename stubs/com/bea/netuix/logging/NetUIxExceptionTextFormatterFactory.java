// Stand-in for the portal framework's message text factory: gives the clipper's user-facing texts.
package com.bea.netuix.logging;

public final class NetUIxExceptionTextFormatterFactory {
  private static final INetUIxExceptionTextFormatter FORMATTER = url -> {
    if (url == null) {
      return "The clipper could not obtain the clipped page: no remote URL is set.";
    }
    // the text goes into the portal page as markup, so the URL is escaped
    return "The clipper could not obtain the clipped page from " + escapeHtml(url) + ".";
  };

  private NetUIxExceptionTextFormatterFactory() {
  }

  public static INetUIxExceptionTextFormatter getFormatter() {
    return FORMATTER;
  }

  private static String escapeHtml(String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
