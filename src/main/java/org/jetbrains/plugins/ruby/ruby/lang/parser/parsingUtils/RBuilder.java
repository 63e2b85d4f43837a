package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.ParsingMethod;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/**
 * The Ruby grammar's view of a PsiBuilder. Plain compare/match look at the current token as it is,
 * tEOL included; the IgnoreEOL forms look past line ends.
 */
public interface RBuilder {
  @NotNull LanguageLevel getLanguageLevel();

  /** The current token, tEOL included; null at the end. */
  @Nullable IElementType getTokenType();

  /** The first token at or after the current one that is not tEOL; null at the end. */
  @Nullable IElementType getNotEolTokenType();

  @Nullable String getTokenText();

  boolean eof();

  void advanceLexer();

  boolean compare(@NotNull IElementType type);

  boolean compare(@NotNull TokenSet types);

  boolean compareIgnoreEOL(@NotNull IElementType type);

  boolean compareIgnoreEOL(@NotNull TokenSet types);

  /** Eats the current token when it is of the type. */
  boolean compareAndEat(@NotNull IElementType type);

  boolean compareAndEat(@NotNull TokenSet types);

  /** Eats the line ends and the token after them, but only when that token is of the types. */
  boolean compareAndEatIgnoreEOL(@NotNull IElementType type);

  boolean compareAndEatIgnoreEOL(@NotNull TokenSet types);

  /** Eats the token when it matches, else reports it as expected. */
  void match(@NotNull IElementType type);

  void match(@NotNull TokenSet types);

  void matchIgnoreEOL(@NotNull IElementType type);

  /** Eats tEOL tokens and the heredoc bodies that follow them. True when any was eaten. */
  boolean passEOLs();

  /** Eats the line ends before a comment, so that the comment binds to what comes before. */
  void passEOLifCommentAhead();

  /** Eats the heredoc bodies and line ends at the current position. */
  void passHeredocsAndLeadingEOLs();

  /** True when whitespace holding a line break stands right before the current token. */
  boolean isAfterSpaceWithNewLine();

  /** True when any whitespace stands right before the current token. */
  boolean isAfterSpace();

  @NotNull PsiBuilder.Marker mark();

  /** A greedy marker binds the whitespace and comments at its edges inside its node. */
  @NotNull PsiBuilder.Marker mark(boolean greedy);

  @NotNull PsiBuilder.Marker markGreedy();

  void rollbackTo(@NotNull PsiBuilder.Marker marker);

  void error(@NotNull String message);

  /**
   * Runs the method with the parser's state stacks reset, as inside parentheses: a do there
   * belongs to the innermost call again.
   */
  @NotNull IElementType parseWithDefaultStacksInParens(@NotNull ParsingMethod method);

  /** Runs the method with do reserved for an enclosing while/until/for or command call. */
  @NotNull IElementType parseWithDoReserved(@NotNull ParsingMethod method);

  /** True while a do belongs to an enclosing construct, not to the call being parsed. */
  boolean isDoReserved();

  @NotNull ASTNode getTreeBuilt();

  @NotNull FlyweightCapableTreeStructure<LighterASTNode> getLightTree();

  boolean isDEBUG();

  void printDebugStats();

  /** Debug hook: counts a statement. */
  void STMT();
}
