// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.lang.impl.*;
import com.intellij.lexer.*;
import com.intellij.openapi.project.*;
import com.intellij.psi.impl.source.resolve.*;

public class PsiBuilderFactory {
  private static final PsiBuilderFactory INSTANCE = new PsiBuilderFactory();
  /**
   * One shared instance here; the platform fetches the factory as an application service.
   */
  public static PsiBuilderFactory getInstance() { return INSTANCE; }

  public PsiBuilder createBuilder(ParserDefinition definition, Lexer lexer, CharSequence text) {
    return new PsiBuilderImpl(definition, lexer, text);
  }

  public PsiBuilder createBuilder(Project project, ASTNode chameleon, Lexer lexer, Language language, CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    PsiBuilder builder = createBuilder(definition, lexer != null ? lexer : definition.createLexer(project), text);
    builder.putUserData(FileContextUtil.CONTAINING_FILE_KEY, chameleon.getPsi().getContainingFile());
    return builder;
  }
}
