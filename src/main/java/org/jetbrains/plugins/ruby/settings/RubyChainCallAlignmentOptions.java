/*
 * Constants for how chained method calls are aligned, plus an OPTIONS pair of labels and values
 * for a settings selector; RubyCodeStyleSettings.CHAIN_CALLS_ALIGNMENT stores one of these ints.
 */
package org.jetbrains.plugins.ruby.settings;

import org.jetbrains.plugins.ruby.RubyFrontbackBundle;

public final class RubyChainCallAlignmentOptions {
  public static final int NONE = 0;
  public static final int ALIGN_WITH_RECEIVER = 1;
  public static final int ALIGN_DOTS = 2;

  /**
   * VALUES and LABELS are parallel by index, so label i names value i; reordering one array means
   * reordering the other.
   */
  private static final int[] VALUES = {NONE, ALIGN_WITH_RECEIVER, ALIGN_DOTS};
  /**
   * Being static, these labels are resolved once, when the class is initialized.
   */
  private static final String[] LABELS = {
      RubyFrontbackBundle.message("ruby.code.style.chain.methods.alignment.none"),
      RubyFrontbackBundle.message("ruby.code.style.chain.methods.alignment.receiver"),
      RubyFrontbackBundle.message("ruby.code.style.chain.methods.alignment.dot")
  };

  public static final Object[] OPTIONS = {LABELS, VALUES};

  private RubyChainCallAlignmentOptions() {
  }
}
