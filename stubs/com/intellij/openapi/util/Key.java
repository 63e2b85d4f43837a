// Stand-in of the IDE platform: a user data key.
package com.intellij.openapi.util;

public final class Key<T> {
  public static <T> Key<T> create(String name) { return new Key<>(); }
}
