package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

/**
 * A token reparsed in place when the new text, lexed alone, is exactly one token of this type and
 * the subclass agrees.
 */
public abstract class RubyReparseableTokenTypeWithSimpleLexerConfirmation extends RubyReparseableTokenType {
  protected RubyReparseableTokenTypeWithSimpleLexerConfirmation(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @Override
  public @Nullable ASTNode reparseLeaf(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
    RubyLexer lexer = new RubyLexer();
    lexer.start(newText);
    if (lexer.getTokenType() != this || lexer.getTokenEnd() != newText.length()) return null;
    lexer.advance();
    if (lexer.getTokenType() != null || lexer.getState() != 0 || !isReparseable(leaf, newText)) return null;
    return ASTFactory.leaf(this, newText);
  }

  protected abstract boolean isReparseable(@NotNull ASTNode leaf, @NotNull CharSequence newText);

  protected static boolean isAfterNumber(@NotNull ASTNode leaf) {
    return numberBefore(leaf) != null;
  }

  /** After a decimal number without exponent the new text starts with `e`: `1` + `e5` is `1e5`. */
  protected static boolean isExponentStart(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
    String number = numberBefore(leaf);
    return number != null && number.matches("\\d[\\d_]*(\\.\\d[\\d_]*)?") && startsWithAny(newText, "eE");
  }

  /** After the number `0` the new text starts with a base letter: `0` + `x1f` is `0x1f`. */
  protected static boolean isBaseModifier(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
    return "0".equals(numberBefore(leaf)) && startsWithAny(newText, "xXbBoOdD");
  }

  private static boolean startsWithAny(CharSequence text, String chars) {
    return text.length() > 0 && chars.indexOf(text.charAt(0)) >= 0;
  }

  /** The text of the number leaf right before the leaf, with nothing between, or null. */
  @Nullable
  private static String numberBefore(@NotNull ASTNode leaf) {
    PsiElement prev = PsiTreeUtil.prevLeaf(leaf.getPsi());
    IElementType type = PsiUtilCore.getElementType(prev);
    return type == RubyTokenTypes.tINTEGER || type == RubyTokenTypes.tFLOAT ? prev.getText() : null;
  }
}
