// Stand-in of the IDE platform: a formatting block built over a tree node.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface ASTBlock extends Block {
  ASTNode getNode();

  static ASTNode getNode(Block block) { return block instanceof ASTBlock b ? b.getNode() : null; }

  static IElementType getElementType(Block block) { return block instanceof ASTBlock b ? b.getNode().getElementType() : null; }

  static PsiElement getPsiElement(Block block) { return block instanceof ASTBlock b ? b.getNode().getPsi() : null; }
}
