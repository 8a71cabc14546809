// Stand-in for the portal framework's backing-phase desktop context: the desktop's definition label.
package com.bea.netuix.servlets.controls.application.backing;

import com.bea.netuix.servlets.controls.application.DesktopPresentationContext;

import javax.servlet.http.HttpServletRequest;

public class DesktopBackingContext extends DesktopPresentationContext {
  public DesktopBackingContext(String definitionLabel) {
    super(definitionLabel);
  }

  public static DesktopBackingContext getDesktopBackingContext(HttpServletRequest request) {
    return (DesktopBackingContext) request.getAttribute(DesktopBackingContext.class.getName());
  }
}
