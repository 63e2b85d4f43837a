/*
 * Builds a callback that passes a value to a consumer, cast to the wanted type, only when the
 * value is an instance of one of the given classes.
 */
package org.jetbrains.plugins.ruby.util;

import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class StreamUtil {

  private StreamUtil() {
  }

  @SafeVarargs
  @NotNull
  public static <T, R> BiConsumer<T, Consumer<R>> select(@NotNull Class<? extends R> first, @NotNull Class<? extends R>... rest) {
    return (value, consumer) -> {
      // first is tried before rest, and rest in the order given, so for a value matching both A
      // and B, A is used.
      final Class<?> firstOrNull = first.isInstance(value) ? first : Arrays.stream(rest).filter(it -> it.isInstance(value)).findFirst().orElse(null);
      // A value matching none of the classes is dropped without calling the consumer.
      if (firstOrNull != null) {
        //noinspection unchecked
        consumer.accept((R)firstOrNull.cast(value));
      }
    };
  }
}
