// Stand-in for the portal framework's URL constants: the request parameters the portal's own URLs carry.
package com.bea.netuix.util;

import java.util.Set;

public final class FrameworkUrlConstants {
  private static final Set<String> RESERVED_PARAMETERS =
    Set.of("_nfpb", "_windowLabel", "_desktopLabel", "_pageLabel", "_cuid");

  private FrameworkUrlConstants() {
  }

  /** True for a parameter the portal puts in its own URLs. */
  public static boolean isParameterReserved(String name) {
    return name != null && RESERVED_PARAMETERS.contains(name);
  }
}
