// Stand-in for the portal framework's JSP content context: the unique id of the portlet's content
// control, which a request names in its _cuid parameter to target it.
package com.bea.netuix.servlets.controls.content;

import javax.servlet.http.HttpServletRequest;

public class JspContentContext {
  private final String uniqueId;

  public JspContentContext(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public static JspContentContext getJspContentContext(HttpServletRequest request) {
    return (JspContentContext) request.getAttribute(JspContentContext.class.getName());
  }

  public String getUniqueId() {
    return uniqueId;
  }
}
