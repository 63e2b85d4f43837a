package org.jetbrains.plugins.ruby.ruby.sdk;

/**
 * Ruby versions whose syntax the parser follows.
 */
public enum LanguageLevel {
  RUBY_3_3;

  public static final LanguageLevel DEFAULT = RUBY_3_3;
}
