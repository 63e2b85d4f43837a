/*
 * Supplies the newline leaf that the platform requests when a line-break separator is needed
 * between two Ruby nodes, with a special case for a line comment on the left.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi

import com.intellij.lang.ASTNode
import com.intellij.lang.LanguageTokenSeparatorGenerators
import com.intellij.psi.impl.source.tree.Factory
import com.intellij.psi.impl.source.tree.LeafElement
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes

class RubyTokenSeparatorGenerator : LanguageTokenSeparatorGenerators.DefaultTokenSeparatorGenerator() {

    override fun createNewLine(left: ASTNode?, right: ASTNode): LeafElement {
        // After a line comment, the newline is built as a single tWHITE_SPACE_WITH_NEWLINE leaf
        // covering the one-character "\n" text, using the PSI manager of the right node's parent.
        // Any other left node, or a null one, gets the default newline.
        if (left?.elementType == RubyTokenTypes.TLINE_COMMENT) {
            return Factory.createSingleLeafElement(
                    RubyTokenTypes.tWHITE_SPACE_WITH_NEWLINE,
                    "\n",
                    0,
                    1,
                    null,
                    right.treeParent.psi.manager
            )
        }

        return super.createNewLine(left, right)
    }

}
