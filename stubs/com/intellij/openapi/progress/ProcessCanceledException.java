// Stand-in of the IDE platform: the running operation was cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
