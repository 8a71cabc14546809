// Stand-in for the portal framework's render-phase portlet context: the label and preferences of
// the portlet being rendered, bound to the request by the stand-in portal (standin.StandInPortal).
package com.bea.netuix.servlets.controls.portlet;

import javax.portlet.PortletPreferences;
import javax.servlet.http.HttpServletRequest;

public class PortletPresentationContext {
  private final String label;
  private final PortletPreferences prefs;

  public PortletPresentationContext(String label, PortletPreferences prefs) {
    this.label = label;
    this.prefs = prefs;
  }

  public static PortletPresentationContext getPortletPresentationContext(HttpServletRequest request) {
    return (PortletPresentationContext) request.getAttribute(PortletPresentationContext.class.getName());
  }

  public String getLabel() {
    return label;
  }

  public PortletPreferences getPortletPreferences(HttpServletRequest request) {
    return prefs;
  }
}
