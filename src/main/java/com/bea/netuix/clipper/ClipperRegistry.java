/*
 * Keeps one map for the whole class loader, mapping a (portlet instance label, desktop definition
 * label) pair to its ClipperDefinition. This lets the resource proxy servlet find a portlet's
 * definition from request parameters. The ConcurrentHashMap allows concurrent requests to read and
 * write it without outside locking.
 */
package com.bea.netuix.clipper;

import com.bea.netuix.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClipperRegistry {
  // singleton
  static ClipperRegistry instance = new ClipperRegistry();

  // clipper definitions keyed by portlet instance label and desktop definition label
  private Map<Pair<String, String>, ClipperDefinition> clippers = new ConcurrentHashMap<Pair<String, String>, ClipperDefinition>();

  private ClipperRegistry() {
  }

  public ClipperDefinition getDefinition(String portletInstanceLabel, String desktopDefinitionLabel) {
    Pair<String, String> key = new Pair<String, String>(portletInstanceLabel, desktopDefinitionLabel);
    return clippers.get(key);
  }

  public void putDefinition(String portletInstanceLabel, String desktopDefinitionLabel,
    ClipperDefinition clipperDefinition) {
    Pair<String, String> key = new Pair<String, String>(portletInstanceLabel, desktopDefinitionLabel);
    // A later put for the same pair of labels replaces the earlier definition. ConcurrentHashMap
    // rejects null values, so a null definition throws NullPointerException.
    clippers.put(key, clipperDefinition);
  }

}
