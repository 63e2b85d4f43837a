/*
 * Computes formatter indents for Ruby blocks, both for existing children while reformatting and
 * for a child inserted at a given index. Each public method runs an ordered chain of checks on the
 * parent, child and sometimes grandparent element types and returns the first match, so moving a
 * check changes which rule wins. Common indent options come from mySettings and Ruby-specific
 * switches from myRubySettings, both inherited from RubyFormattingProcessor. Shared helpers supply
 * the raised continuation indent for binary expressions and the normal indent, which becomes an
 * explicit space count in erb files.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyBlock;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyCompositeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyFormattingTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.LexicalBNF;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyCommonPsiUtil;
import org.jetbrains.plugins.ruby.settings.RubyBinaryExpressionAlignmentOptions;

/**
 * Indents calculation for ruby formatting model blocks
 */
public final class RubyIndentProcessor extends RubyFormattingProcessor implements RubyTokenTypes {

  public RubyIndentProcessor(final CommonCodeStyleSettings settings) {
    super(settings);
  }

  /**
   * Rules are tried top to bottom and the first one that applies decides; anything unmatched gets
   * no indent.
   */
  @NotNull
  public Indent getChildIndent(@NotNull RubyBlock parent, @Nullable final ASTNode prevBlockNode,
                               @NotNull final ASTNode blockNode) {
    CommonCodeStyleSettings.IndentOptions indentOptions = mySettings.getIndentOptions();
    // getIndentOptions is declared nullable, and this assert only takes effect when assertions are
    // enabled.
    assert indentOptions != null;

    PsiElement psiParent = parent.getNode().getPsi();
    IElementType parentElementType = PsiUtilCore.getElementType(psiParent);
    PsiElement psiChild = blockNode.getPsi();
    IElementType childType = blockNode.getElementType();

    final boolean useRelativeIndents = indentOptions.USE_RELATIVE_INDENTS;

    // With no parent PSI both the grandparent and its type stay null, so the grandparent-based
    // rules below simply fail to match.
    PsiElement grandParent = psiParent == null ? null : psiParent.getParent();
    IElementType grandParentType = ObjectUtils.doIfNotNull(grandParent, PsiUtilCore::getElementType);

    // Top-level statements of a Ruby file sit at column zero; files of other types fall through to
    // the rules below.
    if (psiParent instanceof PsiFile && ((PsiFile)psiParent).getFileType() == RubyFileType.RUBY) {
      return Indent.getNoneIndent();
    }

    // The compound statement of an endless method body gets no indent of its own.
    if (childType == RubyElementTypes.COMPOUND_STATEMENT && parentElementType == RubyElementTypes.BODY_STATEMENT && RubyCommonPsiUtil.isEndlessMethod(grandParent)) {
      return Indent.getNoneIndent();
    }
    // Method children other than end, the closing paren and the argument list get continuation
    // indent. A regular method's body statement is excluded and gets none, while an endless
    // method's body gets continuation.
    if (parentElementType == RubyElementTypes.METHOD && childType != kEND && childType != tRPAREN &&
              childType != RubyElementTypes.FUNCTION_ARGUMENT_LIST) {
      if (childType == RubyElementTypes.BODY_STATEMENT && !RubyCommonPsiUtil.isEndlessMethod(psiParent)) {
        return Indent.getNoneIndent();
      }
      return Indent.getContinuationWithoutFirstIndent(useRelativeIndents);
    }

    // Checked before the non-indentable and comment rules, so a binary expression operand that
    // follows a continuation token gets the raised indent first.
    if (RubyFormattingTokenSets.BINARY_EXPRESSION_ELEMENTS.get().contains(parentElementType) &&
        shouldIncreaseBinaryExpressionIndent(parent, PsiUtilCore.getElementType(prevBlockNode))) {
      return getIncreasedContinuationIndent();
    }

    // Absolute none keeps the node at column zero whatever the enclosing blocks are indented by.
    if (RubyBlock.isNonIndentableNode(blockNode)) {
      return Indent.getAbsoluteNoneIndent();
    }

    // Line comments under code blocks and methods get a non-relative normal indent; under other
    // compound-statement holders or containers they follow the relative-indent option. Elsewhere
    // they fall through.
    if (childType == TLINE_COMMENT) {
      if (RubyCommonPsiUtil.isCodeBlock(parentElementType) || parentElementType == RubyElementTypes.METHOD) {
        return getNormalIndent(psiParent);
      }
      if (RubyIndentUtil.getINDENT_COMPSTMT_TYPES().contains(parentElementType) || RubyCommonPsiUtil.isContainer(psiParent)) {
        return getNormalIndent(psiParent, useRelativeIndents);
      }
    }
    // An expression list directly under a call or array is not indented, but its own children
    // (grandparent is the call or array) get continuation indent.
    if (isParamsList(psiParent, psiChild)) {
      return Indent.getNoneIndent();
    }
    if (isParamsList(grandParent, psiParent)) {
      return Indent.getContinuationIndent();
    }
    if (parentElementType == RubyElementTypes.DOT_REFERENCE) {
      return Indent.getNoneIndent();
    }
    if (parentElementType == RubyElementTypes.TERNARY_EXPRESSION || parentElementType == RubyElementTypes.STRING_CONCATENATION) {
      return Indent.getContinuationWithoutFirstIndent(useRelativeIndents);
    }
    // The last flag enforces the continuation indent onto the list's children, which is why
    // children of an argument list themselves get none just below.
    if (childType == RubyElementTypes.FUNCTION_ARGUMENT_LIST) {
      return Indent.getIndent(Indent.Type.CONTINUATION, false, true);
    }
    if (parentElementType == RubyElementTypes.FUNCTION_ARGUMENT_LIST) {
      return Indent.getNoneIndent();
    }
    // A child following a continuation token is indented by continuation, except closing braces,
    // the body compound statement of an indenting construct, and the child after the pipe that
    // closes do-block parameters.
    if (prevBlockNode != null && !TokenBNF.tRBRACES.contains(childType) && TokenBNF.tCONTINUATION_INDENT.contains(prevBlockNode.getElementType())
        && ((!RubyIndentUtil.getINDENT_COMPSTMT_TYPES().contains(parentElementType)) || (childType != RubyElementTypes.COMPOUND_STATEMENT)) &&
        !(parentElementType == RubyElementTypes.DO_CODE_BLOCK && prevBlockNode.getElementType() == tBIT_OR)) {
      return Indent.getContinuationIndent();
    }
    // When the body starts with a comment, the indent is enforced onto children so the leading
    // comment and the statements agree. Code blocks never use relative indents.
    if (RubyIndentUtil.getINDENT_COMPSTMT_TYPES().contains(parentElementType) && childType == RubyElementTypes.COMPOUND_STATEMENT) {
      if (blockNode.getFirstChildNode() instanceof PsiComment) {
        if (RubyCommonPsiUtil.isCodeBlock(parentElementType)) {
          return Indent.getIndent(Indent.Type.NORMAL, false, true);
        }
        else {
          return Indent.getIndent(Indent.Type.NORMAL, useRelativeIndents, true);
        }
      }
      if (RubyCommonPsiUtil.isCodeBlock(parentElementType)) {
        return getNormalIndent(psiParent);
      }
      return getNormalIndent(psiParent, useRelativeIndents);
    }
    // When and else branches are indented under case only with INDENT_WHEN_CASES on.
    if (myRubySettings.INDENT_WHEN_CASES
        && (parentElementType == RubyElementTypes.CASE_STATEMENT)
        &&
        ((childType == RubyElementTypes.WHEN_CASE) || (childType == RubyElementTypes.ELSE_BLOCK)))
      return getNormalIndent(psiParent, useRelativeIndents);
    // With relative indents, begin/end children get a zero indent measured from their direct
    // parent rather than from the enclosing indent.
    if (indentOptions.USE_RELATIVE_INDENTS && parentElementType == RubyElementTypes.BEGIN_END_BLOCK_STATEMENT) {
      return Indent.getIndent(Indent.Type.NONE, true, false);
    }
    return Indent.getNoneIndent();
  }

