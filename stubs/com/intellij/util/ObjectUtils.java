// Stand-in of the IDE platform: object helpers.
package com.intellij.util;

import java.util.function.Function;

public final class ObjectUtils {
  public static <T, R> R doIfNotNull(T obj, Function<? super T, ? extends R> f) { return obj == null ? null : f.apply(obj); }
}
