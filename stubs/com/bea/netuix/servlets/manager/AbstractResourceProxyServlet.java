// Stand-in for the portal framework's resource proxy servlet: fetches a remote resource for the browser.
package com.bea.netuix.servlets.manager;

import com.bea.wsrp.consumer.resource.ResourceHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Proxies GET and POST requests to the URL in the getTargetUrlParam() parameter; the subclass says
// which URLs are allowed and which headers and cookies go with the request.
public abstract class AbstractResourceProxyServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;

  protected abstract String getTargetUrlParam();
  protected abstract boolean isUrlAllowed(String targetUrl, HttpServletRequest request);
  // the timeouts are in milliseconds; -1 for none
  protected abstract int getConnectionEstablishmentTimeoutMSecs();
  protected abstract int getConnectionTimeoutMSecs();
  protected abstract boolean skipParameter(String paramName);
  protected abstract ResourceHeaders getPassThroughHeaders(HttpServletRequest request,
    ServletContext context, String targetUrl);
  protected abstract void sendPortletCookies(URL targetURL, HttpServletRequest mainRequest,
    HttpServletResponse mainResponse, HttpURLConnection targetConnection, String windowLabel);
  protected abstract boolean needToRewriteResponse(HttpServletRequest request,
    HttpServletResponse response, ContentType contentType) throws IOException;
  protected abstract void rewriteResponse(InputStream presentationStream, HttpServletResponse incHttp,
    String mainCookiesDomainName, HttpServletRequest mainRequest, ServletOutputStream mainOutput)
      throws IOException;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    proxy(request, response, "GET", null);
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // read the body before any getParameter call, so that a form body is passed on, not parsed
    proxy(request, response, "POST", request.getInputStream().readAllBytes());
  }

  private void proxy(HttpServletRequest request, HttpServletResponse response, String method,
    byte[] body) throws IOException {
    String target = request.getParameter(getTargetUrlParam());
    if (target == null) {
      response.sendError(HttpServletResponse.SC_BAD_REQUEST, "missing " + getTargetUrlParam());
      return;
    }
    if (!isUrlAllowed(target, request)) {
      response.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    }
    URL url = new URL(withParameters(target, request.getParameterMap()));
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod(method);
    if (getConnectionEstablishmentTimeoutMSecs() >= 0) {
      connection.setConnectTimeout(getConnectionEstablishmentTimeoutMSecs());
    }
    if (getConnectionTimeoutMSecs() >= 0) {
      connection.setReadTimeout(getConnectionTimeoutMSecs());
    }
    ResourceHeaders headers = getPassThroughHeaders(request, getServletContext(), target);
    if (headers != null) {
      for (Map.Entry<String, List<String>> header : headers.getHeaders().entrySet()) {
        for (String value : header.getValue()) {
          connection.addRequestProperty(header.getKey(), value);
        }
      }
    }
    sendPortletCookies(url, request, response, connection, request.getParameter("_windowLabel"));

    if (body != null) {
      connection.setRequestProperty("Content-Type", request.getContentType());
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body);
      }
    }
    int status = connection.getResponseCode();
    InputStream in;
    try {
      in = connection.getInputStream();
    } catch (IOException e) {
      in = connection.getErrorStream(); // an error status; null where the answer has no body
    }
    response.setStatus(status);
    String remoteType = connection.getContentType();
    if (remoteType != null) {
      response.setContentType(remoteType);
    }
    if (in == null) {
      return;
    }
    try (InputStream remote = in) {
      ServletOutputStream out = response.getOutputStream();
      if (needToRewriteResponse(request, response, parseContentType(remoteType))) {
        rewriteResponse(remote, response, null, request, out);
      } else {
        remote.transferTo(out);
      }
    }
  }

  // the target URL with the request's parameters, less the skipped ones, added to its query
  private String withParameters(String target, Map<String, String[]> parameters) {
    int hash = target.indexOf('#');
    StringBuilder sb = new StringBuilder(hash < 0 ? target : target.substring(0, hash));
    char separator = sb.indexOf("?") < 0 ? '?' : '&';
    for (Map.Entry<String, String[]> parameter : parameters.entrySet()) {
      if (skipParameter(parameter.getKey())) {
        continue;
      }
      for (String value : parameter.getValue()) {
        sb.append(separator).append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8))
          .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        separator = '&';
      }
    }
    return sb.toString();
  }

  private static ContentType parseContentType(String type) {
    if (type == null) {
      return null;
    }
    try {
      return new ContentType(type);
    } catch (ParseException e) {
      return null;
    }
  }
}
