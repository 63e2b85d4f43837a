// Stand-in of the IDE platform: one cached value per class.
package com.intellij.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class LocaleSensitiveApplicationCacheService {
  private static final LocaleSensitiveApplicationCacheService INSTANCE = new LocaleSensitiveApplicationCacheService();
  private final Map<Class<?>, Object> cache = new ConcurrentHashMap<>();
  public static LocaleSensitiveApplicationCacheService getInstance() { return INSTANCE; }

  public <T> T getData(Class<T> dataClass, Supplier<? extends T> computable) {
    return dataClass.cast(cache.computeIfAbsent(dataClass, c -> computable.get()));
  }
}
