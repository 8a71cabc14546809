// Stand-in for the portal framework's query string parser: splits "a=1&b=2" into its parameters.
package com.bea.wsrp.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The parameters of a URL query, in order. Each keeps its name and value as written in the query
 * (still URL-encoded), so they can be put into another URL as they are; getParameter looks a
 * parameter up by its decoded name, as the servlet API gives names.
 */
public class QueryString {
  public static class Parameter {
    private final String name;
    private final String value;

    Parameter(String name, String value) {
      this.name = name;
      this.value = value;
    }

    /** The name as written in the query. */
    public String getName() {
      return name;
    }

    /** The value as written in the query, still URL-encoded; "" where the query has no '='. */
    public String getValue() {
      return value;
    }
  }

  private final List<Parameter> parameters = new ArrayList<Parameter>();

  /** @param query the query without its '?'; null or "" for none */
  public QueryString(String query) {
    if (query == null) {
      return;
    }
    for (String part : query.split("&")) {
      if (part.isEmpty()) {
        continue;
      }
      int eq = part.indexOf('=');
      if (eq < 0) {
        parameters.add(new Parameter(part, ""));
      } else {
        parameters.add(new Parameter(part.substring(0, eq), part.substring(eq + 1)));
      }
    }
  }

  public Iterator<Parameter> iterator() {
    return Collections.unmodifiableList(parameters).iterator();
  }

  /** The value (as written) of the first parameter whose decoded name is name; null when absent. */
  public String getParameter(String name) {
    for (Parameter parameter : parameters) {
      if (decode(parameter.name).equals(name)) {
        return parameter.value;
      }
    }
    return null;
  }

  private static String decode(String text) {
    try {
      return URLDecoder.decode(text, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      // a malformed %-escape: compare the text as written
      return text;
    }
  }
}
