// Stand-in of the IDE platform.
package com.intellij.openapi.util;

public class InvalidDataException extends RuntimeException {
  public InvalidDataException(String message) { super(message); }
}
