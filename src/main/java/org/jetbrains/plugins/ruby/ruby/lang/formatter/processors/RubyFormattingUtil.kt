/*
 * Climbs from a formatter block to its highest ancestor that is reached through an unbroken chain
 * of binary-expression parents.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors

import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyBlock
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyFormattingTokenSets

internal object RubyFormattingUtil {

  @JvmStatic
  fun findTopmostBinaryExpressionBlock(element: RubyBlock): RubyBlock {
    var current = element
    while (true) {
      val parent = current.parentBlock
      // The loop stops at the root (null parent) or at the first parent whose node type is not in
      // BINARY_EXPRESSION_ELEMENTS.
      val expression = (parent != null) &&
                       RubyFormattingTokenSets.BINARY_EXPRESSION_ELEMENTS.get().contains(parent.node.elementType)
      if (!expression) return current
      current = parent!!
    }
  }
}
