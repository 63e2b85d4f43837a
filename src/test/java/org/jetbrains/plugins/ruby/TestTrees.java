/*
 * Lets tests parse Ruby text through the platform's file factory in the default project, with the
 * IDE environment loaded by Ide.load in the static block. The shape methods print the result
 * compactly: composites as TYPE(children), tokens as their text, and blank tokens and line ends
 * left out. One form walks an AST node and the siblings after it. The other walks a light tree and
 * slices the given text by each node's offsets.
 */
package org.jetbrains.plugins.ruby;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import standin.Ide;

/**
 * Ruby files made the way the IDE makes them, and their trees in a short form.
 */
public final class TestTrees {
  public static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  static {
    Ide.load();
  }

  public static PsiFile parse(String text) {
    return PsiFileFactory.getInstance(PROJECT).createFileFromText("a.rb", RubyLanguage.INSTANCE, text);
  }

  /** The statements of the text: composites as TYPE(children), tokens as their text, spaces left out. */
  public static String shape(String text) {
    // Descends two levels from the file node, so the sibling walk starts at the first node inside
    // the file's top child.
    return shape(parse(text).getNode().getFirstChildNode().getFirstChildNode());
  }

  /** The node and the siblings after it. */
  public static String shape(ASTNode node) {
    List<String> parts = new ArrayList<>();
    for (; node != null; node = node.getTreeNext()) {
      // Zero-length nodes print as TYPE() even when they are leaves, so empty error elements stay
      // visible. Blank leaves and tEOL tokens print nothing.
      if (node.getFirstChildNode() != null || node.getTextLength() == 0) {
        parts.add(node.getElementType() + "(" + shape(node.getFirstChildNode()) + ")");
      }
      else if (!node.getText().isBlank() && node.getElementType() != RubyTokenTypes.tEOL) {
        parts.add(node.getText());
      }
    }
    return String.join(" ", parts);
  }

  /** A light tree in the same form. */
  public static String shape(FlyweightCapableTreeStructure<LighterASTNode> tree, LighterASTNode node, CharSequence text) {
    Ref<LighterASTNode[]> children = new Ref<>();
    int count = tree.getChildren(node, children);
    String nodeText = text.subSequence(node.getStartOffset(), node.getEndOffset()).toString();
    if (count == 0) {
      // Mirrors the AST form. Non-empty blank text and tEOL give an empty part, which the parent
      // drops; empty text gives TYPE(); any other leaf gives its text.
      return nodeText.isBlank() && node.getEndOffset() > node.getStartOffset() || node.getTokenType() == RubyTokenTypes.tEOL
             ? "" : nodeText.isEmpty() ? node.getTokenType() + "()" : nodeText;
    }
    List<String> parts = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      String part = shape(tree, children.get()[i], text);
      if (!part.isEmpty()) parts.add(part);
    }
    return node.getTokenType() + "(" + String.join(" ", parts) + ")";
  }
}
