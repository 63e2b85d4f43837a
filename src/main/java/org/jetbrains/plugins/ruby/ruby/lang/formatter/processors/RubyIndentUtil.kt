/*
 * Holds one lazily built token set of Ruby element types, which @JvmStatic exposes to Java callers
 * as a static getter.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors

import com.intellij.psi.tree.TokenSet

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes

internal object RubyIndentUtil {
    @JvmStatic
    val INDENT_COMPSTMT_TYPES: TokenSet by lazy {
        TokenSet.create(RubyElementTypes.CASE_STATEMENT,
                        RubyElementTypes.FOR_STATEMENT,
                        RubyElementTypes.IF_STATEMENT,
                        RubyElementTypes.UNLESS_STATEMENT,
                        RubyElementTypes.WHILE_STATEMENT,
                        RubyElementTypes.UNTIL_STATEMENT,
                        RubyElementTypes.LBEGIN_STATEMENT,
                        RubyElementTypes.LEND_STATEMENT,
                        RubyElementTypes.WHEN_CASE,
                        RubyElementTypes.BEGIN_END_BLOCK_STATEMENT,
                        RubyElementTypes.BODY_STATEMENT,
                        RubyElementTypes.ELSE_BLOCK,
                        RubyElementTypes.ELSIF_BLOCK,
                        RubyElementTypes.ENSURE_BLOCK,
                        RubyElementTypes.RESCUE_BLOCK,
                        RubyElementTypes.BRACE_CODE_BLOCK,
                        RubyElementTypes.DO_CODE_BLOCK,
                        RubyElementTypes.IN_CASE)
    }
}