  private Indent getNormalIndent(final PsiElement psiParent) {
    return getNormalIndent(psiParent, false);
  }

  /**
   * For files whose extension is exactly "erb" (case-sensitive), the indent is INDENT_SIZE spaces
   * from these settings; a missing virtual file or any other extension gives the formatter's
   * normal indent.
   */
  private Indent getNormalIndent(final PsiElement psiParent, boolean useRelative) {
    VirtualFile vFile = psiParent.getContainingFile().getVirtualFile();
    String extension = ObjectUtils.doIfNotNull(vFile, VirtualFile::getExtension);
    // the extension is reported without the leading dot
    if (extension != null && extension.equals("erb")) {
      CommonCodeStyleSettings.IndentOptions options = mySettings.getIndentOptions();
      assert options != null;
      return Indent.getSpaceIndent(options.INDENT_SIZE, useRelative);
    }
    return Indent.getNormalIndent(useRelative);
  }

  /**
   * Continuation size plus two spaces: a continuation size of 8 yields 10 spaces, so the operand
   * stands out from a plain continuation line.
   */
  private Indent getIncreasedContinuationIndent() {
    CommonCodeStyleSettings.IndentOptions options = mySettings.getIndentOptions();
    assert options != null;

    int increasedIndentSpaces = options.CONTINUATION_INDENT_SIZE + 2;
    return Indent.getSpaceIndent(increasedIndentSpaces);
  }

