// Stand-in of the IDE platform.
package com.intellij.util.containers;

import java.util.function.*;

public class ContainerUtil {
  public static <T> boolean exists(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T t : iterable) if (condition.test(t)) return true;
    return false;
  }
}
