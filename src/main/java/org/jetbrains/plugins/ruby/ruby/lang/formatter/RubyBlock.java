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
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyAlignmentProcessor;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyIndentProcessor;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyCommonPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementPatterns;

/**
 * A formatting block over one tree node; its sub-blocks are the node's non-whitespace children.
 */
public class RubyBlock implements ASTBlock {
  private static final TokenSet OPENING_BRACKETS =
    TokenSet.create(RubyTokenTypes.tLPAREN, RubyTokenTypes.tfLPAREN, RubyTokenTypes.tLBRACK, RubyTokenTypes.tLBRACE);
  private static final TokenSet CLOSING_BRACKETS = TokenSet.create(RubyTokenTypes.tRPAREN, RubyTokenTypes.tRBRACK, RubyTokenTypes.tRBRACE);

  private final ASTNode myNode;
  private final Alignment myAlignment;
  private final Indent myIndent;
  private final RubyBlock myParent;
  private final RubyIndentProcessor myIndentProcessor;
  private final RubyAlignmentProcessor myAlignmentProcessor;
  private final AlignmentStrategy myChildrenStrategy;
  private List<Block> mySubBlocks;

  public RubyBlock(@NotNull ASTNode node, @Nullable Alignment alignment, @NotNull Indent indent, @Nullable RubyBlock parent,
                   @NotNull RubyIndentProcessor indentProcessor, @NotNull RubyAlignmentProcessor alignmentProcessor) {
    myNode = node;
    myAlignment = alignment;
    myIndent = indent;
    myParent = parent;
    myIndentProcessor = indentProcessor;
    myAlignmentProcessor = alignmentProcessor;
    myChildrenStrategy = alignmentProcessor.createChildrenAlignmentStrategy(node);
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @NotNull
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

  RubyIndentProcessor getIndentProcessor() {
    return myIndentProcessor;
  }

  RubyAlignmentProcessor getAlignmentProcessor() {
    return myAlignmentProcessor;
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    if (mySubBlocks == null) {
      mySubBlocks = buildSubBlocks();
    }
    return mySubBlocks;
  }

  /**
   * Children are built in text order, since alignment groups are renewed as they are met. Two runs
   * of children become a RubyCompositeBlock: the statements after an indenting visibility modifier
   * in a class body (one level deeper), and the '.name' part of a DOT_REFERENCE (continuation
   * indent when it starts a line and is not aligned).
   */
  private List<Block> buildSubBlocks() {
    final List<Block> result = new ArrayList<>();
    final boolean classBody = RubyElementPatterns.getCLASS_BODY_PATTERN().accepts(myNode.getPsi());
    final boolean dotReference = myNode.getElementType() == RubyElementTypes.DOT_REFERENCE;
    List<Block> group = null;
    Indent groupIndent = null;
    ASTNode prev = null;
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      final PsiElement psi = child.getPsi();
      // Empty nodes and elements holding only whitespace get no block; blank string content does.
      if (psi instanceof PsiWhiteSpace || child.getTextLength() == 0 || child.getFirstChildNode() != null && child.getText().isBlank()) {
        continue;
      }
      final boolean modifier = classBody && RubyCommonPsiUtil.isNonInlinedVisibilityModifier(psi);
      if (modifier && group != null) {
        addGroup(result, group, groupIndent);
        group = null;
      }
      if (dotReference && group == null && (child.getElementType() == RubyTokenTypes.tDOT || child.getElementType() == RubyTokenTypes.tANDDOT)) {
        group = new ArrayList<>();
        groupIndent = Indent.getContinuationIndent();
      }
      final Alignment alignment = myAlignmentProcessor.getChildAlignment(this, myNode, child, prev, myChildrenStrategy);
      final Indent indent = myIndentProcessor.getChildIndent(this, prev, child);
      (group != null ? group : result).add(new RubyBlock(child, alignment, indent, this, myIndentProcessor, myAlignmentProcessor));
      if (modifier && myIndentProcessor.isIndentAffectedVisibilityModifier(psi)) {
        group = new ArrayList<>();
        groupIndent = Indent.getNormalIndent();
      }
      prev = child;
    }
    if (group != null) {
      addGroup(result, group, groupIndent);
    }
    return result;
  }

  private void addGroup(List<Block> result, List<Block> group, Indent indent) {
    if (!group.isEmpty()) {
      result.add(new RubyCompositeBlock(this, result.get(result.size() - 1), group, indent));
    }
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    return new ChildAttributes(myIndentProcessor.getNewChildIndent(this, newChildIndex),
                               myAlignmentProcessor.getNewChildAlignment(this, newChildIndex));
  }

  @Override
  public boolean isIncomplete() {
    return isIncomplete(myNode);
  }

  @Override
  public boolean isLeaf() {
    return myNode.getFirstChildNode() == null;
  }

  /**
   * Heredoc bodies keep their text exactly as written.
   */
  public static boolean isNonIndentableNode(@NotNull ASTNode node) {
    final IElementType type = node.getElementType();
    return type == RubyElementTypes.HEREDOC_VALUE || type == RubyTokenTypes.tHEREDOC_CONTENT || type == RubyTokenTypes.tHEREDOC_END;
  }

  /**
   * True when the node's last leaf is an error element, or the node, or its last child, lacks its
   * closing bracket or 'end'.
   */
  public static boolean isIncomplete(@Nullable ASTNode node) {
    if (node == null) {
      return false;
    }
    int openBrackets = 0;
    ASTNode last = null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      final IElementType type = child.getElementType();
      if (OPENING_BRACKETS.contains(type)) openBrackets++;
      if (CLOSING_BRACKETS.contains(type)) openBrackets--;
      if (!(child.getPsi() instanceof PsiWhiteSpace || child.getPsi() instanceof PsiComment)) last = child;
    }
    if (last == null) {
      return false;
    }
    final ASTNode first = node.getFirstChildNode();
    final IElementType firstType = first.getElementType();
    final boolean needsEnd = (RubyLexer.OPENING_TOKENS.contains(firstType) || firstType == RubyTokenTypes.kDEF || firstType == RubyTokenTypes.kDO) &&
                             !RubyCommonPsiUtil.isEndlessMethod(first.getPsi());
    return openBrackets > 0 || needsEnd && last.getElementType() != RubyTokenTypes.kEND ||
           last.getPsi() instanceof PsiErrorElement || isIncomplete(last);
  }

  /**
   * The last leaf of the block that is not whitespace, a comment or empty.
   */
  @Nullable
  public static PsiElement getLastSignificantLeaf(@NotNull Block block) {
    Block current = block;
    while (!(current instanceof ASTBlock)) {
      final List<Block> subBlocks = current.getSubBlocks();
      current = subBlocks.get(subBlocks.size() - 1);
    }
    ASTNode leaf = ((ASTBlock)current).getNode();
    for (ASTNode child = leaf.getLastChildNode(); child != null; ) {
      if (child.getTextLength() == 0) {
        child = child.getTreePrev();
      }
      else {
        leaf = child;
        child = child.getLastChildNode();
      }
    }
    return RubyCommonPsiUtil.getSignificantLeafToTheLeft(leaf.getPsi());
  }
}