  /**
   * Returns the child indent at position 0 for the given Block
   */
  @Nullable
  public Indent getNewChildIndent(RubyCompositeBlock rubyBlock) {
    if (PsiUtilCore.getElementType(rubyBlock.getFirstNode().getTreeParent()) == RubyElementTypes.DOT_REFERENCE) {
      return Indent.getNoneIndent();
    }

    Block prev = rubyBlock.getPrevBlock();
    // A child inserted right after a visibility-modifier block is not indented.
    if (prev instanceof RubyBlock && RubyCommonPsiUtil.isVisibilityModifier(((RubyBlock)prev).getNode().getPsi())) {
      return Indent.getNoneIndent();
    }

    return null;
  }

  @NotNull
  public Indent getNewChildIndent(final RubyBlock mainBlock, final int newChildIndex) {
    CommonCodeStyleSettings.IndentOptions indentOptions = mySettings.getIndentOptions();
    assert indentOptions != null;
    // A block with an alignment also forces relative indents here, unlike getChildIndent.
    boolean useRelativeIndents = indentOptions.USE_RELATIVE_INDENTS || mainBlock.getAlignment() != null;

    ASTNode parentNode = mainBlock.getNode();
    PsiElement psiParent = parentNode.getPsi();
    IElementType parentElementType = PsiUtilCore.getElementType(parentNode);
    IElementType blockType = parentNode.getElementType();
    List<Block> localSubBlocks = mainBlock.getSubBlocks();
    if (blockType == RubyElementTypes.FUNCTION_ARGUMENT_LIST) {
      return Indent.getNoneIndent();
    }
    if (parentElementType == RubyElementTypes.TERNARY_EXPRESSION) {
      return Indent.getContinuationWithoutFirstIndent(useRelativeIndents);
    }
    // Only when an existing child precedes the index; its last significant leaf decides, so a
    // trailing operator at the end of that child triggers continuation.
    if (0 < newChildIndex && newChildIndex <= localSubBlocks.size()) {
      /**
       * localSubBlocks.get(newChildIndex - 1) is the child we had enter after
       */
      Block afterChildBlock = localSubBlocks.get(newChildIndex - 1);
      IElementType previousType = PsiUtilCore.getElementType(RubyBlock.getLastSignificantLeaf(afterChildBlock));

      if (RubyFormattingTokenSets.BINARY_EXPRESSION_ELEMENTS.get().contains(parentElementType) &&
          shouldIncreaseBinaryExpressionIndent(mainBlock, previousType)) {
        return getIncreasedContinuationIndent();
      }

      // Same exception as in getChildIndent: the closing pipe of do-block parameters does not
      // start a continuation.
      if (TokenBNF.tCONTINUATION_INDENT.contains(previousType) &&
          !((parentElementType == RubyElementTypes.DO_CODE_BLOCK) && previousType == tBIT_OR)) {
        return Indent.getContinuationIndent();
      }
      if (previousType == tMETHOD_ASSGN) {
        return Indent.getNormalIndent();
      }
    }

    // Inserting after the last child of a method gets no indent.
    if (newChildIndex == localSubBlocks.size() && blockType == RubyElementTypes.METHOD) {
      return Indent.getNoneIndent();
    }

    if (psiParent instanceof PsiFile && ((PsiFile)psiParent).getFileType() == RubyFileType.RUBY) {
      return Indent.getNoneIndent();
    }

    // Inside a body statement the new child gets a non-relative normal indent, unless the body
    // belongs to an endless method.
    if (parentElementType == RubyElementTypes.BODY_STATEMENT) {
      final PsiElement ancestor = psiParent.getParent();
      return !RubyCommonPsiUtil.isEndlessMethod(ancestor) ? getNormalIndent(psiParent, false) : Indent.getNoneIndent();
    }

    // Index 2 of a case statement stays unindented when when-branch indenting is off.
    if ((newChildIndex == 2) && (parentElementType == RubyElementTypes.CASE_STATEMENT) && (!myRubySettings.INDENT_WHEN_CASES))
      return Indent.getNoneIndent();
    
    if (RubyIndentUtil.getINDENT_COMPSTMT_TYPES().contains(parentElementType) || RubyCommonPsiUtil.isContainer(psiParent)) {
      if (RubyCommonPsiUtil.isCodeBlock(parentElementType) || RubyCommonPsiUtil.isMethod(psiParent)) {
        return getNormalIndent(psiParent);
      }
      else {
        return getNormalIndent(psiParent, useRelativeIndents);
      }
    }
    // After a visibility modifier that the settings mark as indent-affecting, the new line gets a
    // normal indent.
    if ((newChildIndex > 0) && (newChildIndex - 1 < localSubBlocks.size()) &&
        isIndentAffectedVisibilityModifier(ASTBlock.getPsiElement(localSubBlocks.get(newChildIndex - 1)))) {
      return Indent.getNormalIndent();
    }
    return Indent.getNoneIndent();
  }

