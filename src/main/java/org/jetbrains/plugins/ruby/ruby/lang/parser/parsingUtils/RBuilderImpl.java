/*
 * Wraps a PsiBuilder for the grammar, adding line-end and heredoc skipping, marker setup and a
 * do-reserved flag. Heredoc bodies stand after line ends. passEOLs wraps each run of body tokens
 * in a HEREDOC_VALUE node as it eats tEOL tokens, while getNotEolTokenType looks past the same
 * tokens without eating them. parseWithDoReserved sets myDoReserved for one nested parse and puts
 * the earlier value back afterwards, so nested calls behave like a stack. myStatements only counts
 * STMT calls for printDebugStats.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import org.jetbrains.plugins.ruby.ruby.lang.parser.ParsingMethod;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class RBuilderImpl implements RBuilder, RubyElementTypes {
  private static final TokenSet HEREDOC_BODY = TokenSet.create(tHEREDOC_CONTENT, tHEREDOC_END);
  private static final TokenSet EOL_OR_HEREDOC = TokenSet.create(tEOL, tHEREDOC_CONTENT, tHEREDOC_END);

  private final PsiBuilder myBuilder;
  private final LanguageLevel myLanguageLevel;
  private final boolean myDebug;
  /**
   * Changed only by parseWithDoReserved, and read by the grammar through isDoReserved.
   */
  private boolean myDoReserved;
  private int myStatements;

  public RBuilderImpl(PsiBuilder builder, LanguageLevel languageLevel, boolean debug) {
    myBuilder = builder;
    myLanguageLevel = languageLevel;
    myDebug = debug;
  }

  @Override
  public LanguageLevel getLanguageLevel() { return myLanguageLevel; }

  @Override
  public IElementType getTokenType() { return myBuilder.getTokenType(); }

  @Override
  public IElementType getNotEolTokenType() {
    IElementType type = myBuilder.getTokenType();
    // Steps ahead one token at a time until a token is neither a line end nor a heredoc body
    // token, or lookAhead gives null. For example, tEOL, tHEREDOC_CONTENT, tHEREDOC_END, tEOL and
    // then an identifier yield the identifier from lookAhead(4).
    for (int i = 1; EOL_OR_HEREDOC.contains(type); i++) type = myBuilder.lookAhead(i);
    return type;
  }

  @Override
  public String getTokenText() { return myBuilder.getTokenText(); }

  @Override
  public boolean eof() { return myBuilder.eof(); }

  @Override
  public void advanceLexer() { myBuilder.advanceLexer(); }

  @Override
  public boolean passEOLs() {
    boolean passed = false;
    passHeredocs(); // a body stands only after a line end, which someone may have eaten already
    // Each eaten line end may be followed by a body, so bodies are passed again after each one.
    // When only bodies were eaten, passed stays false.
    while (compareAndEat(tEOL)) {
      passed = true;
      passHeredocs();
    }
    return passed;
  }

  private void passHeredocs() {
    while (compare(HEREDOC_BODY)) {
      // The mark comes before both optional tokens, so content plus end, or a lone end, each
      // become one HEREDOC_VALUE node.
      PsiBuilder.Marker value = mark();
      compareAndEat(tHEREDOC_CONTENT);
      compareAndEat(tHEREDOC_END);
      value.done(HEREDOC_VALUE);
    }
  }

  @Override
  public void passEOLifCommentAhead() {
    // Leaves at the first line end whose next raw token past plain whitespace is not a comment, so
    // line ends before code stay for the grammar.
    while (compare(tEOL)) {
      int i = 1;
      while (RubyTokenSets.getWHITESPACES().contains(myBuilder.rawLookup(i))) i++;
      if (!RubyTokenSets.getCOMMENTS().contains(myBuilder.rawLookup(i))) return;
      advanceLexer();
    }
  }

  @Override
  public boolean isAfterSpaceWithNewLine() {
    // Walks back over raw tokens, which include the whitespace and comments that getTokenType
    // skips. Plain spaces and comments are passed over; whitespace holding a newline gives true,
    // and any other token gives false.
    for (int i = -1; ; i--) {
      IElementType type = myBuilder.rawLookup(i);
      if (type == tWHITE_SPACE_WITH_NEWLINE) return true;
      if (type != tWHITE_SPACE && !RubyTokenSets.getCOMMENTS().contains(type)) return false;
    }
  }

  @Override
  public boolean isAfterSpace() {
    // Looks only at the single raw token right before the current one.
    return RubyTokenSets.getTWHITESPACES_OR_COMMENTS().contains(myBuilder.rawLookup(-1));
  }

  @Override
  public PsiBuilder.Marker mark(boolean greedy) {
    PsiBuilder.Marker marker = myBuilder.mark();
    // The greedy binders put the whitespace and comments at both edges inside this node rather
    // than in its parent.
    if (greedy) marker.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, WhitespacesBinders.GREEDY_RIGHT_BINDER);
    return marker;
  }

  @Override
  public void error(String message) { myBuilder.error(message); }

  @Override
  public IElementType parseWithDefaultStacksInParens(ParsingMethod method) { return parseWithDoReserved(method, false); }

  @Override
  public IElementType parseWithDoReserved(ParsingMethod method) { return parseWithDoReserved(method, true); }

  private IElementType parseWithDoReserved(ParsingMethod method, boolean reserved) {
    // Restoring in finally leaves the flag as the caller had it, even when the nested parse
    // throws.
    boolean saved = myDoReserved;
    myDoReserved = reserved;
    try {
      return method.parse(this);
    }
    finally {
      myDoReserved = saved;
    }
  }

  @Override
  public boolean isDoReserved() { return myDoReserved; }

  @Override
  public ASTNode getTreeBuilt() { return myBuilder.getTreeBuilt(); }

  @Override
  public FlyweightCapableTreeStructure<LighterASTNode> getLightTree() { return myBuilder.getLightTree(); }

  @Override
  public boolean isDEBUG() { return myDebug; }

  @Override
  public void printDebugStats() { System.out.println("Statements parsed: " + myStatements); }

  /**
   * Counts each call; printDebugStats prints the total.
   */
  @Override
  public void STMT() { myStatements++; }
}
