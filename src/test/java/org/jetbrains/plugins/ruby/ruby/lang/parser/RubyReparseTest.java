/*
 * Checks incremental reparsing of Ruby. edit parses TEXT, applies one change through
 * BlockSupportImpl.reparse, and requires the text and tree to equal a fresh parse of the changed
 * text. It returns the label that names the path taken: an element, a leaf or a full reparse. Each
 * test pins the path a kind of edit gets. Two further tests check that leftover tokens and
 * template text stop an element reparse.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.text.BlockSupportImpl;

import org.junit.jupiter.api.Test;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;

import static org.jetbrains.plugins.ruby.TestTrees.PROJECT;
import static org.jetbrains.plugins.ruby.TestTrees.parse;
import static org.jetbrains.plugins.ruby.TestTrees.shape;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RubyReparseTest {
  /**
   * Holds one of each reparseable construct, plus two lines ending in a number, 0x and 1e, that
   * the number tests extend.
   */
  private static final String TEXT = "items.each do |i|\n  puts i\nend\nfoo { |a| a + 1 }\n" +
                                     "def m\n  x = 1\nend\nif a\n  b\nend\n# note\nv = call\nx = 0x\ny = 1e\n";

  /** Replaces the text after the first `anchor` (length characters of it) and reparses; the tree must be a full parse's. */
  private static String edit(String anchor, int length, String newText) {
    PsiFile file = parse(TEXT);
    // The edit starts right after the first occurrence of anchor; a length of 0 makes it an
    // insertion.
    int offset = TEXT.indexOf(anchor) + anchor.length();
    String result = BlockSupportImpl.reparse(file, offset, length, newText);
    String expected = new StringBuilder(TEXT).replace(offset, offset + length, newText).toString();
    assertEquals(expected, file.getText());
    assertEquals(shape(parse(expected).getNode()), shape(file.getNode()), result);
    return result;
  }

  @Test
  void anEditInsideABlockReparsesThatElementAlone() {
    assertEquals("element reparse: Ruby:DO_CODE_BLOCK", edit("puts i", 0, " + 1"));
    assertEquals("element reparse: Ruby:BRACE_CODE_BLOCK", edit("a + 1", 0, " + 2"));
    assertEquals("element reparse: Ruby:METHOD", edit("x = 1", 0, "0"));
    assertEquals("element reparse: Ruby:IF_STATEMENT", edit("  b", 0, " + 1"));
  }

  @Test
  void anEditInsideACommentOrANameReparsesTheLeaf() {
    // The anchor matches inside # note, so the comment becomes # now ate and stays one comment
    // leaf.
    assertEquals("leaf reparse: line comment", edit("# no", 0, "w a"));
    assertEquals("leaf reparse: identifier", edit("v = ca", 0, "t"));
  }

  @Test
  void unbalancedTextFallsBackToALargerElement() {
    // Deleting three characters after puts i removes the block's end, so the block no longer
    // parses alone and a larger element is reparsed.
    assertFalse(edit("puts i\n", 3, "").contains("DO_CODE_BLOCK"));
    assertFalse(edit("foo { |a| a", 0, " {").contains("BRACE_CODE_BLOCK"));
    assertEquals("full reparse", edit("if a\n  b\n", 3, ""));
  }

  @Test
  void aLeafNextToANumberIsNotReparsedAlone() {
    // x = 0x becomes x = 0x1 and y = 1e becomes y = 1e5; the edit touches the number beside it, so
    // the whole file is reparsed.
    assertEquals("full reparse", edit("x = 0", 1, "x1"));
    assertEquals("full reparse", edit("y = 1", 1, "e5"));
  }

  @Test
  void aResultWithTokensLeftOverIsRefused() {
    PsiFile file = parse("[1]");
    RubyReparseableElementType array = (RubyReparseableElementType)RubyElementTypes.ARRAY;
    ASTNode good = RubyReparseableElementType.parseContents(array.createNode("[1]"), file, array, RubyLanguage.INSTANCE, new RubyLexer());
    // The trailing 2 lies outside the array, so parseContents returns a BAD_CHARACTER node and
    // isValidReparse rejects its parent.
    ASTNode bad = RubyReparseableElementType.parseContents(array.createNode("[1] 2"), file, array, RubyLanguage.INSTANCE, new RubyLexer());
    assertTrue(RubyReparseableElementType.isValidReparse(good.getTreeParent()));
    assertEquals(TokenType.BAD_CHARACTER, bad.getElementType());
    assertFalse(RubyReparseableElementType.isValidReparse(bad.getTreeParent()));
  }

  /** Stands for another plug-in's parser definition of Ruby with template parts. */
  private static final class TemplateParserDefinition extends RubyParserDefinition implements RubyTemplateAwareParserDefinition {
    @Override
    public boolean mayContainTemplateParts(CharSequence text) {
      // Template text is detected only by the <% substring.
      return text.toString().contains("<%");
    }
  }

  @Test
  void templateTextIsNotReparsedByTheRubyParser() {
    Language templates = new Language("rubyTemplates") {};
    ExtensionPointName.create("com.intellij.lang.parserDefinition").registerExtension(new TemplateParserDefinition(), "rubyTemplates");
    ASTNode ifStatement = parse("if a\nend").getNode().getFirstChildNode().getFirstChildNode();
    RubyReparseableElementType type = (RubyReparseableElementType)RubyElementTypes.IF_STATEMENT;
    // The same if statement is reparseable while the new text has no <%, and refused once it does.
    assertTrue(type.isReparseable(ifStatement, "if b\nend", templates, PROJECT));
    assertFalse(type.isReparseable(ifStatement, "if <%= b %>\nend", templates, PROJECT));
  }
}
