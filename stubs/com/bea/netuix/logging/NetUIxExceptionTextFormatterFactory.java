// Stand-in for the portal framework's message text factory: gives the clipper's user-facing texts.
package com.bea.netuix.logging;

import org.jsoup.nodes.Entities;

public final class NetUIxExceptionTextFormatterFactory {
  private static final INetUIxExceptionTextFormatter FORMATTER = url -> {
    if (url == null) {
      return "The clipper could not obtain the clipped page: no remote URL is set.";
    }
    // the text goes into the portal page as markup, so the URL is escaped
    return "The clipper could not obtain the clipped page from " + Entities.escape(url) + ".";
  };

  private NetUIxExceptionTextFormatterFactory() {
  }

  public static INetUIxExceptionTextFormatter getFormatter() {
    return FORMATTER;
  }
}
