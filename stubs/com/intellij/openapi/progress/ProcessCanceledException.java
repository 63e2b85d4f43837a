// Stand-in of the IDE platform.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
