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
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class RBuilderImpl implements RBuilder, RubyElementTypes {
  private static final TokenSet HEREDOC_BODY = TokenSet.create(tHEREDOC_CONTENT, tHEREDOC_END);
  private static final TokenSet EOL_OR_HEREDOC = TokenSet.create(tEOL, tHEREDOC_CONTENT, tHEREDOC_END);
  private static final TokenSet COMMENTS = TokenSet.create(TLINE_COMMENT, TBLOCK_COMMENT);
  private static final TokenSet SPACES = TokenSet.create(tWHITE_SPACE, tWHITE_SPACE_WITH_NEWLINE);

  private final PsiBuilder myBuilder;
  private final LanguageLevel myLanguageLevel;
  private final boolean myDebug;
  // Whether a do belongs to an enclosing construct; saved and restored around nested parses.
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
    for (int i = 1; EOL_OR_HEREDOC.contains(type); i++) {
      type = myBuilder.lookAhead(i);
    }
    return type;
  }

  @Override
  public String getTokenText() { return myBuilder.getTokenText(); }

  @Override
  public boolean eof() { return myBuilder.eof(); }

  @Override
  public void advanceLexer() { myBuilder.advanceLexer(); }

  @Override
  public boolean compare(IElementType type) { return getTokenType() == type; }

  @Override
  public boolean compare(TokenSet types) { return types.contains(getTokenType()); }

  @Override
  public boolean compareIgnoreEOL(IElementType type) { return getNotEolTokenType() == type; }

  @Override
  public boolean compareIgnoreEOL(TokenSet types) { return types.contains(getNotEolTokenType()); }

  @Override
  public boolean compareAndEat(IElementType type) { return eatIf(compare(type), false); }

  @Override
  public boolean compareAndEat(TokenSet types) { return eatIf(compare(types), false); }

  @Override
  public boolean compareAndEatIgnoreEOL(IElementType type) { return eatIf(compareIgnoreEOL(type), true); }

  @Override
  public boolean compareAndEatIgnoreEOL(TokenSet types) { return eatIf(compareIgnoreEOL(types), true); }

  private boolean eatIf(boolean matches, boolean passEOLs) {
    if (matches) {
      if (passEOLs) passEOLs();
      advanceLexer();
    }
    return matches;
  }

  @Override
  public void match(IElementType type) {
    if (!compareAndEat(type)) error(ErrorMsg.expected(type));
  }

  @Override
  public void match(TokenSet types) {
    if (!compareAndEat(types)) error(ErrorMsg.expected(types, this));
  }

  @Override
  public void matchIgnoreEOL(IElementType type) {
    if (!compareAndEatIgnoreEOL(type)) error(ErrorMsg.expected(type));
  }

  @Override
  public boolean passEOLs() {
    boolean passed = false;
    passHeredocs(); // a body stands only after a line end, which someone may have eaten already
    while (compareAndEat(tEOL)) {
      passed = true;
      passHeredocs();
    }
    return passed;
  }

  private void passHeredocs() {
    while (compare(HEREDOC_BODY)) {
      PsiBuilder.Marker value = mark();
      compareAndEat(tHEREDOC_CONTENT);
      compareAndEat(tHEREDOC_END);
      value.done(HEREDOC_VALUE);
    }
  }

  @Override
  public void passEOLifCommentAhead() {
    while (compare(tEOL)) {
      int i = 1;
      while (SPACES.contains(myBuilder.rawLookup(i))) i++;
      if (!COMMENTS.contains(myBuilder.rawLookup(i))) return;
      advanceLexer();
    }
  }

  @Override
  public void passHeredocsAndLeadingEOLs() { passEOLs(); }

  @Override
  public boolean isAfterSpaceWithNewLine() {
    getTokenType();
    for (int i = -1; ; i--) {
      IElementType type = myBuilder.rawLookup(i);
      if (type == tWHITE_SPACE_WITH_NEWLINE) return true;
      if (type != tWHITE_SPACE && !COMMENTS.contains(type)) return false;
    }
  }

  @Override
  public boolean isAfterSpace() {
    getTokenType();
    IElementType type = myBuilder.rawLookup(-1);
    return SPACES.contains(type) || COMMENTS.contains(type);
  }

  @Override
  public PsiBuilder.Marker mark() { return myBuilder.mark(); }

  @Override
  public PsiBuilder.Marker mark(boolean greedy) {
    PsiBuilder.Marker marker = myBuilder.mark();
    if (greedy) marker.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, WhitespacesBinders.GREEDY_RIGHT_BINDER);
    return marker;
  }

  @Override
  public PsiBuilder.Marker markGreedy() { return mark(true); }

  @Override
  public void rollbackTo(PsiBuilder.Marker marker) { marker.rollbackTo(); }

  @Override
  public void error(String message) { myBuilder.error(message); }

  @Override
  public IElementType parseWithDefaultStacksInParens(ParsingMethod method) { return parseWithDoReserved(method, false); }

  @Override
  public IElementType parseWithDoReserved(ParsingMethod method) { return parseWithDoReserved(method, true); }

  private IElementType parseWithDoReserved(ParsingMethod method, boolean reserved) {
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

  @Override
  public void STMT() { myStatements++; }
}
