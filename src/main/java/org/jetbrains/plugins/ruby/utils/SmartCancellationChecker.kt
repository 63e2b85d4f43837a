package org.jetbrains.plugins.ruby.utils

import com.intellij.openapi.progress.ProgressManager

/**
 *
 * @param intervalSize - number of calls of the checkCancelled method between which "checkCanceled" is called
 * @constructor Create a class that check cancellation scheduler
 */
class SmartCancellationChecker(val intervalSize: Int = 100) {
  private var checkCounter = 0

  fun checkCancelled() {
    // Checks on the first call, then every intervalSize-th call: with 100, calls 1, 101 and 201
    // check. An intervalSize of zero throws ArithmeticException.
    val hasChecked = ((checkCounter++) % intervalSize == 0)
    if (hasChecked) {
      ProgressManager.checkCanceled()
    }
  }
}
