/*
 * A filter that allows every URL and rewrites every clickable and resource URL. It is used when no
 * allowed-URL regexes are set and proxying is left on.
 */
package com.bea.netuix.clipper;

public class DefaultClipperUrlFilter implements IClipperUrlFilter {
  public boolean allowUrl(String url) {
    return true;
  }

  public boolean rewriteClickableUrl(String url) {
    return true;
  }

  public boolean rewriteResourceUrl(String url) {
    return true;
  }
}
