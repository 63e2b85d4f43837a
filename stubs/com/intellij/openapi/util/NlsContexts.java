// Stand-in of the IDE platform: marks user-visible strings.
package com.intellij.openapi.util;

public final class NlsContexts {
  public @interface Label {}
}
