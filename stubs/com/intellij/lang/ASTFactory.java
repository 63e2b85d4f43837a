// Stand-in of the IDE platform: makes tree nodes.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;

public abstract class ASTFactory {
  private static final LanguageExtension<ASTFactory> FACTORIES = new LanguageExtension<>("com.intellij.lang.ast.factory");

  /** Null means "not mine". */
  public LeafElement createLeaf(IElementType type, CharSequence text) { return null; }
  public LazyParseableElement createLazy(ILazyParseableElementType type, CharSequence text) { return null; }

  public static LeafElement leaf(IElementType type, CharSequence text) {
    ASTFactory factory = FACTORIES.forLanguage(type.getLanguage());
    LeafElement leaf = factory == null ? null : factory.createLeaf(type, text);
    return leaf != null ? leaf : DefaultFactoryHolder.DEFAULT.createLeaf(type, text);
  }

  public static final class DefaultFactoryHolder {
    public static final ASTFactory DEFAULT = new ASTFactory() {
      public LeafElement createLeaf(IElementType type, CharSequence text) {
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage());
        return definition != null && definition.getCommentTokens().contains(type) ? new PsiCommentImpl(type, text) : new LeafPsiElement(type, text);
      }

      public LazyParseableElement createLazy(ILazyParseableElementType type, CharSequence text) { return new LazyParseableElement(type, text); }
    };
  }
}
