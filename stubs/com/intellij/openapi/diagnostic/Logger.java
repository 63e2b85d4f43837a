// Stand-in of the IDE platform: a logger over java.util.logging.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public class Logger {
  private final java.util.logging.Logger log;
  private Logger(String name) { log = java.util.logging.Logger.getLogger(name); }
  public static Logger getInstance(Class<?> c) { return new Logger(c.getName()); }
  public boolean isDebugEnabled() { return log.isLoggable(Level.FINE); }
  public boolean isTraceEnabled() { return log.isLoggable(Level.FINER); }
  public void debug(String message) { log.fine(message); }

  public void debug(String message, Object... details) {
    if (isDebugEnabled()) debug(message + String.join("", java.util.Arrays.stream(details).map(String::valueOf).toList()));
  }

  public void warn(String message) { log.warning(message); }
  public void error(String message) { log.severe(message); }
}
