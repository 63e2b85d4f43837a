// Stand-in of the IDE platform.
package com.intellij.util;

import java.util.function.*;

public class ObjectUtils {
  public static <T, R> R doIfNotNull(T obj, Function<? super T, ? extends R> f) { return obj == null ? null : f.apply(obj); }
}
