/*
 * Picks the URL filter for a clipper portlet from its preferences. A named custom class wins;
 * otherwise the allowed-URL regex list and the resource-proxy flag decide between the
 * allow-everything default and a PresetUrlFilter.
 */
package com.bea.netuix.clipper;

import com.bea.netuix.logging.NetUIxLoggerFactory;

import javax.portlet.PortletPreferences;

public class ClipperUrlFilterFactory {
  public static IClipperUrlFilter getFilter(PortletPreferences prefs) {
    // a user defined IClipperUrlFilter class may be named by the urlFilter preference
    String customClassname = prefs.getValue(ClipperConstants.URL_FILTER_CLASS_PREFERENCE, null);
    // If the custom class can't be created, the result is null and the regex preferences are not
    // consulted.
    if (customClassname != null)
      return createCustomFilter(customClassname);

    // these are regexps to test against links that are clicked
    String[] allowedUrlRegexes = prefs.getValues(ClipperConstants.ALLOWED_URL_REGEX_PREFERENCE, null);

    // by default, enable proxying
    String enableProxyingStr = prefs.getValue(ClipperConstants.PROXY_RESOURCE_URLS_PREFERENCE, "true");
    // For example, a missing value becomes "true" and enables proxying, and "TRUE" also enables it
    // after lower-casing. Any other text, such as "yes", disables it.
    boolean enableProxying = "true".equals(enableProxyingStr.toLowerCase());

    // enable all of them, allow all links and resources to be rewritten
    if (allowedUrlRegexes == null && enableProxying)
      return new DefaultClipperUrlFilter();

    // Reached when regexes are given or proxying is off. With null regexes and proxying off, the
    // filter allows every URL but does not rewrite resource URLs.
    return new PresetUrlFilter(allowedUrlRegexes, enableProxying);
  }

  /**
   * Uses the same reflective load as the strategy factory: Class.forName and then the no-argument
   * constructor. Any exception, including a class that doesn't implement IClipperUrlFilter, is
   * logged and gives null.
   */
  private static IClipperUrlFilter createCustomFilter(String customClassname) {
    try {
      Class urlFilterClass = Class.forName(customClassname);
      Object customUrlFilter = urlFilterClass.newInstance();
      return (IClipperUrlFilter) customUrlFilter;
    } catch (Exception e) {
      NetUIxLoggerFactory.getLogger().cantInstantiateClipperUrlFilter(customClassname, e);
      return null;
    }
  }

}
