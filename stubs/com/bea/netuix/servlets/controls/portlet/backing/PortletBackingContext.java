// Stand-in for the portal framework's backing-phase portlet context: the portlet's label and
// preferences, and the redirect that the portal sends in place of rendering the page.
package com.bea.netuix.servlets.controls.portlet.backing;

import com.bea.netuix.servlets.controls.portlet.PortletPresentationContext;

import javax.portlet.PortletPreferences;
import javax.servlet.http.HttpServletRequest;

public class PortletBackingContext extends PortletPresentationContext {
  private String redirectUrl;

  public PortletBackingContext(String label, PortletPreferences prefs) {
    super(label, prefs);
  }

  public static PortletBackingContext getPortletBackingContext(HttpServletRequest request) {
    return (PortletBackingContext) request.getAttribute(PortletBackingContext.class.getName());
  }

  public void sendRedirect(String url) {
    this.redirectUrl = url;
  }

  public String getRedirectUrl() {
    return redirectUrl;
  }
}
