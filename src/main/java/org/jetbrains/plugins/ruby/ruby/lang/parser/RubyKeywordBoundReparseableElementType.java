/*
 * Element type that decides whether edited text can be reparsed in place by passing that text and
 * a start token type, fixed at construction, to RubyLexer.confirmBalanceWithLexer.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;

public class RubyKeywordBoundReparseableElementType extends RubyReparseableElementType {
  /**
   * Set once in the constructor, so each instance checks against its own start token.
   */
  private final IElementType myStartTokenType;

  public RubyKeywordBoundReparseableElementType(@NotNull @NonNls String debugName, @NotNull IElementType startTokenType) {
    super(debugName);
    myStartTokenType = startTokenType;
  }

  @Override
  public boolean isReparseable(@NotNull CharSequence newText) {
    return RubyLexer.confirmBalanceWithLexer(newText, myStartTokenType);
  }

}
