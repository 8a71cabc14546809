// Stand-in for the portal framework's base class of JSP backing files: the portal calls init, then
// handlePostbackData, on each request before it renders the portlet.
package com.bea.netuix.servlets.controls.content.backing;

import com.bea.netuix.servlets.controls.portlet.backing.PortletBackingContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractJspBacking {
  public void init(HttpServletRequest request, HttpServletResponse response) {
  }

  public boolean handlePostbackData(HttpServletRequest request, HttpServletResponse response) {
    return false;
  }

  // a request targets the portlet whose label its _windowLabel parameter names
  protected boolean isRequestTargeted(HttpServletRequest request) {
    PortletBackingContext context = PortletBackingContext.getPortletBackingContext(request);
    return context != null && context.getLabel().equals(request.getParameter("_windowLabel"));
  }
}
