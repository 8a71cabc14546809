// Stand-in for the portal framework's logger factory: logs each event through java.util.logging.
package com.bea.netuix.logging;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class NetUIxLoggerFactory {
  private static final Logger LOG = Logger.getLogger("com.bea.netuix.clipper");

  private static final INetUIxLogger LOGGER = (INetUIxLogger) Proxy.newProxyInstance(
    INetUIxLogger.class.getClassLoader(), new Class<?>[] {INetUIxLogger.class},
    NetUIxLoggerFactory::log);

  private NetUIxLoggerFactory() {
  }

  public static INetUIxLogger getLogger() {
    return LOGGER;
  }

  // Each call becomes one WARNING record "event: arg, arg"; a Throwable argument becomes the record's thrown.
  private static Object log(Object proxy, Method method, Object[] args) {
    if (method.getDeclaringClass() == Object.class) {
      switch (method.getName()) {
        case "equals":
          return proxy == args[0];
        case "hashCode":
          return System.identityHashCode(proxy);
        default:
          return "NetUIxLogger";
      }
    }
    StringBuilder text = new StringBuilder(method.getName());
    Throwable thrown = null;
    String separator = ": ";
    if (args != null) {
      for (Object arg : args) {
        if (arg instanceof Throwable) {
          thrown = (Throwable) arg;
        } else {
          text.append(separator).append(arg);
          separator = ", ";
        }
      }
    }
    LogRecord record = new LogRecord(Level.WARNING, text.toString());
    record.setLoggerName(LOG.getName());
    record.setSourceClassName(INetUIxLogger.class.getName());
    record.setSourceMethodName(method.getName());
    record.setThrown(thrown);
    LOG.log(record);
    return null;
  }
}
