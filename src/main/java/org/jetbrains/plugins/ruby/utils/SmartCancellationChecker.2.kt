package org.jetbrains.plugins.ruby.utils

import com.intellij.openapi.progress.ProgressManager

class SmartCancellationChecker(val intervalSize: Int = 100) {
  private var checkCounter = 0

  fun checkCancelled() {
    // First call checks immediately, since counter starts at 0.
    val counter = checkCounter++
    if (counter % intervalSize == 0) {
      ProgressManager.checkCanceled()
    }
  }

}
