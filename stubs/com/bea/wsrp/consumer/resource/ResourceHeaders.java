// Stand-in for the portal framework's resource request headers: header names with their values, in order.
package com.bea.wsrp.consumer.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceHeaders {
  private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

  /** Adds values to the header name, after any it has already. */
  public void addHeader(String name, List<String> values) {
    headers.computeIfAbsent(name, n -> new ArrayList<String>()).addAll(values);
  }

  /** The headers, read-only. */
  public Map<String, List<String>> getHeaders() {
    return Collections.unmodifiableMap(headers);
  }
}
