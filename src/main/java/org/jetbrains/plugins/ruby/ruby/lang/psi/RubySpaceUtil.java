package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

public final class RubySpaceUtil {
  /** Line ends the parser sees as tokens. */
  public static final TokenSet HARD_WHITESPACES = TokenSet.create(RubyTokenTypes.tEOL);

  private RubySpaceUtil() {
  }

  public static boolean isAnyNewLine(@Nullable ASTNode node) {
    if (node == null) {
      return false;
    }
    final IElementType type = node.getElementType();
    return type == RubyTokenTypes.tEOL || type == RubyTokenTypes.tWHITE_SPACE_WITH_NEWLINE
           || (type == RubyTokenTypes.tWHITE_SPACE || type == TokenType.WHITE_SPACE) && node.textContains('\n');
  }

  /** A line end holding a blank line, i.e. two or more line breaks. */
  public static boolean isMultiLineEol(@Nullable ASTNode node) {
    if (node == null || node.getElementType() != RubyTokenTypes.tEOL && !isSoftNewLine(node)) {
      return false;
    }
    final String text = node.getText();
    return text.indexOf('\n') != text.lastIndexOf('\n');
  }

  public static boolean isSoftNewLine(@Nullable ASTNode node) {
    return node != null && node.getElementType() == RubyTokenTypes.tWHITE_SPACE_WITH_NEWLINE;
  }
}
