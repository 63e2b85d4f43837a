// Stand-in of the IDE platform.
package com.intellij.util;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

public class LocaleSensitiveApplicationCacheService {
  private static final LocaleSensitiveApplicationCacheService INSTANCE = new LocaleSensitiveApplicationCacheService();
  /**
   * Entries stay for the whole run; the platform's service drops them when the locale changes.
   */
  private Map<Class<?>, Object> cache = new ConcurrentHashMap<>();
  public static LocaleSensitiveApplicationCacheService getInstance() { return INSTANCE; }

  public <T> T getData(Class<T> dataClass, Supplier<? extends T> computable) {
    return dataClass.cast(cache.computeIfAbsent(dataClass, c -> computable.get()));
  }
}
