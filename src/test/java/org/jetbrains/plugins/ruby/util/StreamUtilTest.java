/*
 * Checks that StreamUtil.select hands each value that is an instance of one of the given classes
 * to the consumer and drops the rest.
 */
package org.jetbrains.plugins.ruby.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StreamUtilTest {
  @Test
  void selectHandsOnValuesOfTheFirstMatchingClass() {
    List<Object> seen = new ArrayList<>();
    BiConsumer<Object, Consumer<Number>> select = StreamUtil.select(Integer.class, Long.class, Number.class);
    for (Object value : new Object[]{1, "no", 2L, null, 3.5}) {
      select.accept(value, seen::add);
    }
    // The string matches no class, and null matches none either; 3.5 passes as a Number.
    assertEquals(List.of(1, 2L, 3.5), seen);
  }
}
