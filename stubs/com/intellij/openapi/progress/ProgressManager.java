// Stand-in of the IDE platform.
package com.intellij.openapi.progress;

public class ProgressManager {
  public static void checkCanceled() { if (Thread.interrupted()) throw new ProcessCanceledException(); }
}
