// Stand-in of the IDE platform.
package com.intellij.util;

import java.util.*;

public class ArrayUtil {
  public static <T> T[] append(T[] src, T element) {
    T[] result = Arrays.copyOf(src, src.length + 1);
    result[src.length] = element;
    return result;
  }
}
