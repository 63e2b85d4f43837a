/*
 * Constants for the empty-declaration style, plus an OPTIONS pair of labels and values for a
 * settings selector. Instances come from getInstance, which asks
 * LocaleSensitiveApplicationCacheService for the instance keyed by this class and builds one with
 * the private constructor when needed. LABELS and OPTIONS are instance fields, so each built
 * instance looks up its labels when it is created.
 */
package org.jetbrains.plugins.ruby.settings;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.LocaleSensitiveApplicationCacheService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RubyFrontbackBundle;

public final class RubyEmptyDeclarationStyleOptions {
  public static final int AS_IS = 0;
  public static final int SINGLE_LINE = 1;
  public static final int MULTI_LINE = 2;

  /**
   * Parallel to LABELS by index; RubyCodeStyleSettings uses SINGLE_LINE as its default.
   */
  private static final int[] VALUES = {AS_IS, SINGLE_LINE, MULTI_LINE};
  private final @NlsContexts.Label String[] LABELS = {
          RubyFrontbackBundle.message("ruby.code.style.empty.declarations.style.as.is"),
          RubyFrontbackBundle.message("ruby.code.style.empty.declarations.style.single"),
          RubyFrontbackBundle.message("ruby.code.style.empty.declarations.style.multi")
  };

  public final Object[] OPTIONS = {LABELS, VALUES};

  @NotNull
  public static RubyEmptyDeclarationStyleOptions getInstance() {
    return LocaleSensitiveApplicationCacheService.getInstance().getData(RubyEmptyDeclarationStyleOptions.class, RubyEmptyDeclarationStyleOptions::new);
  }

  private RubyEmptyDeclarationStyleOptions() {
  }
}
