// Stand-in of the IDE platform: an extension point (filled by standin.Ide).
package com.intellij.openapi.extensions;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class ExtensionPointName<T> {
  private static final Map<String, ExtensionPointName<?>> POINTS = new ConcurrentHashMap<>();
  private final List<T> extensions = new ArrayList<>();
  private final List<String> keys = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public static <T> ExtensionPointName<T> create(String name) {
    return (ExtensionPointName<T>)POINTS.computeIfAbsent(name, n -> new ExtensionPointName<>());
  }

  public synchronized List<T> getExtensionList() { return List.copyOf(extensions); }
  public void registerExtension(T extension) { registerExtension(extension, null); }

  /** Stand-in: the key is the language id of a language extension. */
  public synchronized void registerExtension(T extension, String key) {
    extensions.add(extension);
    keys.add(key);
  }

  /** Stand-in: the first extension registered under the key, or null. */
  public synchronized T findByKey(String key) {
    int i = keys.indexOf(key);
    return i < 0 ? null : extensions.get(i);
  }
}
