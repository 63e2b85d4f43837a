// Stand-in of the IDE platform: tokens and markers for parsers.
package com.intellij.lang;

import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

public interface PsiBuilder {
  <T> T getUserData(Key<T> key);
  <T> void putUserData(Key<T> key, T value);
  CharSequence getOriginalText();
  IElementType getTokenType();
  String getTokenText();
  int getCurrentOffset();
  void advanceLexer();
  boolean eof();
  IElementType lookAhead(int steps);
  IElementType rawLookup(int steps);
  int rawTokenTypeStart(int steps);
  int rawTokenIndex();
  Marker mark();
  void error(String message);
  void setDebugMode(boolean debug);
  ASTNode getTreeBuilt();
  FlyweightCapableTreeStructure<LighterASTNode> getLightTree();

  interface Marker {
    Marker precede();
    void drop();
    void rollbackTo();
    void done(IElementType type);
    void error(String message);
    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
  }
}
