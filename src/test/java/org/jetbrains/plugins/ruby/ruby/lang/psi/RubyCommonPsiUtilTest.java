/*
 * Checks RubyCommonPsiUtil helpers for begin/end balance, visibility modifiers and endless
 * methods. It also covers the class and do body patterns, the separator generated after comments,
 * and the wrapping classes of element types, all on trees from TestTrees.parse.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageTokenSeparatorGenerators;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyWrappingUtil;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;

import static org.jetbrains.plugins.ruby.TestTrees.PROJECT;
import static org.jetbrains.plugins.ruby.TestTrees.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RubyCommonPsiUtilTest {
  /** The first element of the type in the file, in text order. */
  private static PsiElement find(PsiElement file, IElementType type) {
    // Walks leaves in text order and climbs from each leaf to just below the file, so the
    // innermost match at the first leaf that has one is returned.
    for (PsiElement e = PsiTreeUtil.getDeepestFirst(file); e != null; e = PsiTreeUtil.nextLeaf(e)) {
      for (PsiElement up = e; up != null && up != file; up = up.getParent()) {
        if (up.getNode().getElementType() == type) return up;
      }
    }
    throw new AssertionError(type + " not found");
  }

  /** The balance of the text typed into the editor of a file that held other text. */
  private static int balance(String text) {
    PsiFile file = parse("x = 1\n");
    Document document = PsiDocumentManager.getInstance(PROJECT).getDocument(file);
    // No commit follows the replacement here, so the expected counts come from the typed text, not
    // from the parsed x = 1.
    document.replaceString(0, document.getTextLength(), text);
    return RubyCommonPsiUtil.getBeginEndBalance(new Editor(document, PROJECT), file);
  }

  @Test
  void beginEndBalanceCountsOpenersAgainstEnds() {
    assertEquals(0, balance("class A\n  def b\n  end\nend\n"));
    assertEquals(1, balance("def a\n"));
    // An endless def opens nothing that needs an end.
    assertEquals(0, balance("def a = 1\n"));
    assertEquals(1, balance("foo do\n"));
    // The do of a while loop is not counted apart from the while.
    assertEquals(1, balance("while x do\n"));
    // The modifier if on the second line opens nothing, leaving the if and the do block, which
    // gives 2.
    assertEquals(2, balance("if a\n  x if b\n  [1].each do |i|\n"));
    assertEquals(-1, balance("def a\nend\nend\nend\n"));
  }

  @Test
  void visibilityModifiersAndEndlessMethodsAreRecognised() {
    PsiFile file = parse("class A\n  private\n  protected def x = 1\n  def y=(v)\n  end\nend\n");
    // The first identifier is private, as A parses as a constant. private on its own line is a
    // non-inlined modifier, while protected def x = 1 is a call whose first child is an inlined
    // modifier.
    PsiElement modifier = find(file, RubyElementTypes.IDENTIFIER);
    assertTrue(RubyCommonPsiUtil.isNonInlinedVisibilityModifier(modifier));
    assertTrue(RubyCommonPsiUtil.isPrivateVisibilityModifier(modifier));
    PsiElement call = find(file, RubyElementTypes.CALL);
    assertTrue(RubyCommonPsiUtil.isProtectedVisibilityModifier(call.getFirstChild()));
    assertFalse(RubyCommonPsiUtil.isNonInlinedVisibilityModifier(call.getFirstChild()));
    // privates is not a modifier, because the name must match exactly.
    assertFalse(RubyCommonPsiUtil.isVisibilityModifier(find(parse("privates"), RubyElementTypes.IDENTIFIER)));
    PsiElement endless = find(file, RubyElementTypes.METHOD);
    assertTrue(RubyCommonPsiUtil.isEndlessMethod(endless));
    assertTrue(RubyCommonPsiUtil.isEndlessMethod(endless.getFirstChild()));
    // def y=(v) has a body and an end, so it is not endless even though = follows its name. It is
    // found as the next METHOD after the call holding x.
    assertFalse(RubyCommonPsiUtil.isEndlessMethod(PsiTreeUtil.findSiblingForward(endless.getParent(), RubyElementTypes.METHOD, null)));
  }

  @Test
  void patternsMatchClassAndDoBlockBodies() {
    PsiFile file = parse("class A\n  x\nend\nfoo do\n  y\nend\nbar { z }\n");
    PsiElement classBody = find(file, RubyElementTypes.BODY_STATEMENT).getFirstChild();
    // Both bodies are the first child of a BODY_STATEMENT, one inside the class and one inside the
    // do block.
    PsiElement doBody = find(find(file, RubyElementTypes.DO_CODE_BLOCK), RubyElementTypes.BODY_STATEMENT).getFirstChild();
    assertTrue(RubyElementPatterns.getCLASS_BODY_PATTERN().accepts(classBody));
    assertFalse(RubyElementPatterns.getCLASS_BODY_PATTERN().accepts(doBody));
    assertTrue(RubyElementPatterns.getDO_BODY_PATTERN().accepts(doBody));
    assertFalse(RubyElementPatterns.getDO_BODY_PATTERN().accepts(find(file, RubyElementTypes.BRACE_CODE_BLOCK).getFirstChild()));
  }

  @Test
  void aLineCommentIsFollowedByARubyNewLine() {
    PsiFile file = parse("# c\nx\n=begin\n=end\ny\n");
    var generator = LanguageTokenSeparatorGenerators.INSTANCE.forLanguage(RubyLanguage.INSTANCE);
    ASTNode x = find(file, RubyElementTypes.IDENTIFIER).getNode();
    // After a line comment the generated separator has Ruby's newline whitespace type, while after
    // a block comment plain WHITE_SPACE is generated.
    ASTNode afterLine = generator.generateWhitespaceBetweenTokens(find(file, RubyTokenTypes.TLINE_COMMENT).getNode(), x);
    assertEquals(RubyTokenTypes.tWHITE_SPACE_WITH_NEWLINE, afterLine.getElementType());
    assertEquals("\n", afterLine.getText());
    ASTNode afterBlock = generator.generateWhitespaceBetweenTokens(find(file, RubyTokenTypes.TBLOCK_COMMENT).getNode(), x);
    assertEquals(TokenType.WHITE_SPACE, afterBlock.getElementType());
  }

  @Test
  void wrappingFollowsStructureTypes() {
    // ELSE_BLOCK is always wrapped. Do blocks and if statements wrap their compound statement,
    // while a method does not. CONDITION is not wrapped.
    assertTrue(RubyWrappingUtil.isWrappedAlways(RubyElementTypes.ELSE_BLOCK));
    assertTrue(RubyWrappingUtil.isWrappedCOMPSTMT(RubyElementTypes.DO_CODE_BLOCK));
    assertTrue(RubyWrappingUtil.isWrappedCOMPSTMT(RubyElementTypes.IF_STATEMENT));
    assertFalse(RubyWrappingUtil.isWrappedCOMPSTMT(RubyElementTypes.METHOD));
    assertFalse(RubyWrappingUtil.isWrappedAlways(RubyElementTypes.CALL));
    assertTrue(RubyWrappingUtil.isNotWrapped(RubyElementTypes.CONDITION));
  }
}
