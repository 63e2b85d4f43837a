// Stand-in of the IDE platform.
package com.intellij.lang;

import com.intellij.openapi.util.*;
import com.intellij.psi.tree.*;
import com.intellij.util.diff.*;

public interface PsiBuilder {
  <T> T getUserData(Key<T> key);
  <T> void putUserData(Key<T> key, T value);
  CharSequence getOriginalText();
  IElementType getTokenType();
  String getTokenText();
  void advanceLexer();
  boolean eof();
  IElementType lookAhead(int steps);
  IElementType rawLookup(int steps);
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
