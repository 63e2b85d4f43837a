// Stand-in of the IDE platform.
package com.intellij.lang;

public class WhitespacesBinders {
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atEdge) -> tokens.size();
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atEdge) -> 0;
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = DEFAULT_RIGHT_BINDER;
  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = DEFAULT_LEFT_BINDER;
}
