/*
 * Base for Ruby element types whose text is stored as a lazy chameleon and parsed, or reparsed in
 * place, only when needed. Parsing runs RubyParser with the element type as root, at the language
 * level of the parent element, over a lexer from the parser definition for the parent's language.
 * parseContents then returns the first child of the built tree. A reparse is refused in three
 * cases: the file's parser definition says the new text may contain template parts, the subclass
 * rejects the text, or the result is empty or starts with BAD_CHARACTER.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ParsingDiagnostics;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IReparseableElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RubyPsiBuilder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyLanguageLevelService;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public abstract class RubyReparseableElementType extends IReparseableElementType {

  public RubyReparseableElementType(@NotNull @NonNls final String debugName) {
    super(debugName, RubyLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public ASTNode createNode(final CharSequence text) {
    // The node is created lazy, so its contents are parsed only on first access, through
    // doParseContents.
    return ASTFactory.DefaultFactoryHolder.DEFAULT.createLazy(this, text);
  }

  @Override
  protected ASTNode doParseContents(@NotNull final ASTNode chameleon, @NotNull final PsiElement parentPsiElement) {
    // The same parent-derived language picks both the parser definition and, through createLexer,
    // the lexer, so they match.
    Language languageForParser = getLanguageForParser(parentPsiElement);
    return parseContents(chameleon, parentPsiElement, this, languageForParser, createLexer(parentPsiElement));
  }

  @NotNull
  protected Lexer createLexer(@NotNull final PsiElement parentPsiElement) {
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguageForParser(parentPsiElement));
    return parserDefinition.createLexer(parentPsiElement.getProject());
  }

  /**
   * Static so other element types can reuse it by passing their own type as the parse root; the
   * builder covers only the chameleon's text.
   */
  public static ASTNode parseContents(@NotNull final ASTNode chameleon,
                                      @NotNull final PsiElement parentPsiElement,
                                      @NotNull final IElementType elementType,
                                      @NotNull final Language languageForParser,
                                      @NotNull final Lexer lexer) {
    final Project project = parentPsiElement.getProject();
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(languageForParser);
    PsiBuilder builder = RubyPsiBuilder.create(chameleon, project, parserDefinition, lexer);

    long nanoStartTime = System.nanoTime();

    // The level comes from the parent element, so the same text may parse differently in projects
    // set to different Ruby versions.
    final LanguageLevel languageLevel = RubyLanguageLevelService.getLanguageLevelByElement(parentPsiElement);
    PsiParser parser = new RubyParser(languageLevel);
    // The first child of the tree RubyParser builds is returned, not the tree root itself.
    ASTNode result = parser.parse(elementType, builder).getFirstChildNode();

    ParsingDiagnostics.registerParse(builder, elementType.getLanguage(), System.nanoTime() - nanoStartTime);

    return result;
  }

  @Override
  public boolean isValidReparse(@NotNull final ASTNode oldNode, @NotNull final ASTNode newNode) {
    // The old node is ignored; only the shape of the new node decides.
    return isValidReparse(newNode);
  }

  public static boolean isValidReparse(@NotNull final ASTNode newNode) {
    // A reparse that ended with unparsed tokens is wrapped as BAD_CHARACTER; reject it.
    final ASTNode firstChild = newNode.getFirstChildNode();
    // A result with no children at all is rejected too.
    return firstChild != null && firstChild.getElementType() != TokenType.BAD_CHARACTER;
  }

  @Override
  public boolean isReparseable(@NotNull final ASTNode currentNode, @NotNull final CharSequence newText, @NotNull final Language fileLanguage,
                               @NotNull final Project project) {
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(fileLanguage);
    // Template-aware definitions that report possible template parts in the new text make this
    // return false before the subclass check runs.
    if (parserDefinition instanceof RubyTemplateAwareParserDefinition &&
        ((RubyTemplateAwareParserDefinition)parserDefinition).mayContainTemplateParts(newText)) {
      return false;
    }
    return isReparseable(newText);
  }

  /**
   * Decides from the new text alone and is consulted only after the template check has passed.
   */
  protected abstract boolean isReparseable(@NotNull final CharSequence newText);
}
