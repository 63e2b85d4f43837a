// Stand-in of the IDE platform: a PsiBuilder over the whole text, building a real tree.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.*;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.*;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import java.util.*;

public class PsiBuilderImpl implements PsiBuilder {
  private final Map<Key<?>, Object> userData = new HashMap<>();
  private final CharSequence text;
  private final TokenSet skipped;
  private final List<IElementType> types = new ArrayList<>();
  private final List<Integer> starts = new ArrayList<>(); // one more than types: the text length
  private int pos;
  /** A done marker is here twice (start, then end), an undone one once. */
  private final List<M> production = new ArrayList<>();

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
  private CharSequence text(int from, int to) { return text.subSequence(starts.get(from), starts.get(to)); }

  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) { return (T)userData.get(key); }
  public <T> void putUserData(Key<T> key, T value) { userData.put(key, value); }
  public CharSequence getOriginalText() { return text; }
  public IElementType getTokenType() { return type(pos); }
  public String getTokenText() { return eof() ? null : text(pos, pos + 1).toString(); }
  public int getCurrentOffset() { return starts.get(pos); }
  public boolean eof() { return pos >= types.size(); }

  public void advanceLexer() {
    if (!eof()) pos++;
    skip();
  }

  public IElementType lookAhead(int steps) {
    int i = pos;
    for (int k = 0; k < steps; k++) for (i++; isSkipped(i); ) i++;
    return type(i);
  }

  public IElementType rawLookup(int steps) { return type(pos + steps); }
  public int rawTokenTypeStart(int steps) { return pos + steps < 0 ? -1 : starts.get(Math.min(pos + steps, types.size())); }
  public int rawTokenIndex() { return pos; }
  public void setDebugMode(boolean debug) {}

  public Marker mark() {
    M m = new M(pos);
    production.add(m);
    return m;
  }

  public void error(String message) { mark().error(message); }

  private final class M implements Marker {
    final int start;
    int end, boundStart, boundEnd;
    IElementType type;
    String error;
    WhitespacesAndCommentsBinder left = WhitespacesBinders.DEFAULT_LEFT_BINDER, right = WhitespacesBinders.DEFAULT_RIGHT_BINDER;
    M(int start) { this.start = start; }

    public Marker precede() {
      M m = new M(start);
      production.add(production.indexOf(this), m);
      return m;
    }

    public void drop() { production.remove(production.lastIndexOf(this)); }

    public void rollbackTo() {
      pos = start;
      production.subList(production.lastIndexOf(this), production.size()).clear();
    }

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

  /** Binds the done markers' edges (kept in order; the outermost spans all), returning the edges in order. */
  private List<M> bindEdges() {
    List<M> items = production.stream().filter(m -> m.type != null).toList();
    Set<M> started = Collections.newSetFromMap(new IdentityHashMap<>());
    int previous = 0, last = items.size() - 1, n = types.size();
    for (int i = 0; i <= last; i++) {
      M m = items.get(i);
      boolean isStart = started.add(m);
      int a = isStart ? m.start : m.end, b = a;
      while (a > previous && isSkipped(a - 1)) a--;
      while (isSkipped(b)) b++;
      int bound = i == 0 ? 0 : i == last ? n : Math.max(previous, a + (isStart ? m.left : m.right).getEdgePosition(types.subList(a, b), b == n));
      if (isStart) m.boundStart = bound; else m.boundEnd = bound;
      previous = bound;
    }
    return items;
  }

  public ASTNode getTreeBuilt() {
    Set<M> started = Collections.newSetFromMap(new IdentityHashMap<>());
    Deque<CompositeElement> stack = new ArrayDeque<>();
    CompositeElement root = null;
    int token = 0;
    for (M m : bindEdges()) {
      CompositeElement parent = stack.peek();
      if (parent != null) for (int to = started.contains(m) ? m.boundEnd : m.boundStart; token < to; token++) {
        parent.rawAddChildren(ASTFactory.leaf(types.get(token), text(token, token + 1)));
      }
      if (!started.add(m)) {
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
      public LighterASTNode getParent(LighterASTNode node) { return ((TreeElement)node).getTreeParent(); }

      public int getChildren(LighterASTNode parent, Ref<LighterASTNode[]> into) {
        into.set(Arrays.stream(((TreeElement)parent).getChildren(null)).toArray(LighterASTNode[]::new));
        return into.get().length;
      }

      public void disposeChildren(LighterASTNode[] nodes, int count) {}
      public int getStartOffset(LighterASTNode node) { return node.getStartOffset(); }
      public int getEndOffset(LighterASTNode node) { return node.getEndOffset(); }
    };
  }
}
