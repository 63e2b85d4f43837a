/*
 * Decides column alignment for Ruby formatter blocks according to the common and Ruby code style
 * settings. createChildrenAlignmentStrategy builds an AlignmentPerTypeStrategy for a node, holding
 * one Alignment per key. getChildAlignment is later asked about each child and picks a keyed
 * alignment from that strategy or from an ancestor block's strategy, or a per-node alignment from
 * myBaseAlignmentsMap. Renewing a key in a strategy starts a new alignment group, which is how
 * gaps and intervening statements split runs of aligned assignments and comments. The two
 * getNewChildAlignment overloads answer the same question for a child about to be inserted.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingMode;
import com.intellij.formatting.alignment.AlignmentStrategy;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyBlock;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyCompositeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyFormattingTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.Ruby19ElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.LexicalBNF;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.TokenBNF;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyCommonPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementPatterns;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySpaceUtil;
import org.jetbrains.plugins.ruby.settings.RubyBinaryExpressionAlignmentOptions;
import org.jetbrains.plugins.ruby.settings.RubyChainCallAlignmentOptions;

public final class RubyAlignmentProcessor extends RubyFormattingProcessor {
  /**
   * These element types serve only as keys into AlignmentPerTypeStrategy, naming alignment groups
   * for parameters, right sides of assignments and hash entries, standalone comments,
   * control-statement keywords and binary-expression operands.
   */
  public static final IElementType MULTILINE_PARAMS = new IElementType("MULTILINE_PARAMS", null);
  public static final IElementType ASSIGN_OR_ASSOC_RIGHT = new IElementType("ASSIGN_OR_ASSOC_RIGHT", null);
  public static final IElementType ALIGN_MULTILINE_COMMENTS = new IElementType("ALIGN_MULTILINE_COMMENTS", null);
  public static final IElementType ALIGN_CONTROL_STATEMENTS = new IElementType("ALIGN_CONTROL_STRUCTURES_ETC", null);
  public static final IElementType ALIGN_MULTILINE_BINARY_OPERATION = new IElementType("ALIGN_MULTILINE_BINARY_OPERATION", null);
  /**
   * Nodes that form a method-call chain; getTopmostChainCallElement climbs through them to find
   * the node whose base alignment all links of one chain share.
   */
  private static final NotNullLazyValue<TokenSet> CHAIN_CALL_ELEMENTS = NotNullLazyValue.lazy(() -> TokenSet.create(RubyElementTypes.BRACE_BLOCK_CALL, RubyElementTypes.DO_BLOCK_CALL, RubyElementTypes.DOT_REFERENCE));
  //"MODIFIER in definition can be aligned with the definition"
  private static final NotNullLazyValue<TokenSet> VISIBILITY_MODIFIERS_ALIGN_PARENTS =
    NotNullLazyValue.lazy(() -> TokenSet.create(ArrayUtil.append(RubyElementPatterns.getCLASS_LIKE_CONTAINERS().getTypes(), RubyElementTypes.DO_BLOCK_CALL)));
  /**
   * Outside FormattingMode.REFORMAT, a closing paren that follows an incomplete parameter or
   * argument list is aligned with that list.
   */
  @NotNull
  private final FormattingMode myFormattingMode;
  /**
   * Base alignments per AST node, created on first request and kept for this processor's lifetime.
   * Because one node always yields the same instance, all dots of a chain, all children of a
   * parameter list, and a visibility modifier together with its container share one column.
   */
  @NotNull
  private final Map<ASTNode, Alignment> myBaseAlignmentsMap = new HashMap<>();

  public RubyAlignmentProcessor(final CommonCodeStyleSettings settings, @NotNull FormattingMode formattingMode) {
    super(settings);
    myFormattingMode = formattingMode;
  }

  /**
   * Collects the alignment keys this node's children may use. Keys in types get an Alignment
   * without backward shift. ASSIGN_OR_ASSOC_RIGHT is registered with backward shift allowed, so
   * earlier right sides may move right to meet a longer later left side. A key left unregistered
   * makes getAlignment return null, which is how a disabled setting or an unmatched node kind
   * switches a group off.
   */
  @Override
  public AlignmentStrategy createChildrenAlignmentStrategy(@NotNull final ASTNode node) {
    final ArrayList<IElementType> types = new ArrayList<>();
    final Map<IElementType, Boolean> params = new HashMap<>();
    final IElementType type = node.getElementType();

    if (mySettings.ALIGN_MULTILINE_PARAMETERS) {
      // HashLiteral
      if (type == RubyElementTypes.ASSOC_LIST) {
        types.add(MULTILINE_PARAMS);
      }

      // Method definition parameters
      if (type == RubyElementTypes.FUNCTION_ARGUMENT_LIST || type == RubyElementTypes.COMMAND_ARGUMENT_LIST) {
        ASTNode parent = node.getTreeParent();
        // Only the parameter list of a method definition qualifies; argument lists under other
        // parents get no MULTILINE_PARAMS key.
        if (parent != null && RubyElementTypes.METHOD == parent.getElementType()) {
          types.add(MULTILINE_PARAMS);
        }
      }

      // MethodDefinition
      if (type == RubyElementTypes.METHOD) {
        // getChildAlignment uses this key to align a method's parameter list, and the paren after
        // an unfinished one.
        types.add(RubyElementTypes.FUNCTION_ARGUMENT_LIST);
      }

      // Call
      if (type == RubyElementTypes.CALL) {
        types.add(RubyElementTypes.LIST_OF_EXPRESSIONS);
      }

      // MethodCall, ArrayExpression, Call
      if (type == RubyElementTypes.LIST_OF_EXPRESSIONS) {
        ASTNode parent = node.getTreeParent();
        if (parent != null) {
          final IElementType parentType = parent.getElementType();
          // Arguments of a call and elements of an array literal or index expression line up with
          // each other.
          if (parentType == RubyElementTypes.CALL || parentType == RubyElementTypes.ARRAY || parentType == RubyElementTypes.ARRAY_REFERENCE) {
            types.add(MULTILINE_PARAMS);
          }
        }
      }
    }

    if (mySettings.ALIGN_GROUP_FIELD_DECLARATIONS) {
      // Hash and statement sequences
      if (type == RubyElementTypes.ASSOC_LIST || type == RubyElementTypes.COMPOUND_STATEMENT) {
        // getChildAlignment groups right sides of consecutive assignments in a statement sequence,
        // and values in a hash, under this key.
        params.put(ASSIGN_OR_ASSOC_RIGHT, true);
      }

      // MethodCall, ArrayExpression, Call
      if (type == RubyElementTypes.LIST_OF_EXPRESSIONS) {
        ASTNode parent = node.getTreeParent();
        if (parent != null) {
          final IElementType parentType = parent.getElementType();
          if (parentType == RubyElementTypes.CALL || parentType == RubyElementTypes.ARRAY || parentType == RubyElementTypes.ARRAY_REFERENCE) {
            params.put(ASSIGN_OR_ASSOC_RIGHT, true);
          }
        }
      }
    }

    if (type == RubyElementTypes.IF_STATEMENT || type == RubyElementTypes.UNLESS_STATEMENT ||
        type == RubyElementTypes.WHILE_STATEMENT || type == RubyElementTypes.UNTIL_STATEMENT ||
        type == RubyElementTypes.CASE_STATEMENT) {
      // Looked up only when relative indents are enabled, to align keywords such as if, else and
      // end.
      types.add(ALIGN_CONTROL_STATEMENTS);
    }
    
    if (myRubySettings.BINARY_EXPRESSIONS_ALIGNMENT == RubyBinaryExpressionAlignmentOptions.ALIGN.ordinal() 
        && RubyFormattingTokenSets.BINARY_EXPRESSION_ELEMENTS.get().contains(type)) {
      ASTNode parent = node.getTreeParent();
      if (parent != null) {
        final IElementType parentType = parent.getElementType();
        // Operands are aligned only when the binary expression sits in a condition, on an
        // assignment, or directly in the arguments of a call or return. Elsewhere the key stays
        // unregistered and lookups return null.
        if (parentType == RubyElementTypes.CONDITION || isAssignmentExpr(parentType)) {
          types.add(ALIGN_MULTILINE_BINARY_OPERATION);
        }
        final ASTNode grandParent = parent.getTreeParent();
        if (parentType == RubyElementTypes.LIST_OF_EXPRESSIONS && grandParent != null) {
          IElementType grandParentType = grandParent.getElementType();
          if (grandParentType == RubyElementTypes.CALL || grandParentType == RubyElementTypes.RETURN_STATEMENT) {
            types.add(ALIGN_MULTILINE_BINARY_OPERATION);
          }
        }
      }
    }
    
    // Always registered, so every strategy built here can group standalone line comments.
    types.add(ALIGN_MULTILINE_COMMENTS);

    // These entries go in after the ASSIGN_OR_ASSOC_RIGHT entry; types never contains that key, so
    // no flag is overwritten.
    for (final IElementType elementType : types) {
      params.put(elementType, false);
    }

    return new AlignmentPerTypeStrategy(params, false, Alignment.Anchor.LEFT);
  }

  /**
   * Returns the alignment for one child of parent. The rules below are tried in order, and the
   * first that applies returns, so the order decides precedence: a visibility, chain-call or
   * parameter alignment wins over assignment grouping, keyword alignment and comment grouping. A
   * null result leaves the child unaligned.
   */
  @Nullable
  public Alignment getChildAlignment(@NotNull RubyBlock block, final ASTNode parent, final ASTNode child,
                                     @Nullable final ASTNode prevChildNode,
                                     @Nullable final AlignmentStrategy alignmentStrategy) {

    final IElementType parentType = parent.getElementType();
    final IElementType childType = child.getElementType();

    // Children treated as non-indentable are never aligned.
    if (RubyBlock.isNonIndentableNode(child)) {
      return null;
    }

    if (!myRubySettings.INDENT_VISIBILITY_MODIFIERS) {
      // The container itself gets its node's base alignment. A non-inlined visibility modifier
      // inside takes the same instance through its nearest enclosing container, so it lands in the
      // container keyword's column.
      if (VISIBILITY_MODIFIERS_ALIGN_PARENTS.get().contains(childType)) {
        return getNodeBaseAlignment(child);
      }
      final PsiElement childPsi = child.getPsi();
      if (RubyCommonPsiUtil.isNonInlinedVisibilityModifier(childPsi)) {
        Alignment alignment =
          getNodeBaseAlignment(TreeUtil.findParent(child, VISIBILITY_MODIFIERS_ALIGN_PARENTS.get()));
        // With no enclosing container the base alignment is null and the remaining rules are
        // tried.
        if (alignment != null) return alignment;
      }
    }

    // With ALIGN_DOTS only dot tokens are aligned. With ALIGN_WITH_RECEIVER every child of a chain
    // element is aligned. Children directly under a do-block call are never aligned here.
    if ( RubyElementTypes.DO_BLOCK_CALL != parentType && CHAIN_CALL_ELEMENTS.getValue().contains(parentType) &&
        (childType == RubyTokenTypes.tDOT && myRubySettings.CHAIN_CALLS_ALIGNMENT == RubyChainCallAlignmentOptions.ALIGN_DOTS ||
         myRubySettings.CHAIN_CALLS_ALIGNMENT == RubyChainCallAlignmentOptions.ALIGN_WITH_RECEIVER)) {
      // Example: in a.b.c each dot climbs to the outermost DOT_REFERENCE, so both dots get one
      // shared Alignment and stack in one column.
      ASTNode dotReference = getTopmostChainCallElement(child);
      if (dotReference != null) {
        return getNodeBaseAlignment(dotReference);
      }
    }

    if (mySettings.ALIGN_MULTILINE_PARAMETERS) {
      // Every child of a parameter list shares the list's base alignment, the same instance
      // getNewChildAlignment returns for a new parameter.
      if (parentType == RubyElementTypes.FUNCTION_ARGUMENT_LIST) {
        return getNodeBaseAlignment(parent);
      }
      // Never add alignment for opening braces, closing brace, comma
      // or method definitions
      if (TokenBNF.tLBRACES.contains(childType) ||
          childType == RubyElementTypes.METHOD ||
          childType == RubyElementTypes.SINGLETON_METHOD ||
          childType == RubyTokenTypes.tRBRACE ||
          childType == RubyTokenTypes.tCOMMA) {
      }
      else {
        // Non-null only when the strategy registered MULTILINE_PARAMS, as
        // createChildrenAlignmentStrategy does for hashes, method parameter lists, and call or
        // array arguments.
        Alignment alignment = alignmentStrategy.getAlignment(MULTILINE_PARAMS);
        if (alignment != null) return alignment;
      }

      final IElementType prevNodeType = PsiUtilCore.getElementType(prevChildNode);
      // The parameter list shares the METHOD strategy's FUNCTION_ARGUMENT_LIST alignment. Outside
      // reformat mode, so does the paren that follows an unfinished list.
      if (parentType == RubyElementTypes.METHOD
          && (childType == RubyElementTypes.FUNCTION_ARGUMENT_LIST
              || myFormattingMode != FormattingMode.REFORMAT && childType == RubyTokenTypes.tRPAREN
                 && prevNodeType == RubyElementTypes.FUNCTION_ARGUMENT_LIST && RubyBlock.isIncomplete(prevChildNode))
      ) {
        return alignmentStrategy.getAlignment(RubyElementTypes.FUNCTION_ARGUMENT_LIST);
      }

      // Same rule for a parenthesised call: the argument list after the opening paren and, outside
      // reformat mode, the paren after incomplete arguments share one alignment.
      if (parentType == RubyElementTypes.CALL
          && (childType == RubyElementTypes.LIST_OF_EXPRESSIONS && prevNodeType == RubyTokenTypes.tfLPAREN
              || myFormattingMode != FormattingMode.REFORMAT
                 && childType == RubyTokenTypes.tRPAREN && prevNodeType == RubyElementTypes.LIST_OF_EXPRESSIONS
                 && RubyBlock.isIncomplete(prevChildNode))
      ) {
        return alignmentStrategy.getAlignment(RubyElementTypes.LIST_OF_EXPRESSIONS);
      }
    }

    if (mySettings.ALIGN_GROUP_FIELD_DECLARATIONS) {
      // The group lives in an ancestor block's strategy, normally the statement sequence or hash
      // holding the assignment or entry.
      final RubyBlock parentBlock = getBlockWithAlignment(block, childType);
      if (parentBlock != null) {
        if (isAssignmentExpr(parentType) || RubyElementTypes.ASSOC == parentType) {
          // Align the right sides of consecutive assignments and hash entries
          if (TokenBNF.tASSGNS.contains(childType) ||
              childType == RubyTokenTypes.tASSGN ||
              childType == RubyTokenTypes.tASSOC ||
              (RubyElementTypes.ASSOC == parentType && isRuby19Assoc(parent) && child.getTreeNext() == null)) {

            // When isSingleLineDistance reports a gap before this assignment or entry, a new group
            // starts, so the runs on either side of the gap align separately.
            if (!isSingleLineDistance(parent)) {
              renewAlignment(parentBlock);
            }

            // TODO get rid of these hardcoded things
            // Never add alignment for a: block
            if (childType != RubyElementTypes.ASSOC_LIST && childType != RubyTokenTypes.tCOLON) {
              return parentBlock.getChildrenAlignmentStrategy().getAlignment(ASSIGN_OR_ASSOC_RIGHT);
            }
          }
        }
        else if (RubyElementTypes.ASSOC_LIST == parentType && RubyTokenTypes.tLBRACE == childType &&
                 parent.getTreeParent() != null &&
                 RubyElementTypes.ASSOC == parent.getTreeParent().getElementType() && isRuby19Assoc(parent)) {
          // The opening brace of a hash given as the value of a key: entry aligns with the other
          // values of the enclosing hash, using the strategy two block levels up.
          return parentBlock.getParentBlock().getChildrenAlignmentStrategy().getAlignment(ASSIGN_OR_ASSOC_RIGHT);
        }
        else if ((parentType instanceof RubyElementType || RubyElementTypes.STUB_ELEMENT_TYPES.contains(parentType))
                && !(LexicalBNF.MOD_STATEMENTS.contains(parentType) && isAssignmentExpr(parent.getFirstChildNode().getElementType()))) {
          // Any other Ruby construct ends the current run, so assignments before and after it
          // align separately. A modifier statement wrapping an assignment, such as x = 1 if c,
          // does not break the run.
          renewAlignment(parentBlock);
        }
      }
    }

    // Keyword alignment applies only with relative indents.
    if (mySettings.getIndentOptions().USE_RELATIVE_INDENTS) {
      // Align if/else/while/until and their end blocks
      if ((parentType == RubyElementTypes.IF_STATEMENT || parentType == RubyElementTypes.UNLESS_STATEMENT ||
           parentType == RubyElementTypes.WHILE_STATEMENT || parentType == RubyElementTypes.UNTIL_STATEMENT) &&
          (childType == RubyTokenTypes.kIF || childType == RubyTokenTypes.kUNLESS ||
           childType == RubyTokenTypes.kWHILE || childType == RubyTokenTypes.kUNTIL ||
           childType == RubyTokenTypes.kEND ||
           childType == RubyElementTypes.ELSE_BLOCK ||
           childType == RubyElementTypes.ELSIF_BLOCK)) {

        return alignmentStrategy.getAlignment(ALIGN_CONTROL_STATEMENTS);
      }
      else if (parentType == RubyElementTypes.CASE_STATEMENT) {
        if (childType == RubyTokenTypes.kCASE || childType == RubyTokenTypes.kEND) {
          return alignmentStrategy.getAlignment(ALIGN_CONTROL_STATEMENTS);
        }
        // When cases are not indented, when and else line up with case.
        if (!myRubySettings.INDENT_WHEN_CASES &&
            (childType == RubyElementTypes.WHEN_CASE || childType == RubyElementTypes.ELSE_BLOCK)) {
          return alignmentStrategy.getAlignment(ALIGN_CONTROL_STATEMENTS);
        }
      }
    }

    if (childType == RubyTokenTypes.TLINE_COMMENT) {
      // do not align trailing/first comment
      if (isTrailingComment(child) || isFirstCommentInBlockOnSameLine(child)) {
        return null;
      }
      else {
        // A comment that isSingleLineDistance finds separated from what precedes it starts a new
        // comment group. Comments without such a gap keep sharing one column.
        if (!isSingleLineDistance(child) && alignmentStrategy instanceof AlignmentPerTypeStrategy) {
          ((AlignmentPerTypeStrategy)alignmentStrategy).renewAlignment(ALIGN_MULTILINE_COMMENTS);
        }
        return alignmentStrategy.getAlignment(ALIGN_MULTILINE_COMMENTS);
      }
    }

    if (myRubySettings.BINARY_EXPRESSIONS_ALIGNMENT == RubyBinaryExpressionAlignmentOptions.ALIGN.ordinal() && 
        RubyFormattingTokenSets.BINARY_EXPRESSION_ELEMENTS.get().contains(parentType)) {
      // Every operand of nested binary expressions takes its alignment from the strategy of the
      // block found by findTopmostBinaryExpressionBlock. The key exists only where
      // createChildrenAlignmentStrategy registered it; otherwise null is returned.
      RubyBlock topmostBlock = RubyFormattingUtil.findTopmostBinaryExpressionBlock(block);
      return Objects.requireNonNull(topmostBlock.getChildrenAlignmentStrategy()).getAlignment(ALIGN_MULTILINE_BINARY_OPERATION);
    }
    
    return null;
  }

  /**
   * Tells whether an entry uses the key: syntax. For an ASSOC node it looks for an ASSOC_KEY
   * child; for any other node it looks for an ASSOC_KEY among the preceding siblings.
   */
  private static boolean isRuby19Assoc(@NotNull ASTNode node) {
    if (node.getElementType() == RubyElementTypes.ASSOC) {
      return node.findChildByType(Ruby19ElementTypes.ASSOC_KEY) != null;
    }
    return PsiTreeUtil.findSiblingBackward(node.getPsi(), Ruby19ElementTypes.ASSOC_KEY, null) != null;
  }

  /**
   * Null in gives null out; otherwise returns the node's shared Alignment, creating it on first
   * request.
   */
  @Contract("null->null;!null->!null")
  private Alignment getNodeBaseAlignment(@Nullable ASTNode astNode) {
    return astNode == null ? null : myBaseAlignmentsMap.computeIfAbsent(astNode, it -> Alignment.createAlignment());
  }

  /**
   * With ALIGN_WITH_RECEIVER, a new block whose first node sits directly in a DOT_REFERENCE gets
   * the chain's shared base alignment, the same one getChildAlignment gives the existing links.
   */
  @Nullable
  public Alignment getNewChildAlignment(@NotNull RubyCompositeBlock rubyBlock) {
    ASTNode firstNode = rubyBlock.getFirstNode();
    // Only ALIGN_WITH_RECEIVER aligns a newly created composite block inside a DOT_REFERENCE.
    if (PsiUtilCore.getElementType(firstNode.getTreeParent()) == RubyElementTypes.DOT_REFERENCE &&
                  myRubySettings.CHAIN_CALLS_ALIGNMENT == RubyChainCallAlignmentOptions.ALIGN_WITH_RECEIVER) {
      return getNodeBaseAlignment(getTopmostChainCallElement(firstNode));
    }
    return null;
  }

  /**
   * Picks the alignment for a child to be inserted at newChildIndex among the block's sub-blocks.
   * Inside a parameter list, the new child joins the list's base alignment. Otherwise, if the
   * sub-block just before the insertion point ends with a comma of an argument list, hash or
   * parameter list, the new child joins that list's MULTILINE_PARAMS group. For example, a line
   * added after foo(a, lines up under a.
   */
  @Nullable
  public Alignment getNewChildAlignment(@NotNull final RubyBlock rubyBlock, int newChildIndex) {
    final IElementType blockNodeType = ASTBlock.getElementType(rubyBlock);
    if (mySettings.ALIGN_MULTILINE_PARAMETERS) {
      if (blockNodeType == RubyElementTypes.FUNCTION_ARGUMENT_LIST) {
        return getNodeBaseAlignment(ASTBlock.getNode(rubyBlock));
      }

      List<Block> subBlocks = rubyBlock.getSubBlocks();
      // Index 0 has no preceding sub-block; an index equal to the size means appending after the
      // last one.
      if (0 < newChildIndex && newChildIndex <= subBlocks.size()) {
        PsiElement lastLeaf = RubyBlock.getLastSignificantLeaf(subBlocks.get(newChildIndex - 1));

        if (lastLeaf != null && lastLeaf.getNode().getElementType() == RubyTokenTypes.tCOMMA) {
          final PsiElement parent = lastLeaf.getParent();
          final IElementType parentType = PsiUtilCore.getElementType(parent);
          final IElementType grandparentType = ObjectUtils.doIfNotNull(parent.getParent(), PsiUtilCore::getElementType);

          if (parentType == RubyElementTypes.LIST_OF_EXPRESSIONS &&
              (grandparentType == RubyElementTypes.CALL || grandparentType == RubyElementTypes.ARRAY) ||
              parentType == RubyElementTypes.ASSOC_LIST || parentType == RubyElementTypes.FUNCTION_ARGUMENT_LIST) {
            // The comma's list may be this block itself or lie nested inside the preceding
            // sub-block, so the search starts from that sub-block and goes backward.
            final RubyBlock block = findBlockForElement(rubyBlock, newChildIndex - 1, parent);
            assert block != null;
            return Objects.requireNonNull(block.getChildrenAlignmentStrategy()).getAlignment(MULTILINE_PARAMS);
          }
        }
      }
    }
    if (myRubySettings.BINARY_EXPRESSIONS_ALIGNMENT == RubyBinaryExpressionAlignmentOptions.ALIGN.ordinal() &&
        RubyFormattingTokenSets.BINARY_EXPRESSION_ELEMENTS.get().contains(blockNodeType)) {
      // Same rule as in getChildAlignment, so a new operand line matches the existing ones.
      RubyBlock topmostBlock = RubyFormattingUtil.findTopmostBinaryExpressionBlock(rubyBlock);
      return Objects.requireNonNull(topmostBlock.getChildrenAlignmentStrategy()).getAlignment(ALIGN_MULTILINE_BINARY_OPERATION);
    }
    
    return null;
  }

  /**
   * Plain, self and multiple assignment expressions all count as assignments, both for grouping
   * and for the modifier-statement check.
   */
  private static boolean isAssignmentExpr(@NotNull IElementType parentType) {
    return parentType == RubyElementTypes.ASSIGNMENT_EXPRESSION ||
           parentType == RubyElementTypes.SELF_ASSIGNMENT_EXPRESSION ||
           parentType == RubyElementTypes.MULTI_ASSIGNMENT_EXPRESSION;
  }

  /**
   * Chooses the block whose strategy holds the ASSIGN_OR_ASSOC_RIGHT group. Normally that is the
   * block's parent. For an assignment operator whose parent block is a modifier statement it is
   * one level higher, so x = 1 if c joins the surrounding statements' group. Returns null when
   * there is no parent block.
   */
  @Nullable
  private static RubyBlock getBlockWithAlignment(@NotNull RubyBlock block, @NotNull IElementType childType) {
    final RubyBlock parentBlock = block.getParentBlock();

    if (parentBlock == null) {
      return null;
    }
    else if (TokenBNF.tASSGNS.contains(childType) && LexicalBNF.MOD_STATEMENTS.contains(parentBlock.getNode().getElementType())) {
      return parentBlock.getParentBlock();
    }
    else {
      return parentBlock;
    }
  }

  /**
   * Starts a fresh assignment group in the block's strategy. Strategies of any other class are
   * left alone.
   */
  private static void renewAlignment(RubyBlock block) {
    AlignmentStrategy strategy = block.getChildrenAlignmentStrategy();
    if (strategy instanceof AlignmentPerTypeStrategy) {
      ((AlignmentPerTypeStrategy)strategy).renewAlignment(ASSIGN_OR_ASSOC_RIGHT);
    }
  }

  /**
   * Holds one Alignment per key, built at construction from the key-to-backward-shift map. Lookups
   * ignore the parent type and return null for unregistered keys. renewAlignment swaps in a new
   * instance, so children asked afterwards form a column separate from earlier ones.
   */
  private static class AlignmentPerTypeStrategy extends AlignmentStrategy {
    private final Map<IElementType, Alignment> myAlignments = new HashMap<>();
    private final Map<IElementType, Boolean> myParams;
    private final boolean myAllowBackwardShifts;

    AlignmentPerTypeStrategy(Map<IElementType, Boolean> params, boolean allowBackwardShifts, Alignment.Anchor anchor) {
      myParams = params;
      myAllowBackwardShifts = allowBackwardShifts;
      for (Map.Entry<IElementType, Boolean> param : params.entrySet()) {
        myAlignments.put(param.getKey(), Alignment.createAlignment(param.getValue(), anchor));
      }
    }

    @Override
    public Alignment getAlignment(@Nullable IElementType parentType, @Nullable IElementType childType) {
      return myAlignments.get(childType);
    }

    public void renewAlignment(final IElementType elementType) {
      // Keeps the key's own backward-shift flag. An unregistered key falls back to the strategy
      // default and is registered from then on.
      Boolean allowBackwardShift = myParams.getOrDefault(elementType, myAllowBackwardShifts);
      myAlignments.put(elementType, Alignment.createAlignment(allowBackwardShift));
    }
  }

  /**
   * A comment is trailing when, after skipping whitespace, a previous sibling exists and is not a
   * newline, as in x = 1 # note. A comment with no previous sibling is not trailing.
   */
  private static boolean isTrailingComment(@NotNull final ASTNode comment) {
    ASTNode prev = comment.getTreePrev();
    while (prev != null && prev.getElementType() == RubyTokenTypes.tWHITE_SPACE) {
      prev = prev.getTreePrev();
    }
    return prev != null && !RubySpaceUtil.isAnyNewLine(prev);
  }

  /**
   * Detects a comment that opens its block and shares a line with whatever precedes the block.
   * From the comment's parent it climbs to the first ancestor that has a previous sibling; with
   * none, the answer is false. A newline in that sibling's text means the comment starts its own
   * line.
   */
  private static boolean isFirstCommentInBlockOnSameLine(@NotNull final ASTNode comment) {
    // comment must be first in its parent
    if (comment != comment.getTreeParent().getFirstChildNode()) {
      return false;
    }

    // go up until we find a non-null prev
    ASTNode parentNode = comment.getTreeParent();
    ASTNode parentPrevNode;
    while ((parentPrevNode = parentNode.getTreePrev()) == null) {
      parentNode = parentNode.getTreeParent();
      if (parentNode == null) {
        return false;
      }
    }

    // if there are no new lines in parents prev, the comment is first in a block and is on same line
    return !parentPrevNode.textContains('\n');
  }

  /**
   * Walks back over preceding siblings while their types are allowed prefixes. Returns false on a
   * multi-line end of line, or on a soft newline whose own predecessor is not a comma. Returns
   * true on reaching any other node type or running out of siblings. A line break right after a
   * comma therefore does not count as a gap.
   */
  private static boolean isSingleLineDistance(final ASTNode child) {
    for (ASTNode node = child.getTreePrev(); node != null; ) {
      if (!RubyFormattingTokenSets.SINGLE_LINE_CHECK_ALLOWED_PREFIXES.contains(node.getElementType())) {
        return true;
      }
      final ASTNode prevNode = node.getTreePrev();
      if (RubySpaceUtil.isMultiLineEol(node)) {
        return false;
      }
      if (RubySpaceUtil.isSoftNewLine(node) && prevNode != null && prevNode.getElementType() != RubyTokenTypes.tCOMMA) {
        return false;
      }
      node = prevNode;
    }
    return true;
  }

  /**
   * Depth-first search for the RubyBlock built for element. It checks the block itself, then its
   * sub-blocks from anchorIndex down to 0. Every recursive call passes -1, which means all
   * sub-blocks from the last. Returns null when nothing matches.
   */
  @Nullable
  private static RubyBlock findBlockForElement(@NotNull final Block block, int anchorIndex, @NotNull final PsiElement element) {
    if (block instanceof RubyBlock && ((RubyBlock)block).getNode().getPsi() == element) {
      return ((RubyBlock)block);
    }
    final List<Block> subBlocks = block.getSubBlocks();
    for (int childIndex = anchorIndex != -1 ? anchorIndex : subBlocks.size() - 1; childIndex >= 0; childIndex--) {
      final RubyBlock result = findBlockForElement(subBlocks.get(childIndex), -1, element);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  /**
   * Climbs while the parent is a chain element, or is a call or index expression that itself sits
   * in a DOT_REFERENCE, and returns the highest node reached. Returns null when the immediate
   * parent qualifies neither way.
   */
  @Nullable
  private static ASTNode getTopmostChainCallElement(@NotNull final ASTNode node) {
    ASTNode result = null;
    ASTNode currentNode = node;

    while (true) {
      final ASTNode parent = currentNode.getTreeParent();
      final IElementType parentType = PsiUtilCore.getElementType(parent);

      if (CHAIN_CALL_ELEMENTS.getValue().contains(parentType)) {
        result = parent;
        currentNode = parent;
      }
      else if (parentType == RubyElementTypes.CALL || parentType == RubyElementTypes.ARRAY_REFERENCE) {
        if (PsiUtilCore.getElementType(parent.getTreeParent()) == RubyElementTypes.DOT_REFERENCE) {
          result = parent;
          currentNode = parent;
        }
        else {
          break;
        }
      }
      else {
        break;
      }
    }

    return result;
  }
}
