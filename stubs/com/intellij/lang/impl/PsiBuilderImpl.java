// Stand-in of the IDE platform.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.*;
import com.intellij.openapi.util.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;
import com.intellij.util.diff.*;
import java.util.*;

public class PsiBuilderImpl implements PsiBuilder {
  private Map<Key<?>, Object> userData = new HashMap<>();
  private CharSequence text;
  private TokenSet skipped;
  private List<IElementType> types = new ArrayList<>();
  private List<Integer> starts = new ArrayList<>(); // plus the text length
  private int pos;
  /** A done marker is here twice (start, then end), an undone one once. */
  private List<M> production = new ArrayList<>();

  public PsiBuilderImpl(ParserDefinition definition, Lexer lexer, CharSequence text) {
    this.text = text;
    skipped = TokenSet.orSet(definition.getWhitespaceTokens(), definition.getCommentTokens());
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      types.add(lexer.getTokenType());
      starts.add(lexer.getTokenStart());
    }
    starts.add(text.length());
    skip();
  }

  private boolean isSkipped(int i) { return i < types.size() && skipped.contains(types.get(i)); }
  private void skip() { while (isSkipped(pos)) pos++; }
  private IElementType type(int i) { return i >= 0 && i < types.size() ? types.get(i) : null; }
  private CharSequence text(int i) { return text.subSequence(starts.get(i), starts.get(i + 1)); }

  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) { return (T)userData.get(key); }
  public <T> void putUserData(Key<T> key, T value) { userData.put(key, value); }
  public CharSequence getOriginalText() { return text; }
  public IElementType getTokenType() { return type(pos); }
  public String getTokenText() { return eof() ? null : text(pos).toString(); }
  public boolean eof() { return pos >= types.size(); }
  public IElementType rawLookup(int steps) { return type(pos + steps); }
  /**
   * The flag is ignored here, while in the platform it turns on extra checks of how markers are
   * used.
   */
  public void setDebugMode(boolean debug) {}

  public void advanceLexer() {
    if (!eof()) pos++;
    skip();
  }

  public IElementType lookAhead(int steps) {
    int i = pos;
    for (int k = 0; k < steps; k++) for (i++; isSkipped(i); ) i++;
    return type(i);
  }

  public Marker mark() {
    M m = new M(pos);
    production.add(m);
    return m;
  }

  /**
   * Each call adds another empty error element, whereas the platform skips a second error at the
   * same token.
   */
  public void error(String message) { mark().error(message); }

  private final class M implements Marker {
    final int start;
    int end;
    IElementType type;
    String error;
    WhitespacesAndCommentsBinder left = WhitespacesBinders.DEFAULT_LEFT_BINDER, right = WhitespacesBinders.DEFAULT_RIGHT_BINDER;
    M(int start) { this.start = start; }

    public Marker precede() {
      M m = new M(start);
      int i = production.lastIndexOf(this);
      production.add(type == null ? i : production.subList(0, i).lastIndexOf(this), m);
      return m;
    }

    public void drop() { production.remove(production.lastIndexOf(this)); }

    public void rollbackTo() {
      pos = start;
      production.subList(production.lastIndexOf(this), production.size()).clear();
    }

    /**
     * A second done call is not rejected and records the marker again, unlike the platform, which
     * reports a marker that is already done.
     */
    public void done(IElementType type) {
      this.type = type;
      end = pos;
      production.add(this);
    }

    public void error(String message) {
      error = message;
      done(TokenType.ERROR_ELEMENT);
    }

    public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
      if (left != null) this.left = left;
      if (right != null) this.right = right;
    }
  }

  /** Edges of done markers, in order (the first spans all), bound by their binders. */
  public ASTNode getTreeBuilt() {
    List<M> items = production.stream().filter(m -> m.type != null).toList();
    Set<M> started = new HashSet<>();
    Deque<CompositeElement> stack = new ArrayDeque<>();
    CompositeElement root = null;
    int token = 0, last = items.size() - 1, n = types.size();
    for (int i = 0; i <= last; i++) {
      M m = items.get(i);
      boolean isStart = started.add(m);
      int a = isStart ? m.start : m.end, b = a;
      while (a > token && isSkipped(a - 1)) a--;
      while (isSkipped(b)) b++;
      // The first edge is pinned to token 0 and the last to the token count, so tokens left
      // outside the root marker silently join it, where the platform reports them as outside the
      // root element.
      int bound = i == 0 ? 0 : i == last ? n : Math.max(token, a + (isStart ? m.left : m.right).getEdgePosition(types.subList(a, b), b == n));
      CompositeElement parent = stack.peek();
      for (; token < bound; token++) parent.rawAddChildren(ASTFactory.leaf(types.get(token), text(token)));
      if (!isStart) {
        stack.pop();
        continue;
      }
      CompositeElement node = m.error != null ? new PsiErrorElementImpl(m.error)
        : m.type instanceof ILazyParseableElementType lazy ? new LazyParseableElement(lazy, null) : new CompositeElement(m.type);
      if (parent != null) parent.rawAddChildren(node); else root = node;
      stack.push(node);
    }
    return root;
  }

  public FlyweightCapableTreeStructure<LighterASTNode> getLightTree() { return structure((TreeElement)getTreeBuilt()); }

  /** Stand-in: a tree read as a light tree. */
  public static FlyweightCapableTreeStructure<LighterASTNode> structure(TreeElement root) {
    return new FlyweightCapableTreeStructure<>() {
      public LighterASTNode getRoot() { return root; }

      public int getChildren(LighterASTNode parent, Ref<LighterASTNode[]> into) {
        List<LighterASTNode> l = new ArrayList<>();
        for (TreeElement c = ((TreeElement)parent).getFirstChildNode(); c != null; c = c.getTreeNext()) l.add(c);
        into.set(l.toArray(new LighterASTNode[0]));
        return l.size();
      }
    };
  }
}
