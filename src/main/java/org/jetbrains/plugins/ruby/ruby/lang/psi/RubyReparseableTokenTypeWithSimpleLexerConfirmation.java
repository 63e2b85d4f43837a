/*
 * Lets an edited token be replaced in place instead of reparsing its surroundings. reparseLeaf
 * lexes the new text from the start with a fresh RubyLexer and keeps it only if the first token
 * has this type and spans the whole text. It then also asks the subclass through isReparseable.
 * The number helpers let subclasses refuse text that would join the number leaf standing before
 * it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

/** A token reparsed in place when its new text lexes alone as one token of this type. */
public abstract class RubyReparseableTokenTypeWithSimpleLexerConfirmation extends RubyReparseableTokenType {
  protected RubyReparseableTokenTypeWithSimpleLexerConfirmation(String debugName) {
    super(debugName);
  }

  @Override
  public ASTNode reparseLeaf(ASTNode leaf, CharSequence newText) {
    RubyLexer lexer = new RubyLexer();
    lexer.start(newText);
    // For new text "ab c", the first token ends at 2 rather than 4, so one is false and null
    // refuses the in-place reparse.
    boolean one = lexer.getTokenType() == this && lexer.getTokenEnd() == newText.length();
    return one && isReparseable(leaf, newText) ? ASTFactory.leaf(this, newText) : null;
  }

  protected abstract boolean isReparseable(ASTNode leaf, CharSequence newText);

  protected static boolean isAfterNumber(ASTNode leaf) {
    return numberBefore(leaf) != null;
  }

  /** `1` + `e5` is `1e5`. */
  protected static boolean isExponentStart(ASTNode leaf, CharSequence newText) {
    String number = numberBefore(leaf);
    // The number must be digits with underscores and at most one fraction part. For example, "1.5"
    // followed by "e3" matches, while "0x1" does not.
    return number != null && number.matches("\\d[\\d_]*(\\.\\d[\\d_]*)?") && startsWithAny(newText, "eE");
  }

  /** `0` + `x1f` is `0x1f`. */
  protected static boolean isBaseModifier(ASTNode leaf, CharSequence newText) {
    return "0".equals(numberBefore(leaf)) && startsWithAny(newText, "xXbBoOdD");
  }

  private static boolean startsWithAny(CharSequence text, String chars) {
    return text.length() > 0 && chars.indexOf(text.charAt(0)) >= 0;
  }

  // the number leaf right before, empty error elements aside
  private static String numberBefore(ASTNode leaf) {
    PsiElement prev = PsiTreeUtil.prevLeaf(leaf.getPsi());
    while (prev != null && prev.getTextLength() == 0) prev = PsiTreeUtil.prevLeaf(prev);
    IElementType type = PsiUtilCore.getElementType(prev);
    return type == RubyTokenTypes.tINTEGER || type == RubyTokenTypes.tFLOAT ? prev.getText() : null;
  }
}
