package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import org.jetbrains.plugins.ruby.ruby.lang.parser.ParsingMethod;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/** The grammar's view of a PsiBuilder; the IgnoreEOL forms look past line ends and heredoc bodies. */
public interface RBuilder {
  LanguageLevel getLanguageLevel();
  IElementType getTokenType();
  IElementType getNotEolTokenType();
  String getTokenText();
  boolean eof();
  void advanceLexer();

  default boolean compare(IElementType type) { return getTokenType() == type; }
  default boolean compare(TokenSet types) { return types.contains(getTokenType()); }
  default boolean compareIgnoreEOL(IElementType type) { return getNotEolTokenType() == type; }
  default boolean compareIgnoreEOL(TokenSet types) { return types.contains(getNotEolTokenType()); }
  default boolean compareAndEat(IElementType type) { return eatIf(compare(type), false); }
  default boolean compareAndEat(TokenSet types) { return eatIf(compare(types), false); }

  default boolean compareAndEatIgnoreEOL(IElementType type) { return eatIf(compareIgnoreEOL(type), true); }
  default boolean compareAndEatIgnoreEOL(TokenSet types) { return eatIf(compareIgnoreEOL(types), true); }

  private boolean eatIf(boolean matches, boolean passEOLs) {
    if (matches) {
      if (passEOLs) passEOLs();
      advanceLexer();
    }
    return matches;
  }

  default void match(IElementType type) {
    if (!compareAndEat(type)) error(ErrorMsg.expected(type));
  }

  default void match(TokenSet types) {
    if (!compareAndEat(types)) error(ErrorMsg.expected(types, this));
  }

  default void matchIgnoreEOL(IElementType type) {
    if (!compareAndEatIgnoreEOL(type)) error(ErrorMsg.expected(type));
  }

  /** Eats tEOL tokens and the heredoc bodies after them; true when any was eaten. */
  boolean passEOLs();

  /** Eats the line ends before a comment, so that it binds to what comes before. */
  void passEOLifCommentAhead();
  default void passHeredocsAndLeadingEOLs() { passEOLs(); }

  boolean isAfterSpaceWithNewLine();
  boolean isAfterSpace();
  default PsiBuilder.Marker mark() { return mark(false); }

  /** A greedy marker binds the whitespace and comments at its edges inside its node. */
  PsiBuilder.Marker mark(boolean greedy);
  default PsiBuilder.Marker markGreedy() { return mark(true); }
  default void rollbackTo(PsiBuilder.Marker marker) { marker.rollbackTo(); }
  void error(String message);

  /** Runs the method with a do belonging to the innermost call, as inside parentheses. */
  IElementType parseWithDefaultStacksInParens(ParsingMethod method);

  /** Runs the method with do reserved for an enclosing while/until/for or command call. */
  IElementType parseWithDoReserved(ParsingMethod method);
  boolean isDoReserved();
  ASTNode getTreeBuilt();
  FlyweightCapableTreeStructure<LighterASTNode> getLightTree();
  boolean isDEBUG();
  void printDebugStats();
  void STMT();
}
