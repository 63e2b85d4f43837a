/*
 * Lists three binary-expression alignment choices with localized labels, and exposes label and
 * ordinal arrays paired inside OPTIONS.
 */
package org.jetbrains.plugins.ruby.settings

import org.jetbrains.plugins.ruby.RubyFrontbackBundle

enum class RubyBinaryExpressionAlignmentOptions(val label: String) {
  NONE(RubyFrontbackBundle.message("ruby.code.style.binary.expressions.alignment.none")),
  INCREASE_INDENT(RubyFrontbackBundle.message("ruby.code.style.binary.expressions.alignment.indented")),
  ALIGN(RubyFrontbackBundle.message("ruby.code.style.binary.expressions.alignment.initial.operand"));

  companion object {
    @JvmStatic
    val LABELS = entries.map { it.label }.toTypedArray()
    @JvmStatic
    val VALUES = entries.map { it.ordinal }.toIntArray()
    /**
     * LABELS[i] and VALUES[i] describe the same entry, since both map entries in declaration
     * order; for example, ALIGN maps to index 2.
     */
    @JvmStatic
    val OPTIONS = arrayOf<Any>(LABELS, VALUES)
  }
}
