package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A run of sibling blocks of one RubyBlock, formatted as a unit.
 */
public class RubyCompositeBlock implements Block {
  private final RubyBlock myParent;
  private final Block myPrevBlock;
  private final List<Block> mySubBlocks;
  private final Indent myIndent;

  RubyCompositeBlock(@NotNull RubyBlock parent, Block prevBlock, @NotNull List<Block> subBlocks, Indent indent) {
    myParent = parent;
    myPrevBlock = prevBlock;
    mySubBlocks = subBlocks;
    myIndent = indent;
  }

  @NotNull
  public ASTNode getFirstNode() {
    return ((ASTBlock)mySubBlocks.get(0)).getNode();
  }

  /**
   * The parent's sub-block just before this one.
   */
  public Block getPrevBlock() {
    return myPrevBlock;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return new TextRange(mySubBlocks.get(0).getTextRange().getStartOffset(),
                         mySubBlocks.get(mySubBlocks.size() - 1).getTextRange().getEndOffset());
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    return mySubBlocks;
  }

  @Override
  public Indent getIndent() {
    return myIndent;
  }

  @Override
  public Alignment getAlignment() {
    return null;
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    final Indent indent = myParent.getIndentProcessor().getNewChildIndent(this);
    final Alignment alignment = myParent.getAlignmentProcessor().getNewChildAlignment(this);
    final ChildAttributes parentAttributes = myParent.getChildAttributes(myParent.getSubBlocks().indexOf(this) + 1);
    return new ChildAttributes(indent != null ? indent : parentAttributes.getChildIndent(),
                               alignment != null ? alignment : parentAttributes.getAlignment());
  }

  @Override
  public boolean isIncomplete() {
    return mySubBlocks.get(mySubBlocks.size() - 1).isIncomplete();
  }

  @Override
  public boolean isLeaf() {
    return false;
  }
}
