package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;

/** The boolean operator tokens shared by every Ruby dialect. */
public interface RubyTokenTypesCore {
  IElementType tAND = new RubyElementType("&&");
  IElementType tOR = new RubyElementType("||");
}
