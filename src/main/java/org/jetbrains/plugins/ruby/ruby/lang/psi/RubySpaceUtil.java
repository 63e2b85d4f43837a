/*
 * Classifies whitespace nodes by line breaks. tEOL and newline whitespace count as line ends, and
 * plain whitespace counts only if its text holds '\n'. Each method returns false on null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;

public final class RubySpaceUtil implements RubyTokenTypes {
  /** Line ends the parser sees as tokens. */
  public static final TokenSet HARD_WHITESPACES = TokenSet.create(tEOL);

  public static boolean isAnyNewLine(ASTNode node) {
    if (node == null) return false;
    IElementType type = node.getElementType();
    return type == tEOL || type == tWHITE_SPACE_WITH_NEWLINE
           || (type == tWHITE_SPACE || type == TokenType.WHITE_SPACE) && node.textContains('\n');
  }

  /** A line end holding a blank line, i.e. two or more line breaks. */
  public static boolean isMultiLineEol(ASTNode node) {
    if (node == null || node.getElementType() != tEOL && !isSoftNewLine(node)) return false;
    String text = node.getText();
    // Differing first and last positions mean at least two breaks. For example, "\n\n" gives 0 and
    // 1, while "\n" gives 0 and 0.
    return text.indexOf('\n') != text.lastIndexOf('\n');
  }

  public static boolean isSoftNewLine(ASTNode node) {
    return node != null && node.getElementType() == tWHITE_SPACE_WITH_NEWLINE;
  }
}
