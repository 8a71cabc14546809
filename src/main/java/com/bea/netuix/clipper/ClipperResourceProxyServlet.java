/*
 * Proxies resources referenced by clipped markup, using the clipper URL parameter as the
 * target-URL parameter. It finds the portlet's ClipperDefinition in ClipperRegistry from the
 * _windowLabel and _desktopLabel request parameters, and lets that definition's URL filter decide
 * whether a target may be fetched. For basic-auth clippers it adds an Authorization header, and it
 * forwards the cookies kept in the portlet's session ClipperState. Response rewriting is turned
 * off, so fetched content is passed on as is.
 */
package com.bea.netuix.clipper;

import com.bea.netuix.logging.NetUIxLoggerFactory;
import com.bea.netuix.servlets.manager.AbstractResourceProxyServlet;
import com.bea.wsrp.consumer.markup.cookie.HttpCookieBag;
import com.bea.wsrp.consumer.resource.ResourceHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.ContentType;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClipperResourceProxyServlet extends AbstractResourceProxyServlet {
  private static String TARGET_URL_PARAM = Clipper.CLIPPER_URL_PARAM;

  public static final String SERVLET_URL_PATTERN = "clipperResource";

  protected String getTargetUrlParam() {
    return TARGET_URL_PARAM;
  }

  protected boolean isUrlAllowed(String targetUrl, HttpServletRequest request) {
    // get the clipper definitions from the registry using the _desktopLabel and _windowLabel
    // then get the url filter and return allowUrl().
    ClipperDefinition clipperDefinition = getClipperDefinition(request);

    // If no definition is registered for the two labels, every target URL is refused.
    if (clipperDefinition == null) {
      return false;
    }

    IClipperUrlFilter clipperUrlFilter = clipperDefinition.getUrlFilter();

    return clipperUrlFilter.allowUrl(targetUrl);
  }

  private ClipperDefinition getClipperDefinition(HttpServletRequest request) {
    String portletInstanceLabel = request.getParameter("_windowLabel");
    String desktopDefinitionLabel = request.getParameter("_desktopLabel");

    ClipperDefinition clipperDefinition = ClipperRegistry.instance.getDefinition(
      portletInstanceLabel, desktopDefinitionLabel);

    if (clipperDefinition == null) {
      NetUIxLoggerFactory.getLogger().clipperDefinitionNotFound(desktopDefinitionLabel,
        portletInstanceLabel);
    }
    return clipperDefinition;
  }

  protected int getConnectionEstablishmentTimeoutMSecs() {
    return -1;
  }

  protected int getConnectionTimeoutMSecs() {
    return -1;
  }

  /**
   * Returns true for the target URL parameter and the two label parameters that identify the
   * clipper.
   */
  protected boolean skipParameter(String paramName) {
    String targetUrlParam = getTargetUrlParam();
    return paramName.equals(targetUrlParam)
        || paramName.equals("_windowLabel")
        || paramName.equals("_desktopLabel");
  }

  @Override
  protected ResourceHeaders getPassThroughHeaders(HttpServletRequest request,
    ServletContext context, String targetUrl) {
    ResourceHeaders requestHeaders = new ResourceHeaders();
    ClipperDefinition clipperDefinition = getClipperDefinition(request);
    // Only BASIC_HTTP_AUTH clippers get an added header. For the other types the returned header
    // set is empty.
    if (clipperDefinition.getAuthenticationType() == ClipperDefinition.AuthenticationType.BASIC_HTTP_AUTH) {
      // take the basic auth credentials from the clipper state in the session
      String windowLabel = request.getParameter("_windowLabel");
      String desktopLabel = request.getParameter("_desktopLabel");
      // The credentials come from the per-portlet session state, found by desktop label and window
      // label. If that state is missing, the header is left out and the empty set is returned.
      ClipperState clipperState = Clipper.getStateFromSession(request, desktopLabel, windowLabel);
      if (clipperState == null) {
        NetUIxLoggerFactory.getLogger().clipperNotFoundInSession(desktopLabel, windowLabel, targetUrl);
        return requestHeaders;
      }

      String authHeader = Clipper.calculateBasicAuthHeader(clipperState.basicAuthUsername, clipperState.basicAuthPassword);

      String headerName = "Authorization";

      // The header is given as a list with a single value, the string built by
      // calculateBasicAuthHeader.
      List<String> headerValues = new ArrayList<String>(1);
      headerValues.add(authHeader);
      requestHeaders.addHeader(headerName, headerValues);
    }

    return requestHeaders;
  }

  @Override
  protected void sendPortletCookies(URL targetURL, HttpServletRequest mainRequest,
    HttpServletResponse mainResponse, HttpURLConnection targetConnection, String windowLabel) {
    String desktopLabel = mainRequest.getParameter("_desktopLabel");
    String portletLabel = mainRequest.getParameter("_windowLabel");

    // The state is found from the request's label parameters. The windowLabel argument appears
    // only in the log message.
    ClipperState clipperState = Clipper.getStateFromSession(mainRequest, desktopLabel, portletLabel);
    if (clipperState == null) {
      String targetURLStr = (targetURL == null) ? "null" : targetURL.toString();
      NetUIxLoggerFactory.getLogger().clipperNotFoundInSession(desktopLabel, windowLabel,
        targetURLStr);
      return;
    }

    HttpCookieBag cookieBag = clipperState.cookieBag;

    // The bag supplies the cookies that apply to the target URL. addRequestProperty appends rather
    // than replaces, so each cookie goes out as its own Cookie header.
    String[] cookiesForRequest = cookieBag.getCookieRequestHeaderForms(targetURL);
    for (String cookie : cookiesForRequest) {
      targetConnection.addRequestProperty("Cookie", cookie);
    }
  }

  @Override
  protected boolean needToRewriteResponse(HttpServletRequest request,
    HttpServletResponse response, ContentType aContentType) throws IOException {
    // Always false; rewriteResponse below is likewise empty.
    return false;
  }

  @Override
  protected void rewriteResponse(InputStream presentationStream, HttpServletResponse incHttp,
    String mainCookiesDomainName, HttpServletRequest mainRequest, ServletOutputStream mainOutput)
      throws IOException {
    return;
  }
}
