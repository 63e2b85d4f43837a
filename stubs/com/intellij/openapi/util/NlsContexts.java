// Stand-in of the IDE platform.
package com.intellij.openapi.util;

public class NlsContexts {
  public @interface Label {}
}
