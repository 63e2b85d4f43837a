/*
 * Holds the common code style settings and the Ruby-specific settings derived from them at
 * construction, for the indent and alignment processors.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors;

import com.intellij.formatting.alignment.AlignmentStrategy;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.plugins.ruby.settings.RubyCodeStyleSettings;

/** Base of the indent and alignment processors: the settings they read. */
public abstract class RubyFormattingProcessor {
  protected final CommonCodeStyleSettings mySettings;
  protected final RubyCodeStyleSettings myRubySettings;

  protected RubyFormattingProcessor(CommonCodeStyleSettings settings) {
    mySettings = settings;
    myRubySettings = RubyCodeStyleSettings.getInstance(settings);
  }

  /**
   * No alignment strategy by default; RubyBlock stores the null and passes it to its child
   * alignment calls.
   */
  public AlignmentStrategy createChildrenAlignmentStrategy(ASTNode node) {
    return null;
  }
}
