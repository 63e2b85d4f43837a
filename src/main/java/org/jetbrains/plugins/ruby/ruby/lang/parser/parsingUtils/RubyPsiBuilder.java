/*
 * Creates a PsiBuilder over the chameleon node's own characters, using the given lexer and the
 * language of the definition's file node type, so that the node's contents can be parsed alone.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;

public final class RubyPsiBuilder {
  public static PsiBuilder create(ASTNode chameleon, Project project, ParserDefinition parserDefinition, Lexer lexer) {
    return PsiBuilderFactory.getInstance().createBuilder(project, chameleon, lexer,
                                                         parserDefinition.getFileNodeType().getLanguage(), chameleon.getChars());
  }
}
