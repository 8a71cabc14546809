// Stand-in for the portal framework's render-phase desktop context: the desktop's definition label.
package com.bea.netuix.servlets.controls.application;

import javax.servlet.http.HttpServletRequest;

public class DesktopPresentationContext {
  private final String definitionLabel;

  public DesktopPresentationContext(String definitionLabel) {
    this.definitionLabel = definitionLabel;
  }

  public static DesktopPresentationContext getDesktopPresentationContext(HttpServletRequest request) {
    return (DesktopPresentationContext) request.getAttribute(DesktopPresentationContext.class.getName());
  }

  public String getDefinitionLabel() {
    return definitionLabel;
  }
}
