// Stand-in of the IDE platform: whitespace needed between two tokens.
package com.intellij.lang;

public interface TokenSeparatorGenerator {
  ASTNode generateWhitespaceBetweenTokens(ASTNode left, ASTNode right);
}
