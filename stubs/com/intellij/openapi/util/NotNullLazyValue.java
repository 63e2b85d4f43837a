// Stand-in of the IDE platform.
package com.intellij.openapi.util;

import java.util.function.*;

public class NotNullLazyValue<T> {
  private Supplier<? extends T> supplier;
  private T value;
  private NotNullLazyValue(Supplier<? extends T> supplier) { this.supplier = supplier; }
  public static <T> NotNullLazyValue<T> lazy(Supplier<? extends T> supplier) { return new NotNullLazyValue<>(supplier); }

  public synchronized T getValue() {
    if (value == null) value = supplier.get();
    return value;
  }

  public T get() { return getValue(); }
}
