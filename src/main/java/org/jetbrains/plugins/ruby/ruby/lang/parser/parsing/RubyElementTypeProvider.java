/*
 * Declares a source of element types, each keyed by a string.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.psi.tree.IElementType;

import java.util.Map;

public interface RubyElementTypeProvider {
  public Map<String, IElementType> getElementTypes();
}
