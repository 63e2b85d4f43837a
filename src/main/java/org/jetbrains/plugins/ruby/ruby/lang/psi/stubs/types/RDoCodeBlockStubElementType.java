/*
 * Element type for do...end blocks that reuses the brace block type and changes only the debug
 * name and the opening token of the balance check.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

public class RDoCodeBlockStubElementType extends RCodeBlockStubElementType {

  public RDoCodeBlockStubElementType() {
    super("DO_CODE_BLOCK");
  }

  /**
   * Same balance check as the parent, but it starts from the kDO keyword token instead of the
   * brace.
   */
  public boolean isReparseable(@NotNull CharSequence newText) {
    return RubyLexer.confirmBalanceWithLexer(newText, RubyTokenTypes.kDO);
  }
}
