/*
 * Holds shared PSI patterns that recognise the statement list forming the body of a class-like
 * definition or of a do block.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi

import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes

object RubyElementPatterns {

    /**
     * The element types treated as class-like containers; the property is lazy, so the set is
     * built on first access.
     */
    @JvmStatic
    val CLASS_LIKE_CONTAINERS: TokenSet by lazy { TokenSet.create(
            RubyElementTypes.CLASS,
            RubyElementTypes.MODULE,
            RubyElementTypes.OBJECT_CLASS
    ) }

    @JvmStatic
    val CLASS_BODY_PATTERN: PsiElementPattern.Capture<PsiElement> by lazy {
        // Matches a COMPOUND_STATEMENT whose parent is a BODY_STATEMENT and whose grandparent
        // (super-parent level 2) has one of the CLASS_LIKE_CONTAINERS types.
        psiElement(RubyElementTypes.COMPOUND_STATEMENT).withParent(psiElement(RubyElementTypes.BODY_STATEMENT)).withSuperParent(2, psiElement().withElementType(CLASS_LIKE_CONTAINERS))
    }

    @JvmStatic
    val DO_BODY_PATTERN: PsiElementPattern.Capture<PsiElement> by lazy {
        // Has the same shape as the class-body pattern, but reaches one level further up: level 2
        // must be a DO_CODE_BLOCK and level 3 a DO_BLOCK_CALL.
        psiElement(RubyElementTypes.COMPOUND_STATEMENT)
                .withParent(psiElement(RubyElementTypes.BODY_STATEMENT))
                .withSuperParent(2, psiElement().withElementType(RubyElementTypes.DO_CODE_BLOCK))
                .withSuperParent(3, psiElement().withElementType(RubyElementTypes.DO_BLOCK_CALL))
    }

}
