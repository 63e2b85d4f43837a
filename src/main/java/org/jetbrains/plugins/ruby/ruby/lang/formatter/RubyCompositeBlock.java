/*
 * Groups a run of a RubyBlock's child blocks, as made by RubyBlock.getSubBlocks, under one indent
 * and no alignment of its own. Its text range and completeness come from its sub-blocks, and its
 * new-child attributes from the processors, falling back to the parent.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import java.util.List;

/** A run of sibling blocks of one RubyBlock, formatted as a unit. */
public class RubyCompositeBlock implements Block {
  private final RubyBlock myParent;
  private final Block myPrevBlock;
  private final List<Block> mySubBlocks;
  private final Indent myIndent;

  RubyCompositeBlock(RubyBlock parent, Block prevBlock, List<Block> subBlocks, Indent indent) {
    myParent = parent;
    myPrevBlock = prevBlock;
    mySubBlocks = subBlocks;
    myIndent = indent;
  }

  public ASTNode getFirstNode() {
    // Sub-blocks are RubyBlocks built by getSubBlocks, so the first one has a node.
    return ((ASTBlock)mySubBlocks.get(0)).getNode();
  }

  public Block getPrevBlock() {
    return myPrevBlock;
  }

  @Override
  public TextRange getTextRange() {
    // From the first sub-block's start to the last one's end; addGroup never creates an empty
    // composite.
    return new TextRange(mySubBlocks.get(0).getTextRange().getStartOffset(),
                         mySubBlocks.get(mySubBlocks.size() - 1).getTextRange().getEndOffset());
  }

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

  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    // The processors' composite overloads win; each null falls back to what the parent gives a
    // child inserted just after this composite.
    Indent indent = myParent.myIndentProcessor.getNewChildIndent(this);
    Alignment alignment = myParent.myAlignmentProcessor.getNewChildAlignment(this);
    // indexOf finds this composite only because the parent returns its cached sub-block list.
    ChildAttributes parentAttributes = myParent.getChildAttributes(myParent.getSubBlocks().indexOf(this) + 1);
    return new ChildAttributes(indent != null ? indent : parentAttributes.getChildIndent(),
                               alignment != null ? alignment : parentAttributes.getAlignment());
  }

  @Override
  public boolean isIncomplete() {
    // Only the last sub-block decides, as an unfinished construct shows at the end of the run.
    return mySubBlocks.get(mySubBlocks.size() - 1).isIncomplete();
  }
}
