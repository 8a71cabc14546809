/*
 * Built from portlet preferences, it holds a portlet's URL filter, clip strategy and
 * authentication type, plus the two labels that identify the portlet instance on its desktop. It
 * exposes only getters, so nothing changes after construction. ClipperRegistry stores it under
 * those labels, and the resource proxy servlet reads it from there.
 */
package com.bea.netuix.clipper;

import javax.portlet.PortletPreferences;

/**
 * This just encapsulates all the static preference-specified behaviors associated with a
 * clipper. There should be only one, read-only instance of this class per clipper portlet
 * instance.
 */
public class ClipperDefinition {
  enum AuthenticationType {
    NONE, FORM_LOGON, BASIC_HTTP_AUTH
  }

  private IClipStrategy clipStrategy;
  private IClipperUrlFilter urlFilter;
  private AuthenticationType authenticationType;

  private String portletInstanceLabel;
  private String desktopDefinitionLabel;

  /**
   * Either factory may return null. As a result, getUrlFilter and getClipStrategy can return null.
   */
  public ClipperDefinition(PortletPreferences portletPrefs, String portletInstanceLabel,
    String desktopDefinitionLabel) {
    this.urlFilter = ClipperUrlFilterFactory.getFilter(portletPrefs);
    this.clipStrategy = ClipStrategyFactory.getStrategy(portletPrefs);

    this.portletInstanceLabel = portletInstanceLabel;
    this.desktopDefinitionLabel = desktopDefinitionLabel;

    // For example, "BasicHTTP" gives BASIC_HTTP_AUTH, while "basichttp" or a missing value gives
    // NONE, because the comparison is case-sensitive.
    String authenticationPref = portletPrefs.getValue(ClipperConstants.AUTHENTICATION_TYPE, null);
    if (ClipperConstants.BASIC_AUTHENTICATION_VALUE.equals(authenticationPref)) {
      authenticationType = AuthenticationType.BASIC_HTTP_AUTH;
    } else if (ClipperConstants.FORM_AUTHENTICATION_VALUE.equals(authenticationPref)) {
      authenticationType = AuthenticationType.FORM_LOGON;
    } else {
      authenticationType = AuthenticationType.NONE;
    }
  }

  public IClipperUrlFilter getUrlFilter() {
    return this.urlFilter;
  }

  public IClipStrategy getClipStrategy() {
    return this.clipStrategy;
  }

  public AuthenticationType getAuthenticationType() {
    return this.authenticationType;
  }

  public String getPortletInstanceLabel() {
    return this.portletInstanceLabel;
  }

  public String getDesktopDefinitionLabel() {
    return this.desktopDefinitionLabel;
  }

}
