// Stand-in of the IDE platform.
package com.intellij.openapi.diagnostic;

import java.util.logging.*;

public class Logger {
  private java.util.logging.Logger log;
  private Logger(String name) { log = java.util.logging.Logger.getLogger(name); }
  public static Logger getInstance(Class<?> c) { return new Logger(c.getName()); }
  public boolean isDebugEnabled() { return log.isLoggable(Level.FINE); }
  public boolean isTraceEnabled() { return log.isLoggable(Level.FINER); }

  public void debug(String message, Object... details) {
    for (Object d : details) message += d;
    log.fine(message);
  }

  public void warn(String message) { log.warning(message); }
  /**
   * Only logs at SEVERE here, while under the platform's test logger error also throws.
   */
  public void error(String message) { log.severe(message); }
}
