// Stand-in of the IDE platform.
package com.intellij.psi.tree;

import java.util.*;

public class TokenSet {
  public static final TokenSet EMPTY = create();
  private Set<IElementType> types = new LinkedHashSet<>();

  public static TokenSet create(IElementType... types) {
    TokenSet result = new TokenSet();
    Collections.addAll(result.types, types);
    return result;
  }

  public static TokenSet orSet(TokenSet... sets) {
    TokenSet result = new TokenSet();
    for (TokenSet set : sets) result.types.addAll(set.types);
    return result;
  }

  public boolean contains(IElementType type) { return types.contains(type); }
  /**
   * Types come out in the order they were first added; the platform's TokenSet lists them by
   * element type index instead.
   */
  public IElementType[] getTypes() { return types.toArray(new IElementType[0]); }
}
