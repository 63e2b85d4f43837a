/*
 * Looks up localized texts in the messages.RBundle bundle by key.
 */
package org.jetbrains.plugins.ruby;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

public final class RBundle {
  private static final String BUNDLE = "messages.RBundle";

  private RBundle() {
  }

  public static String message(@NotNull String key, Object... params) {
    final String text = ResourceBundle.getBundle(BUNDLE).getString(key);
    // MessageFormat runs only when arguments are passed, so quotes and braces in argument-free
    // texts stay literal.
    return params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
