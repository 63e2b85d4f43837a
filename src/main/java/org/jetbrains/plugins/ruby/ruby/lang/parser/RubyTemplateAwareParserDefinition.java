package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ParserDefinition;


/** A parser definition of a language that embeds Ruby among template parts. */
public interface RubyTemplateAwareParserDefinition extends ParserDefinition {
  boolean mayContainTemplateParts(CharSequence text);
}
