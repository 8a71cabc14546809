// Stand-in for the portal framework's generic URL: a path with URL-encoded parameters.
package com.bea.portlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
    try {
      query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(name, "UTF-8")).append('=')
        .append(URLEncoder.encode(value, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  public String toString() {
    return path + query;
  }
}
