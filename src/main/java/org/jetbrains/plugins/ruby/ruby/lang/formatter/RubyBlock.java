/*
 * Builds the formatter's block tree for Ruby. Each RubyBlock wraps one tree node and, on first
 * request, turns the node's children into child blocks, asking the shared indent and alignment
 * processors for each child's indent and alignment given the child before it. Runs of children
 * that need an indent of their own are wrapped in a RubyCompositeBlock. Static helpers report
 * whether a node is unfinished and find the last significant leaf under a block.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.alignment.AlignmentStrategy;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyAlignmentProcessor;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyIndentProcessor;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyCommonPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementPatterns;

/** A formatting block over one tree node; its sub-blocks are the node's non-whitespace children. */
public class RubyBlock implements ASTBlock, RubyElementTypes {
  private final ASTNode myNode;
  private final Alignment myAlignment;
  private final Indent myIndent;
  /**
   * Null for the root block made over the whole file; children created in getSubBlocks get this
   * block.
   */
  private final RubyBlock myParent;
  /**
   * Package-visible so RubyCompositeBlock can ask the same processors for new-child attributes;
   * one pair is handed down through the whole tree.
   */
  final RubyIndentProcessor myIndentProcessor;
  final RubyAlignmentProcessor myAlignmentProcessor;
  /**
   * Made once per block from this node and passed to every child alignment call; may be null,
   * which the base processor returns.
   */
  private final AlignmentStrategy myChildrenStrategy;
  /**
   * Cached on first call; RubyCompositeBlock finds itself in this list with indexOf, so later
   * calls must return the same list.
   */
  private List<Block> mySubBlocks;

  public RubyBlock(ASTNode node, Alignment alignment, Indent indent, RubyBlock parent, RubyIndentProcessor indentProcessor,
                   RubyAlignmentProcessor alignmentProcessor) {
    myNode = node;
    myAlignment = alignment;
    myIndent = indent;
    myParent = parent;
    myIndentProcessor = indentProcessor;
    myAlignmentProcessor = alignmentProcessor;
    myChildrenStrategy = alignmentProcessor.createChildrenAlignmentStrategy(node);
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @Override
  public Indent getIndent() {
    return myIndent;
  }

  @Override
  public Alignment getAlignment() {
    return myAlignment;
  }

  @Nullable
  public RubyBlock getParentBlock() {
    return myParent;
  }

  public AlignmentStrategy getChildrenAlignmentStrategy() {
    return myChildrenStrategy;
  }

  /**
   * In text order, as alignment groups renew when met. Composite blocks hold a DOT_REFERENCE's
   * '.name' and a class body's statements after an indenting visibility modifier.
   */
  @Override
  public List<Block> getSubBlocks() {
    if (mySubBlocks != null) return mySubBlocks;
    List<Block> result = new ArrayList<>();
    boolean classBody = RubyElementPatterns.getCLASS_BODY_PATTERN().accepts(myNode.getPsi());
    List<Block> group = null;
    Indent groupIndent = null;
    // The last child that got a block, so a child's indent and alignment can depend on its
    // predecessor.
    ASTNode prev = null;
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      // Empty nodes and elements holding only whitespace get no block; blank string content does.
      if (psi instanceof PsiWhiteSpace || child.getTextLength() == 0 || child.getFirstChildNode() != null && child.getText().isBlank()) {
        continue;
      }
      // A visibility modifier is looked for only inside a class body; one closes any open group
      // before its own block is made.
      boolean modifier = classBody && RubyCommonPsiUtil.isNonInlinedVisibilityModifier(psi);
      if (modifier && group != null) {
        addGroup(result, group, groupIndent);
        group = null;
      }
      // In a DOT_REFERENCE the first `.` or `&.` opens a continuation-indented group holding the
      // dot and all that follows: for `a.b` the blocks are `a` and a composite of `.` and `b`.
      if (group == null && myNode.getElementType() == DOT_REFERENCE &&
          (child.getElementType() == tDOT || child.getElementType() == tANDDOT)) {
        group = new ArrayList<>();
        groupIndent = Indent.getContinuationIndent();
      }
      Alignment alignment = myAlignmentProcessor.getChildAlignment(this, myNode, child, prev, myChildrenStrategy);
      Indent indent = myIndentProcessor.getChildIndent(this, prev, child);
      (group != null ? group : result).add(new RubyBlock(child, alignment, indent, this, myIndentProcessor, myAlignmentProcessor));
      // Statements after an indent-affecting modifier gather under a normal indent until the next
      // modifier or the end of the body.
      if (modifier && myIndentProcessor.isIndentAffectedVisibilityModifier(psi)) {
        group = new ArrayList<>();
        groupIndent = Indent.getNormalIndent();
      }
      prev = child;
    }
    if (group != null) addGroup(result, group, groupIndent);
    return mySubBlocks = result;
  }

