// Stand-in for the portal framework's generic URL: a path with URL-encoded parameters.
package com.bea.portlet;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenericURL {
  private String path;
  private final StringBuilder query = new StringBuilder();

  protected GenericURL(String path) {
    this.path = path;
  }

  public static GenericURL createGenericURL(HttpServletRequest request, HttpServletResponse response) {
    return new GenericURL(request.getRequestURI());
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void addParameter(String name, String value) {
    query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(name, StandardCharsets.UTF_8))
      .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
  }

  public String toString() {
    return path + query;
  }
}
