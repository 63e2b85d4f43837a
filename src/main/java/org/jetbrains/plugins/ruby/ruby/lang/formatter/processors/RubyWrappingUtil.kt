/*
 * Classifies Ruby element types for wrapping. A public lazy set names structural statements and
 * definitions, and a private set adds the clause blocks. isWrappedAlways tests a type against both
 * sets, isWrappedCOMPSTMT narrows that test with RubyCommonPsiUtil.CONTAINER_TYPES, and
 * isNotWrapped singles out CONDITION.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors

import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyCommonPsiUtil

internal object RubyWrappingUtil {

    @JvmStatic
    val FORMAT_STRUCTURE_TYPES by lazy {
        TokenSet.create(RubyElementTypes.CASE_STATEMENT,
                        RubyElementTypes.FOR_STATEMENT,
                        RubyElementTypes.IF_STATEMENT,
                        RubyElementTypes.UNLESS_STATEMENT,
                        RubyElementTypes.UNTIL_STATEMENT,
                        RubyElementTypes.WHILE_STATEMENT,
                        RubyElementTypes.LBEGIN_STATEMENT,
                        RubyElementTypes.LEND_STATEMENT,
                        RubyElementTypes.BEGIN_END_BLOCK_STATEMENT,
                        RubyElementTypes.BODY_STATEMENT,
                        RubyElementTypes.CLASS,
                        RubyElementTypes.OBJECT_CLASS,
                        RubyElementTypes.MODULE,
                        RubyElementTypes.METHOD,
                        RubyElementTypes.SINGLETON_METHOD)
    }
    /**
     * This set is created eagerly when the object initializes, unlike FORMAT_STRUCTURE_TYPES.
     */
    private val WRAPPED_ALWAYS_TYPES = TokenSet.create(RubyElementTypes.ELSE_BLOCK,
                                                       RubyElementTypes.ELSIF_BLOCK,
                                                       RubyElementTypes.ENSURE_BLOCK,
                                                       RubyElementTypes.RESCUE_BLOCK)

    @JvmStatic
    fun isWrappedAlways(elementType: IElementType) = FORMAT_STRUCTURE_TYPES.contains(elementType) ||
                                                     WRAPPED_ALWAYS_TYPES.contains(elementType)

    @JvmStatic
    fun isWrappedCOMPSTMT(elementType: IElementType) =
        (elementType === RubyElementTypes.DO_CODE_BLOCK ||
            isWrappedAlways(elementType) && !RubyCommonPsiUtil.CONTAINER_TYPES.get().contains(elementType))

    @JvmStatic
    fun isNotWrapped(elementType: IElementType) = elementType === RubyElementTypes.CONDITION
}
