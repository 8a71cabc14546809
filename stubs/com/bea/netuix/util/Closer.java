// Stand-in for the portal framework's quiet-close utility.
package com.bea.netuix.util;

import java.io.Closeable;
import java.io.IOException;

public final class Closer {
  private Closer() {
  }

  /** Closes c, if not null, ignoring an IOException. */
  public static void close(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException e) {
      // nothing to do: the stream is done with either way
    }
  }
}
