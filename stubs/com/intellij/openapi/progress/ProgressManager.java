// Stand-in of the IDE platform: cancellation checks.
package com.intellij.openapi.progress;

public final class ProgressManager {
  /** An interrupted thread counts as cancelled (the interrupt is cleared). */
  public static void checkCanceled() {
    if (Thread.interrupted()) throw new ProcessCanceledException();
  }
}