  /**
   * @param binaryExpressionBlock block of binary expression
   * @param previousType          AST node element type of previous block
   * @return true in case when we should increase continuation indent for current binary expression
   * instead of aligning it to previous binary expression block
   */
  private boolean shouldIncreaseBinaryExpressionIndent(RubyBlock binaryExpressionBlock, IElementType previousType) {
    // True only when the alignment option is INCREASE_INDENT (compared by ordinal) and the
    // previous token is a continuation token. Then the topmost binary expression's parent decides:
    // a CONDITION whose own parent is not in MOD_STATEMENTS, or an expression list of a return
    // statement.
    if (myRubySettings.BINARY_EXPRESSIONS_ALIGNMENT == RubyBinaryExpressionAlignmentOptions.INCREASE_INDENT.ordinal()
        && TokenBNF.tCONTINUATION_INDENT.contains(previousType)) {
      // A null parent block leaves both types null, and the result is false.
      RubyBlock binaryExpressionParent = RubyFormattingUtil.findTopmostBinaryExpressionBlock(binaryExpressionBlock).getParentBlock();
      IElementType binaryExpressionParentType = ObjectUtils.doIfNotNull(binaryExpressionParent, it -> it.getNode().getElementType());
      RubyBlock binaryExpressionGrandParent = ObjectUtils.doIfNotNull(binaryExpressionParent, it -> it.getParentBlock());
      IElementType binaryExpressionGrandParentType = ObjectUtils.doIfNotNull(binaryExpressionGrandParent, it -> it.getNode().getElementType());

      if (binaryExpressionParentType == RubyElementTypes.CONDITION &&
          !LexicalBNF.MOD_STATEMENTS.contains(binaryExpressionGrandParentType)) {
        return true;
      }

      return (binaryExpressionParentType == RubyElementTypes.LIST_OF_EXPRESSIONS
        && binaryExpressionGrandParentType == RubyElementTypes.RETURN_STATEMENT);
    }
    else {
      return false;
    }
  }

  /**
   * Needs the master INDENT_VISIBILITY_MODIFIERS switch plus the switch matching the modifier's
   * kind.
   */
  @Contract("null -> false")
  public boolean isIndentAffectedVisibilityModifier(@Nullable PsiElement childPsiElement) {
    return childPsiElement != null &&
           myRubySettings.INDENT_VISIBILITY_MODIFIERS &&
           (myRubySettings.INDENT_PRIVATE_METHODS && RubyCommonPsiUtil.isPrivateVisibilityModifier(childPsiElement) ||
            myRubySettings.INDENT_PROTECTED_METHODS && RubyCommonPsiUtil.isProtectedVisibilityModifier(childPsiElement) ||
            myRubySettings.INDENT_PUBLIC_METHODS && RubyCommonPsiUtil.isPublicVisibilityModifier(childPsiElement));
  }

  /**
   * True only for an expression list whose direct parent is a call or an array; null elements give
   * null types and so false.
   */
  private static boolean isParamsList(PsiElement psiParent, PsiElement psiChild) {
    IElementType parentType = PsiUtilCore.getElementType(psiParent);
    IElementType childType = PsiUtilCore.getElementType(psiChild);
    return (childType == RubyElementTypes.LIST_OF_EXPRESSIONS && (parentType == RubyElementTypes.CALL || parentType == RubyElementTypes.ARRAY));
  }
}
