/*
 * A callback that decides which remote URLs a clipper may fetch through the resource proxy, and
 * which links and resources in clipped markup get rewritten.
 */
package com.bea.netuix.clipper;

/*
 * This callback will let the user configure or supply their own links/resources they wish to
 * allow
 */
public interface IClipperUrlFilter {
  boolean allowUrl(String url);

  // Decide if we want to re-write this URL in client-side code.
  boolean rewriteClickableUrl(String url);

  // Decide if this resource URL is rewritten to be proxied
  boolean rewriteResourceUrl(String url);
}
