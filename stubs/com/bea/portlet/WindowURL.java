// Stand-in for the portal framework's window URL: the absolute URL of the current portal page,
// targeting the current portlet (_nfpb=true, _windowLabel=<portlet label>), then the added parameters.
package com.bea.portlet;

import com.bea.netuix.servlets.controls.portlet.PortletPresentationContext;
import com.bea.netuix.servlets.controls.portlet.backing.PortletBackingContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WindowURL extends GenericURL {
  private final HttpServletRequest request;
  private String scheme;

  private WindowURL(HttpServletRequest request) {
    super(request.getRequestURI());
    this.request = request;
    this.scheme = request.getScheme();
  }

  public static WindowURL createWindowURL(HttpServletRequest request, HttpServletResponse response) {
    PortletPresentationContext context = PortletBackingContext.getPortletBackingContext(request);
    if (context == null) {
      context = PortletPresentationContext.getPortletPresentationContext(request);
    }
    WindowURL url = new WindowURL(request);
    url.addParameter("_nfpb", "true");
    url.addParameter("_windowLabel", context.getLabel());
    return url;
  }

  public void setScheme(String scheme) {
    this.scheme = scheme;
  }

  public String toString() {
    return scheme + "://" + request.getServerName() + ":" + request.getServerPort() + super.toString();
  }
}
