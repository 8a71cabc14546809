/*
 * Chooses how fetched remote markup is clipped by reading portlet preferences in a fixed order: a
 * named custom class comes first, then an XPath, then a pair of start and end regexes. Each check
 * returns as soon as its preference is present, so a later preference is ignored when an earlier
 * one is set. A null result means no clipping is configured, so callers must accept null.
 */
package com.bea.netuix.clipper;

import com.bea.netuix.logging.NetUIxLoggerFactory;

import javax.portlet.PortletPreferences;

/**
 * This class simply hides the details of discerning the correct clip strategy from portlet
 * preferences (a custom class, XPath or text matching).
 *
 */
public class ClipStrategyFactory {
  public static IClipStrategy getStrategy(PortletPreferences prefs) {
    /*
     * Possible preference:
     * 
     * <portlet-preference> <display-name xml:lang="en">Clip Custom Class</display-name>
     * <description xml:lang="en">User Defined Class Name</description>
     * <name>clipCustomClass</name> <value></value> <read-only>false</read-only>
     * </portlet-preference>
     */

    String customClassname = prefs.getValue(ClipperConstants.CLIP_CUSTOM_CLASS_PREFERENCE, null);
    // Only a null value falls through to the next preference. Any other value commits to the
    // custom class, and if that class fails to load the method returns null rather than trying
    // XPath or text matching.
    if (customClassname != null)
      return createCustomStrategy(customClassname);

    /*
     * Possible preference:
     * 
     * <portlet-preference> <display-name xml:lang="en">Clip XPath</display-name> <description
     * xml:lang="en">XPath definition used to qualify clipped nodes</description>
     * <name>clipXPath</name> <value></value> <read-only>false</read-only> </portlet-preference>
     */
    String xpath = prefs.getValue(ClipperConstants.CLIP_XPATH_PREFERENCE, null);

    // Any value that isn't null selects XPath clipping, even if text-match preferences are also
    // set.
    if (xpath != null) {
      return new XPathClipStrategy(xpath);
    }

    /*
     * Possible preferences:
     * 
     * <portlet-preference> <display-name xml:lang="en">Clip Start Match Regex</display-name>
     * <description xml:lang="en">Text that is associated with the clip</description>
     * <name>clipStartText</name> <value></value> <read-only>false</read-only>
     * </portlet-preference>
     * 
     * <portlet-preference> <display-name xml:lang="en">Clip End Match Regex</display-name>
     * <description xml:lang="en">Text that is associated with the clip</description>
     * <name>clipEndText</name> <value></value> <read-only>false</read-only>
     * </portlet-preference>
     */
    String startText = prefs.getValue(ClipperConstants.CLIP_START_REGEX_PREFERENCE, null);
    String endText = prefs.getValue(ClipperConstants.CLIP_END_REGEX_PREFERENCE, null);

    // Text matching needs both regexes. If only the start text is set, control falls to the
    // logging below and the method returns null, so no clipping happens.
    if (startText != null && endText != null) {
      return new TextMatchClipStrategy(startText, endText);
    }

    // The first argument names the missing preference and the second names the one that was set.
    if (startText != null) {
      NetUIxLoggerFactory.getLogger().oneTextClipPrefIsNull(ClipperConstants.CLIP_END_REGEX_PREFERENCE,
        ClipperConstants.CLIP_START_REGEX_PREFERENCE);
    } else if (endText != null) {
      NetUIxLoggerFactory.getLogger().oneTextClipPrefIsNull(ClipperConstants.CLIP_START_REGEX_PREFERENCE,
        ClipperConstants.CLIP_END_REGEX_PREFERENCE);
    }

    // no clip strategy configured
    return null;
  }

  /**
   * Loads the class through Class.forName and calls its no-argument constructor. Any failure is
   * caught, logged and turned into null: a class that isn't found, one without an accessible
   * no-argument constructor, or one that doesn't implement IClipStrategy (a ClassCastException).
   */
  private static IClipStrategy createCustomStrategy(String customClassname) {
    try {
      Class clipStrategyClass = Class.forName(customClassname);
      Object customStrategyInstance = clipStrategyClass.newInstance();
      return (IClipStrategy) customStrategyInstance;
    } catch (Exception e) {
      NetUIxLoggerFactory.getLogger().cantInstantiateClippingClass(customClassname, e);
      return null;
    }
  }
}
