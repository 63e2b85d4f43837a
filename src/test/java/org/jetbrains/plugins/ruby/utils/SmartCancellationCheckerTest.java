/*
 * Checks that a SmartCancellationChecker built with 100 reacts to cancellation only on calls 1,
 * 101 and 201 of 250.
 */
package org.jetbrains.plugins.ruby.utils;

import com.intellij.openapi.progress.ProcessCanceledException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SmartCancellationCheckerTest {
  @Test
  void checksTheFirstCallAndEveryHundredthAfterIt() {
    SmartCancellationChecker checker = new SmartCancellationChecker(100);
    List<Integer> cancelled = new ArrayList<>();
    for (int call = 1; call <= 250; call++) {
      // The interrupt flag is set before each call and cleared after it. This shows which calls
      // checked, without leaking the flag past the test.
      Thread.currentThread().interrupt();
      try {
        checker.checkCancelled();
      }
      catch (ProcessCanceledException e) {
        cancelled.add(call);
      }
      Thread.interrupted();
    }
    assertEquals(List.of(1, 101, 201), cancelled);
  }
}
