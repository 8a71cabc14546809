// Stand-in for the portal framework's debug logger: off unless a system property turns it on; prints to stderr.
package com.bea.p13n.util.debug;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A named debug channel. It is on when the system property {@code clipper.debug} is "true" (all
 * channels) or when a system property named after the channel (the class name, or the given name)
 * is "true", e.g. {@code -Dcom.bea.netuix.clipper.Clipper=true}.
 */
public class Debug {
  private static final String ALL_PROPERTY = "clipper.debug";
  private static final ConcurrentMap<String, Debug> INSTANCES = new ConcurrentHashMap<String, Debug>();

  /** Whether the channel was on when it was created. */
  public final boolean ON;

  private final String name;

  private Debug(String name) {
    this.name = name;
    this.ON = isDebugOnDynamic();
  }

  public static Debug getInstance(Class<?> clazz) {
    return getInstance(clazz.getName());
  }

  public static Debug getInstance(String name) {
    return INSTANCES.computeIfAbsent(name, Debug::new);
  }

  /** Reads the system properties anew, so a channel can be turned on while the server runs. */
  public boolean isDebugOnDynamic() {
    return Boolean.getBoolean(ALL_PROPERTY) || Boolean.getBoolean(name);
  }

  public void out(String message) {
    if (isDebugOnDynamic()) {
      System.err.println("[" + name + "] " + message);
    }
  }

  public void out(String message, Object value) {
    if (isDebugOnDynamic()) {
      System.err.println("[" + name + "] " + message + value);
    }
  }

  public void out(Throwable t) {
    if (isDebugOnDynamic()) {
      System.err.println("[" + name + "] " + t);
      t.printStackTrace();
    }
  }
}
