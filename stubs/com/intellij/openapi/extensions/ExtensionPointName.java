// Stand-in of the IDE platform.
package com.intellij.openapi.extensions;

import java.util.*;
import java.util.concurrent.*;

public class ExtensionPointName<T> {
  private static final Map<String, ExtensionPointName<?>> POINTS = new ConcurrentHashMap<>();
  private List<T> extensions = new ArrayList<>();
  private List<String> keys = new ArrayList<>();

  /**
   * One object per name here; the platform's create returns a fresh handle over the extension
   * area.
   */
  @SuppressWarnings("unchecked")
  public static <T> ExtensionPointName<T> create(String name) {
    return (ExtensionPointName<T>)POINTS.computeIfAbsent(name, n -> new ExtensionPointName<>());
  }

  public synchronized List<T> getExtensionList() { return List.copyOf(extensions); }
  public void registerExtension(T extension) { registerExtension(extension, null); }

  /** Stand-in: key = a language id. */
  public synchronized void registerExtension(T extension, String key) {
    extensions.add(extension);
    keys.add(key);
  }

  public synchronized T findByKey(String key) {
    int i = keys.indexOf(key);
    return i < 0 ? null : extensions.get(i);
  }
}
