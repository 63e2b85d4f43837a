/*
 * Extends RubyKeywordBoundReparseableElementType with the same debug name and start token,
 * changing only toString, which prefixes the inherited text with "Ruby:".
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.types

import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyKeywordBoundReparseableElementType

class RubyKeywordBoundReparseableStubElementType(debugName: String, startTokenType: IElementType)
  : RubyKeywordBoundReparseableElementType(debugName, startTokenType) {

  override fun toString(): String {
    return "Ruby:" + super.toString()
  }
}
