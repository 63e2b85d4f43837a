// Stand-in of the IDE platform.
package com.intellij.lang;

public interface TokenSeparatorGenerator {
  ASTNode generateWhitespaceBetweenTokens(ASTNode left, ASTNode right);
}
