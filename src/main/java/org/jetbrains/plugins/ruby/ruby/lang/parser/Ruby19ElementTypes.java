package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;

/** Element types of the syntax that Ruby 1.9 added. */
public interface Ruby19ElementTypes {
  IElementType LAMBDA = new RubyElementType("LAMBDA");
  IElementType LAMBDA_CALL = new RubyElementType("LAMBDA_CALL");
  /** `name:` as a hash key. */
  IElementType ASSOC_KEY = new RubyElementType("ASSOC_KEY");
  IElementType SYMBOLS = new RubyElementType("SYMBOLS");
  IElementType NI_SYMBOLS = new RubyElementType("NI_SYMBOLS");
  IElementType ONE_CHARACTER_STRING = new RubyElementType("ONE_CHARACTER_STRING");
}