  private void addGroup(List<Block> result, List<Block> group, Indent indent) {
    // Empty groups add nothing; the composite records the block just before it, the last one
    // already in the result.
    if (!group.isEmpty()) result.add(new RubyCompositeBlock(this, result.get(result.size() - 1), group, indent));
  }

  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    return new ChildAttributes(myIndentProcessor.getNewChildIndent(this, newChildIndex),
                               myAlignmentProcessor.getNewChildAlignment(this, newChildIndex));
  }

  @Override
  public boolean isIncomplete() {
    return isIncomplete(myNode);
  }

  /** Heredoc bodies keep their text as written. */
  public static boolean isNonIndentableNode(ASTNode node) {
    IElementType type = node.getElementType();
    return type == HEREDOC_VALUE || type == tHEREDOC_CONTENT || type == tHEREDOC_END;
  }

  /** The node or its last child lacks its closing bracket or 'end', or ends in an error. */
  public static boolean isIncomplete(@Nullable ASTNode node) {
    // A missing node, or one with no child besides whitespace and comments, counts as complete.
    if (node == null) return false;
    int openBrackets = 0;
    ASTNode last = null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      // Brackets are tallied over direct children only; a positive balance means one is still
      // open.
      if (TokenBNF.tLBRACES.contains(type)) openBrackets++;
      if (TokenBNF.tRBRACES.contains(type)) openBrackets--;
      if (!(child.getPsi() instanceof PsiWhiteSpace || child.getPsi() instanceof PsiComment)) last = child;
    }
    if (last == null) return false;
    ASTNode first = node.getFirstChildNode();
    IElementType firstType = first.getElementType();
    // An opening keyword, def or do as first child needs a closing end, except an endless method
    // such as `def f = 1`.
    boolean needsEnd = (RubyLexer.OPENING_TOKENS.contains(firstType) || firstType == kDEF || firstType == kDO) &&
                       !RubyCommonPsiUtil.isEndlessMethod(first.getPsi());
    // Otherwise the node is incomplete if its last significant child is an error element, a comma,
    // or itself incomplete; only that last child is searched recursively.
    return openBrackets > 0 || needsEnd && last.getElementType() != kEND ||
           last.getPsi() instanceof PsiErrorElement || last.getElementType() == tCOMMA || isIncomplete(last);
  }

  /**
   * Composite blocks carry no node, so the walk first descends through last sub-blocks to a block
   * that has one.
   */
  public static PsiElement getLastSignificantLeaf(Block block) {
    while (!(block instanceof ASTBlock)) block = block.getSubBlocks().get(block.getSubBlocks().size() - 1);
    ASTNode leaf = ((ASTBlock)block).getNode();
    // Go down to the deepest last descendant with text, stepping back to the previous sibling
    // whenever a node is empty.
    for (ASTNode child = leaf.getLastChildNode(); child != null; ) {
      if (child.getTextLength() > 0) leaf = child;
      child = child.getTextLength() == 0 ? child.getTreePrev() : child.getLastChildNode();
    }
    return RubyCommonPsiUtil.getSignificantLeafToTheLeft(leaf.getPsi());
  }
}
