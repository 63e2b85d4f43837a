/*
 * Supplies the IntelliJ platform with the Ruby lexer, parser, root type, token categories and PSI
 * classes; no state is kept, and each call returns a new object or a shared constant.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyFileImpl;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class RubyParserDefinition implements ParserDefinition {
  @Override
  public Lexer createLexer(Project project) {
    return new RubyLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // The parser always uses LanguageLevel.DEFAULT, whatever the project.
    return new RubyParser(LanguageLevel.DEFAULT);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return RubyElementTypes.FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    // tEOL is left out of the whitespace set, so the parser receives it as a statement terminator,
    // as in TTERM_TOKENS.
    return RubyTokenSets.getWHITESPACES();
  }

  @Override
  public TokenSet getCommentTokens() {
    return RubyTokenSets.getCOMMENTS();
  }

  @Override
  public TokenSet getStringLiteralElements() {
    // Only content tokens count as string literal text, not the quotes or interpolations.
    return TokenSet.create(RubyTokenTypes.tSTRING_CONTENT);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    // Every composite node gets a generic ASTWrapperPsiElement.
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new RubyFileImpl(viewProvider);
  }
}
