// Stand-in of the IDE platform.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
  public WriteExternalException(String message) { super(message); }
}
