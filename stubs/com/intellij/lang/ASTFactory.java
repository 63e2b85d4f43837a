// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;

public abstract class ASTFactory {
  private static final LanguageExtension<ASTFactory> FACTORIES = new LanguageExtension<>("com.intellij.lang.ast.factory");

  /** A language's factory returns null for "not mine". */
  public LeafElement createLeaf(IElementType type, CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage());
    // Unlike the platform default, this never lets an ILeafElementType build its own leaf.
    return definition != null && definition.getCommentTokens().contains(type) ? new PsiCommentImpl(type, text) : new LeafPsiElement(type, text);
  }

  public LazyParseableElement createLazy(ILazyParseableElementType type, CharSequence text) { return new LazyParseableElement(type, text); }

  public static LeafElement leaf(IElementType type, CharSequence text) {
    ASTFactory factory = FACTORIES.forLanguage(type.getLanguage());
    LeafElement leaf = factory == null ? null : factory.createLeaf(type, text);
    return leaf != null ? leaf : DefaultFactoryHolder.DEFAULT.createLeaf(type, text);
  }

  public static final class DefaultFactoryHolder {
    public static final ASTFactory DEFAULT = new ASTFactory() {};
  }
}
