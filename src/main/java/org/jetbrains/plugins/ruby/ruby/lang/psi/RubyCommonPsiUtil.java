/*
 * Static helpers for the Ruby PSI tree that classify an element by comparing its element type
 * against fixed token sets, and walk leaves through the tree. Most of those sets are wrapped in
 * NotNullLazyValue, so the element types are only read on the first get(). getBeginEndBalance
 * commits the editor document and then scans every leaf from the start of the file. It counts
 * block openers against closers and relies on isEndlessMethod to skip defs that take no 'end'. The
 * visibility checks compare identifier text against private, public and protected. The
 * significant-leaf helpers step backwards past whitespace and comments.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.RubyFileType;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.Ruby19ElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;

public final class RubyCommonPsiUtil {
    /**
     * Union of whitespace, comment and hard-whitespace tokens; getSignificantLeafToTheLeft skips
     * these by default.
     */
    public static final NotNullLazyValue<TokenSet> INSIGNIFICANT_TOKENS = NotNullLazyValue.lazy(() -> TokenSet.orSet(RubyTokenSets.getTWHITESPACES_OR_COMMENTS(), RubySpaceUtil.HARD_WHITESPACES));
    /**
     * Element types of the rescue, else and ensure blocks that can follow a begin body.
     */
    public static final TokenSet RESCUE_CONTAINERS = TokenSet.create(RubyElementTypes.RESCUE_BLOCK, RubyElementTypes.ELSE_BLOCK, RubyElementTypes.ENSURE_BLOCK);
    /**
     * Definition elements that count as containers in isContainer, besides a Ruby file itself.
     */
    public static final NotNullLazyValue<TokenSet> CONTAINER_TYPES = NotNullLazyValue.lazy(() -> TokenSet.create(RubyElementTypes.CLASS, RubyElementTypes.OBJECT_CLASS, RubyElementTypes.MODULE, RubyElementTypes.METHOD, RubyElementTypes.SINGLETON_METHOD));

    /**
     * isExpression is a plain membership test on this set, so it also covers statement-like forms
     * such as if, unless, return and module; adding or removing a type here directly changes what
     * isExpression accepts.
     */
    private static final NotNullLazyValue<TokenSet> EXPRESSION_TYPES = NotNullLazyValue.lazy(() -> TokenSet.create(
            RubyElementTypes.ASSOC_LIST,
            RubyElementTypes.ARRAY, RubyElementTypes.FLOAT, RubyElementTypes.INTEGER, RubyElementTypes.SYMBOL,
            RubyElementTypes.STRING, RubyElementTypes.NI_STRING,
            RubyElementTypes.X_STRING, RubyElementTypes.WORDS, RubyElementTypes.NI_WORDS,
            RubyElementTypes.COMPOUND_STATEMENT, RubyElementTypes.CALL, RubyElementTypes.IDENTIFIER, RubyElementTypes.FID,
            RubyElementTypes.DOT_REFERENCE,
            RubyElementTypes.GROUPED_EXPRESSION,
            RubyElementTypes.ARRAY_REFERENCE,
            RubyElementTypes.ASSIGNMENT_EXPRESSION, RubyElementTypes.PSEUDO_CONSTANT, RubyElementTypes.CONSTANT,

            RubyElementTypes.TERNARY_EXPRESSION,
            Ruby19ElementTypes.LAMBDA_CALL,
            Ruby19ElementTypes.LAMBDA,
            RubyElementTypes.BRACE_CODE_BLOCK,
            RubyElementTypes.HEREDOC_ID, RubyElementTypes.HEREDOC_VALUE,
            RubyElementTypes.RANGE_EXPRESSION, RubyElementTypes.COLON_REFERENCE,
            RubyElementTypes.DO_CODE_BLOCK, RubyElementTypes.DO_BLOCK_CALL,
            RubyElementTypes.BIT_EXPRESSION,
            RubyElementTypes.BOOL_NEGATIVE_EXPRESSION,
            RubyElementTypes.TOP_CONST_REF,
            RubyElementTypes.RETURN_STATEMENT,
            RubyElementTypes.MODULE,
            RubyElementTypes.YIELD_CALL,
            RubyElementTypes.GLOBAL,
            RubyElementTypes.INSTANCE_VARIABLE,
            RubyElementTypes.NEGATIVE_EXPRESSION,
            RubyElementTypes.CLASS_VARIABLE,
            RubyElementTypes.MULTI_ASSIGNMENT_EXPRESSION,
            RubyElementTypes.SELF_ASSIGNMENT_EXPRESSION,
            RubyElementTypes.IF_STATEMENT,
            RubyElementTypes.BRACE_BLOCK_CALL,
            RubyElementTypes.MATH_BINARY_EXPRESSION,
            RubyElementTypes.BOOL_BINARY_EXPRESSION,
            RubyElementTypes.YIELD_STATEMENT,
            RubyElementTypes.SHIFT_EXPRESSION,
            RubyElementTypes.UNLESS_STATEMENT,
            RubyElementTypes.BOOL_MATCHING_EXPRESSION,
            RubyElementTypes.REGEXP,
            RubyElementTypes.UNLESS_MOD_STATEMENT,
            RubyElementTypes.IF_MOD_STATEMENT,
            Ruby19ElementTypes.SYMBOLS, Ruby19ElementTypes.NI_SYMBOLS,
            RubyElementTypes.BEGIN_END_BLOCK_STATEMENT,
            Ruby19ElementTypes.ONE_CHARACTER_STRING
    ));

    /**
     * Conditional and loop forms, including their modifier variants, the elsif branch and the
     * ternary; isCondition matches against this set.
     */
    private static final NotNullLazyValue<TokenSet> CONDITION_TYPES = NotNullLazyValue.lazy(() -> TokenSet.create(
            RubyElementTypes.IF_STATEMENT, RubyElementTypes.UNLESS_STATEMENT,
            RubyElementTypes.UNTIL_STATEMENT, RubyElementTypes.WHILE_STATEMENT, RubyElementTypes.ELSIF_BLOCK,
            RubyElementTypes.TERNARY_EXPRESSION, RubyElementTypes.IF_MOD_STATEMENT, RubyElementTypes.UNLESS_MOD_STATEMENT,
            RubyElementTypes.WHILE_MOD_STATEMENT, RubyElementTypes.UNTIL_MOD_STATEMENT
    ));

    private static final NotNullLazyValue<TokenSet> ARGUMENT_LIST_TYPES = NotNullLazyValue.lazy(() -> TokenSet.create(
            RubyElementTypes.BLOCK_ARGUMENT_LIST, RubyElementTypes.COMMAND_ARGUMENT_LIST, RubyElementTypes.FUNCTION_ARGUMENT_LIST
    ));

    private RubyCommonPsiUtil() {
    }

    /**
     * Each of these leaves lowers the balance in getBeginEndBalance by one.
     */
    private static final TokenSet CLOSING_TOKENS = TokenSet.create(
            RubyTokenTypes.kEND, RubyTokenTypes.tMETHOD_ASSGN);

    /**
     * Returns openers minus closers over the whole file, or -1 as soon as a closer appears with
     * nothing open, e.g. "def f; [1].each do |x| end" gives def 1, do 2, end 1, so the result is
     * 1. The document is committed first so that the PSI matches the editor text before the leaves
     * are read.
     */
    public static int getBeginEndBalance(@NotNull final Editor editor, @NotNull final PsiFile file) {
        PsiDocumentManager.getInstance(file.getProject()).commitDocument(editor.getDocument());

        PsiElement e = PsiTreeUtil.getDeepestFirst(file);

        int balance = 0;
        while (e != null) {

            // The scan is linear in file size, so it checks for cancellation on each leaf.
            ProgressManager.checkCanceled();

            final IElementType type = PsiUtilCore.getElementType(e);
            if (CLOSING_TOKENS.contains(type)) {
                balance--;
                // The balance only ever drops by one, so the first negative value is -1; the
                // remaining leaves are not counted.
                if (balance < 0) {
                    break;
                }
            } else if (type == RubyTokenTypes.kDEF) {
                final PsiElement parent = e.getParent();
                // endless methods have no closing 'end'
                if (!isEndlessMethod(e)) {
                    balance++;
                } else {
                    LOG.debug("Unexpected parent for def: ", parent);
                }
            } else if (type == RubyTokenTypes.kDO) {
                // A do adds one only when its parent is a DO_CODE_BLOCK; a do under any other
                // parent leaves the balance unchanged.
                if (PsiUtilCore.getElementType(e.getParent()) == RubyElementTypes.DO_CODE_BLOCK) {
                    balance++;
                }
            } else if (RubyLexer.OPENING_TOKENS.contains(type)) {
                balance++;
            }

            // nextLeaf crosses subtree boundaries and returns null after the last leaf, which ends
            // the loop.
            e = PsiTreeUtil.nextLeaf(e);
        }

        return balance;
    }

    /**
     * Accepts either a METHOD or SINGLETON_METHOD element, whose first child is tested, or the def
     * keyword itself. The result is true when that element is kDEF and a tASSGN sibling follows it
     * at the same level, as in "def sq(x) = x * x". Any other element gives false.
     */
    @Contract("null -> false")
    public static boolean isEndlessMethod(@Nullable PsiElement methodOrDef) {
        if (methodOrDef == null) {
            return false;
        }
        final PsiElement def = isMethod(methodOrDef) ? methodOrDef.getFirstChild() : methodOrDef;
        return def.getNode().getElementType() == RubyTokenTypes.kDEF
                && PsiTreeUtil.findSiblingForward(def, RubyTokenTypes.tASSGN, null) != null;
    }

    private static final String PRIVATE_MODIFIER = "private";
    private static final String PUBLIC_MODIFIER = "public";
    private static final String PROTECTED_MODIFIER = "protected";
    /**
     * Immutable set of the three visibility words shared by isVisibilityModifier and
     * isVisibilityCall.
     */
    private static final Set<String> VISIBILITY_MODIFIERS = Set.of(PRIVATE_MODIFIER, PUBLIC_MODIFIER, PROTECTED_MODIFIER);

    /**
     * Matches a composite IDENTIFIER element whose text is one of the visibility words. A null
     * element has a null type, so the lambda never dereferences it.
     */
    @Contract("null -> false")
    public static boolean isVisibilityModifier(@Nullable PsiElement psiElement) {
        final IElementType elementType = PsiUtilCore.getElementType(psiElement);
        return elementType == RubyElementTypes.IDENTIFIER
                && ContainerUtil.exists(VISIBILITY_MODIFIERS, it -> psiElement.textMatches(it));
    }

    /**
     * Same text check as isVisibilityModifier, but on the raw tIDENTIFIER lexer token rather than
     * the IDENTIFIER element.
     */
    @Contract("null -> false")
    public static boolean isVisibilityCall(@Nullable PsiElement psiElement) {
        final IElementType elementType = PsiUtilCore.getElementType(psiElement);
        return elementType == RubyTokenTypes.tIDENTIFIER
                && ContainerUtil.exists(VISIBILITY_MODIFIERS, it -> psiElement.textMatches(it));
    }

    /**
     * requireNonNull cannot throw, because a null element fails the type comparison first and
     * short-circuits the &&.
     */
    @Contract("null -> false")
    public static boolean isPrivateVisibilityModifier(@Nullable PsiElement psiElement) {
        return PsiUtilCore.getElementType(psiElement) == RubyElementTypes.IDENTIFIER
                && Objects.requireNonNull(psiElement).textMatches(PRIVATE_MODIFIER);
    }

    @Contract("null -> false")
    public static boolean isPublicVisibilityModifier(@Nullable PsiElement psiElement) {
        return PsiUtilCore.getElementType(psiElement) == RubyElementTypes.IDENTIFIER
                && Objects.requireNonNull(psiElement).textMatches(PUBLIC_MODIFIER);
    }

    @Contract("null -> false")
    public static boolean isProtectedVisibilityModifier(@Nullable PsiElement psiElement) {
        return PsiUtilCore.getElementType(psiElement) == RubyElementTypes.IDENTIFIER
                && Objects.requireNonNull(psiElement).textMatches(PROTECTED_MODIFIER);
    }

    /**
     * Since && binds tighter than ||, this is (Ruby PsiFile) or (element type in CONTAINER_TYPES);
     * a file of another type is judged only by the second test.
     */
    @Contract("null -> false")
    public static boolean isContainer(@Nullable PsiElement element) {
        return element instanceof PsiFile
                && ((PsiFile) element).getFileType() == RubyFileType.RUBY
                || CONTAINER_TYPES.get().contains(PsiUtilCore.getElementType(element));
    }

    @Contract("null -> false")
    public static boolean isExpression(@Nullable PsiElement element) {
        return EXPRESSION_TYPES.get().contains(PsiUtilCore.getElementType(element));
    }

    @Contract("null -> false")
    public static boolean isCondition(@Nullable PsiElement element) {
        return CONDITION_TYPES.get().contains(PsiUtilCore.getElementType(element));
    }

    @Contract("null -> false")
    public static boolean isArgumentList(@Nullable PsiElement element) {
        return ARGUMENT_LIST_TYPES.get().contains(PsiUtilCore.getElementType(element));
    }

    /**
     * Accepts both branch kinds of a case expression, WHEN_CASE and IN_CASE.
     */
    @Contract("null -> false")
    public static boolean isWhenCase(@Nullable PsiElement element) {
        IElementType type = PsiUtilCore.getElementType(element);
        return type == RubyElementTypes.WHEN_CASE || type == RubyElementTypes.IN_CASE;
    }

    @Contract("null -> false")
    public static boolean isMethod(@Nullable PsiElement element) {
        IElementType type = PsiUtilCore.getElementType(element);
        return type == RubyElementTypes.METHOD || type == RubyElementTypes.SINGLETON_METHOD;
    }

    /**
     * Takes an element type rather than an element, so callers can test an ASTNode type without a
     * PSI element.
     */
    public static boolean isCodeBlock(@NotNull IElementType elementType) {
        return elementType == RubyElementTypes.DO_CODE_BLOCK || elementType == RubyElementTypes.BRACE_CODE_BLOCK;
    }

    @Nullable
    public static PsiElement getSignificantLeafToTheLeft(PsiElement psiLeaf) {
        return getSignificantLeafToTheLeft(psiLeaf, INSIGNIFICANT_TOKENS.get());
    }

    /**
     * The walk includes psiLeaf itself, so a significant psiLeaf is returned unchanged. A
     * PsiWhiteSpace is always skipped, even when insignificantTokens lacks its type. The result is
     * null when psiLeaf is null or only skipped leaves lie before it.
     */
    @Nullable
    public static PsiElement getSignificantLeafToTheLeft(PsiElement psiLeaf, @NotNull TokenSet insignificantTokens) {
        PsiElement current = psiLeaf;
        while (current != null
                && (current instanceof PsiWhiteSpace || insignificantTokens.contains(current.getNode().getElementType()))
                ) {
            current = PsiTreeUtil.prevLeaf(current);
        }
        return current;
    }

    /**
     * Starts from the leaf just before psiCommand, so psiCommand's own leaves are never returned;
     * for "private # note" followed by a def, called on the def, it yields the private leaf.
     */
    @Nullable
    public static PsiElement getPrevSignificantLeaf(PsiElement psiCommand) {
        return getSignificantLeafToTheLeft(PsiTreeUtil.prevLeaf(psiCommand));
    }

    /**
     * True for a visibility identifier whose parent is not a CALL and which has no
     * LIST_OF_EXPRESSIONS sibling after it. getParent() is reached only after isVisibilityModifier
     * has ruled out null.
     */
    @Contract("null -> false")
    public static boolean isNonInlinedVisibilityModifier(@Nullable PsiElement psiElement) {
        return isVisibilityModifier(psiElement)
                && PsiUtilCore.getElementType(psiElement.getParent()) != RubyElementTypes.CALL
                && PsiTreeUtil.findSiblingForward(psiElement, RubyElementTypes.LIST_OF_EXPRESSIONS, null) == null;
    }
    /**
     * Used only to log the parent of an endless def found during the balance scan.
     */
    private static final Logger LOG = Logger.getInstance(RubyCommonPsiUtil.class);

}
