/*
 * Element type for brace-delimited Ruby code blocks that lets an edited block be reparsed on its
 * own when its new text still lexes as balanced.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyReparseableElementType;

public class RCodeBlockStubElementType extends RubyReparseableElementType {

  public RCodeBlockStubElementType() {
    this("BRACE_CODE_BLOCK");
  }

  protected RCodeBlockStubElementType(String debugName) {
    super(debugName);
  }

  /**
   * Reparsing in place is allowed only when the lexer confirms the new text balances, starting
   * from the opening-brace token tLBRACE.
   */
  @Override
  protected boolean isReparseable(@NotNull CharSequence newText) {
    return RubyLexer.confirmBalanceWithLexer(newText, RubyTokenTypes.tLBRACE);
  }

  /**
   * Adds a "Ruby:" prefix to the superclass text so this type is easy to tell apart in debug
   * output.
   */
  public String toString() {
    return "Ruby:" + super.toString();
  }
}
