/*
 * Splits Ruby source into tokens for the IDE. advance records a state, then next yields one token:
 * queued tokens first, then literal text while a string-like mode is on top, else whitespace,
 * comments, line breaks and code tokens. The last significant token and the one before it tell a
 * value's end from its start, so `-`, `*`, `&`, `/`, `%`, `<<`, `?`, `:` and `(` each lex two
 * ways. confirmBalanceWithLexer runs a fresh lexer to check that a text is one balanced construct.
 */
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stack of modes holds plain code (the bottom one, and one per open #{...}) and the string-like
 * literals being read; heredoc ids wait for the next newline in code, where their bodies are queued.
 */
public class RubyLexer extends Lexer implements RubyTokenTypes {
  /**
   * Keywords whose construct closes with `end`; modifier forms such as kIF_MOD are separate types
   * and not included.
   */
  public static final TokenSet OPENING_TOKENS = TokenSet.create(kCLASS, kMODULE, kIF, kUNLESS, kWHILE, kUNTIL, kCASE, kFOR, kBEGIN);

  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  /**
   * A keyword here becomes its modifier form after a value: `x if y` gives kIF_MOD, while a
   * line-starting `if` stays kIF.
   */
  private static final Map<IElementType, IElementType> MODIFIERS = Map.of(
    kIF, kIF_MOD, kUNLESS, kUNLESS_MOD, kWHILE, kWHILE_MOD, kUNTIL, kUNTIL_MOD, kRESCUE, kRESCUE_MOD);

  static {
    // a keyword's debug name is its text
    for (IElementType k : new IElementType[]{kALIAS, kAND, kBEGIN, klBEGIN, kBREAK, kCASE, kCLASS, kDEF, kDEFINED, kDO, kELSE,
      kELSIF, kEND, klEND, kENSURE, kFALSE, kFOR, kIF, kIN, kMODULE, kNEXT, kNIL, kNOT, kOR, kREDO, kRESCUE, kRETRY, kRETURN,
      kSELF, kSUPER, kTHEN, kTRUE, kUNDEF, kUNLESS, kUNTIL, kWHEN, kWHILE, kYIELD, k__FILE__, k__LINE__, k__ENCODING__}) {
      KEYWORDS.put(k.toString(), k);
    }
  }

  /** Tokens after which an expression may end: a newline there is tEOL and an operator is binary. */
  private static final TokenSet VALUE_END = TokenSet.create(
    tIDENTIFIER, tFID, tCONSTANT, tIVAR, tCVAR, tGVAR, tINTEGER, tFLOAT, tCHARACTER, tSYMBOL, tSTRING_END,
    tREGEXP_END, tHEREDOC_ID, tRPAREN, tRBRACK, tRBRACE, kEND, kSELF, kNIL, kTRUE, kFALSE, kRETURN, kBREAK, kNEXT,
    kREDO, kRETRY, kYIELD, kSUPER, k__FILE__, k__LINE__, k__ENCODING__);
  /** Tokens that may be a command taking arguments without parentheses: `puts -x`, `foo *args`. */
  private static final TokenSet COMMAND = TokenSet.create(tIDENTIFIER, tFID, kRETURN, kBREAK, kNEXT, kYIELD, kSUPER);
  /** Tokens that make a directly following `(` a call's parenthesis. */
  private static final TokenSet CALLEE = TokenSet.create(tIDENTIFIER, tFID, tCONSTANT, tDOT, tANDDOT, kDEFINED, kSUPER, kYIELD);
  /**
   * Each operator comes before its own prefixes, since symbolEnd takes the first match: `:<=>`
   * must not stop at `<=` or `<`.
   */
  private static final String[] SYMBOL_OPERATORS =
    "[]= [] === == =~ <=> <= << < >= >> > != !~ !@ ! ** * +@ + -@ - / % & | ^ ~@ ~".split(" ");
  private static final TokenSet STRING_BEGS = TokenSet.create(tDSTRING_BEG, tSTRING_BEG, tXSTRING_BEG, tDSYMBEG, tWORDS_BEG,
    tQWORDS_BEG, tSYMBOLS_BEG, tQSYMBOLS_BEG);
  private static final TokenSet DEF_HEADER = TokenSet.create(tASSGN, tDOT, tCOLON2, tLPAREN, tfLPAREN);
  private static final TokenSet DOTS = TokenSet.create(tDOT, tANDDOT);
  private static final TokenSet CLOSERS = TokenSet.create(kEND, tRBRACE, tRPAREN, tRBRACK, tSTRING_DEND, tREGEXP_END, tSTRING_END);

  private static final class Mode {
    // close: 0 in code, else the literal's closing char; open: only for bracket pairs; kind: as in %q( %w( %r( ..
    final char open, close, kind;
    int depth; // nesting of open/close inside a literal, or of braces inside code

    Mode(char open, char close, char kind) {
      this.open = open;
      this.close = close;
      this.kind = kind;
    }
  }

  /**
   * indented is set by `<<~` or `<<-` and lets the terminator line carry surrounding whitespace.
   */
  private record Heredoc(String id, boolean indented) {}

  private record Tok(IElementType type, int end) {}

  private CharSequence buf;
  /**
   * start and end bound the lexed range, pos is the current token's end, and state is taken before
   * the token is read.
   */
  private int start, end, pos, tokenStart, state;
  private IElementType type;
  /** The last token that is not whitespace or a comment, tEOL at the start, and the one before it. */
  private IElementType last, prev;
  private final List<Mode> modes = new ArrayList<>();
  private final List<Heredoc> heredocs = new ArrayList<>();
  private final ArrayDeque<Tok> queue = new ArrayDeque<>();

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    buf = buffer;
    start = pos = startOffset;
    end = endOffset;
    // Starting as after a line break puts the first token at a value's start, so a leading `-1`
    // lexes as unary minus.
    last = prev = tEOL;
    modes.clear();
    // This bottom code mode is never popped: `}` closes an interpolation only when more than one
    // mode exists.
    modes.add(new Mode((char)0, (char)0, 'c'));
    heredocs.clear();
    queue.clear();
    advance();
  }

  @Override
  public int getState() { return state; }

  @Override
  public IElementType getTokenType() { return type; }

  @Override
  public int getTokenStart() { return tokenStart; }

  @Override
  public int getTokenEnd() { return pos; }

  @Override
  public void advance() {
    tokenStart = pos;
    // Open literals and interpolations, plus 64 for pending heredoc ids and 128 for queued tokens;
    // inside `"a#{b` the modes are code, string, code, giving 2. Zero means plain code with
    // nothing pending.
    state = modes.size() - 1 + (heredocs.isEmpty() ? 0 : 64) + (queue.isEmpty() ? 0 : 128);
    type = next();
  }

  private IElementType next() {
    if (!queue.isEmpty()) {
      Tok t = queue.poll();
      pos = t.end;
      return t.type;
    }
    if (pos >= end) return null;
    Mode m = modes.get(modes.size() - 1);
    if (m.close != 0) return literal(m);
    char c = buf.charAt(pos);
    if (c == '\n') return newline();
    if (isBlank(c)) {
      pos = blanks(pos);
      return tWHITE_SPACE;
    }
    // A backslash before LF or CRLF joins lines; it and the break form one 2- or 3-char token.
    if (c == '\\' && (at(pos + 1) == '\n' || at(pos + 1) == '\r' && at(pos + 2) == '\n')) {
      pos += at(pos + 1) == '\n' ? 2 : 3;
      return tWHITE_SPACE_WITH_NEWLINE;
    }
    if (c == '#') {
      pos = lineEnd(pos);
      return TLINE_COMMENT;
    }
    // `=begin` counts only at a line start and not as the prefix of a longer word; the comment
    // ends with the line holding `=end`, or runs to the end when none follows.
    if (c == '=' && (pos == start || buf.charAt(pos - 1) == '\n') && startsWith(pos, "=begin") && !isIdentChar(at(pos + 6))) {
      int p = lineEnd(pos);
      while (p < end && !(startsWith(p + 1, "=end") && !isIdentChar(at(p + 5)))) p = lineEnd(p + 1);
      pos = p < end ? lineEnd(p + 1) : end;
      return TBLOCK_COMMENT;
    }
    // Only code tokens move last and prev, so in `a # c` the following newline still sees the
    // identifier.
    IElementType token = code(m, c);
    prev = last;
    return last = token;
  }

  private IElementType newline() {
    int p = pos + 1;
    // With heredoc ids pending, the break is tEOL and the bodies are queued right behind it.
    if (!heredocs.isEmpty()) {
      queueHeredocs(p);
      pos = p;
      return tEOL;
    }
    // the run takes the following blank lines, not the indentation of the next line
    for (int q = p; ; p = ++q) {
      q = blanks(q);
      if (q >= end || buf.charAt(q) != '\n') break;
    }
    pos = p;
    p = blanks(p);
    // A next line opening with `.` (not `..`) or `&.` continues a method chain, so the break is
    // plain whitespace.
    boolean leadingDot = at(p) == '.' && at(p + 1) != '.' || at(p) == '&' && at(p + 1) == '.';
    // Otherwise the break ends a statement only after a value or after `a.+`, where a dot precedes
    // the method name; after `+` or `,` the expression goes on. Setting last to tEOL puts the next
    // token at a value's start.
    return (VALUE_END.contains(last) || DOTS.contains(prev)) && !leadingDot ? (last = tEOL) : tWHITE_SPACE_WITH_NEWLINE;
  }

  private void queueHeredocs(int p) {
    for (Heredoc h : heredocs) {
      // Each later heredoc starts on the line after the previous terminator, and that line break
      // is queued as whitespace.
      if (h != heredocs.get(0) && p < end) queue.add(new Tok(tWHITE_SPACE_WITH_NEWLINE, p = Math.min(lineEnd(p) + 1, end)));
      int bodyStart = p;
      for (int ls = p; ; ls = p + 1) {
        p = lineEnd(ls);
        // A trailing CR is dropped before comparing, so CRLF text matches.
        int le = p > ls && buf.charAt(p - 1) == '\r' ? p - 1 : p;
        String line = buf.subSequence(ls, le).toString();
        // `<<~EOS` matches a line `  EOS`; plain `<<EOS` needs exactly `EOS`. An empty body yields
        // only the end token.
        if ((h.indented ? line.strip() : line).equals(h.id)) {
          if (ls > bodyStart) queue.add(new Tok(tHEREDOC_CONTENT, ls));
          queue.add(new Tok(tHEREDOC_END, le));
          p = le;
          break;
        }
        // An unterminated body runs to the end of the range with no end token.
        if (p >= end) {
          if (end > bodyStart) queue.add(new Tok(tHEREDOC_CONTENT, end));
          break;
        }
      }
    }
    heredocs.clear();
  }

  private IElementType literal(Mode m) {
    char c = buf.charAt(pos);
    boolean interp = "QWIrx".indexOf(m.kind) >= 0, words = "wWiI".indexOf(m.kind) >= 0;
    // The closing char at depth zero pops the mode; a regexp also takes trailing flags, so `/a/i`
    // ends with one `/i` token.
    if (c == m.close && m.depth == 0) {
      pos++;
      modes.remove(modes.size() - 1);
      if (m.kind != 'r') return last = tSTRING_END;
      while (pos < end && "imxounse".indexOf(buf.charAt(pos)) >= 0) pos++;
      return last = tREGEXP_END;
    }
    // `#{` pushes a code mode; its matching `}` is met in code and pops it as tSTRING_DEND.
    if (interp && c == '#' && at(pos + 1) == '{') return last = push(tSTRING_DBEG, 2, (char)0, (char)0, 'c');
    if (words && isSpace(c)) {
      boolean newLine = false;
      for (; pos < end && isSpace(buf.charAt(pos)); pos++) newLine |= buf.charAt(pos) == '\n';
      return newLine ? tWHITE_SPACE_WITH_NEWLINE : tWHITE_SPACE;
    }
    // Content runs to the closing char, `#{` or a word separator; in bracket literals inner pairs
    // nest, so `%q(a(b)c)` closes only at the last paren.
    for (; pos < end; pos++) {
      c = buf.charAt(pos);
      // A backslash skips the next char, clamped so the loop's increment stops at end.
      if (c == '\\') pos = Math.min(pos + 1, end - 1);
      else if (c == m.close && m.depth == 0 || interp && c == '#' && at(pos + 1) == '{' || words && isSpace(c)) break;
      else if (c == m.close) m.depth--;
      else if (c == m.open) m.depth++;
    }
    return tSTRING_CONTENT;
  }

  // pos stands right after the first char; is(..) moves it past a longer operator
  private IElementType code(Mode m, char c) {
    int p = pos;
    if (isIdentStart(c)) return word();
    if (isDigit(c)) return number();
    // After def or a dot, `-@` and the like name the unary operator methods and take two chars.
    if ((last == kDEF || last == tDOT) && at(p + 1) == '@' && "+-!~".indexOf(c) >= 0) { // def -@
      pos += 2;
      return c == '+' ? tUPLUS : c == '-' ? tUMINUS : c == '!' ? tNOT : tBIT_NOT;
    }
    pos++;
    switch (c) {
      case '"': return push(tDSTRING_BEG, 1, (char)0, '"', 'Q');
      case '\'': return push(tSTRING_BEG, 1, (char)0, '\'', 'q');
      case '`': return push(tXSTRING_BEG, 1, (char)0, '`', 'x');
      case '@': {
        int q = at(p + 1) == '@' ? p + 2 : p + 1;
        if (isIdentStart(at(q))) {
          pos = identEnd(q);
          return q == p + 2 ? tCVAR : tIVAR;
        }
        break;
      }
      case '$': {
        int e = globalEnd(p);
        if (e > p) {
          pos = e;
          return tGVAR;
        }
        break;
      }
      case ':': {
        // `::` at a value's start is the top-level form tCOLON3, otherwise tCOLON2.
        if (is("::")) return beg(pos) ? tCOLON3 : tCOLON2;
        // A symbol is tried only where no value just ended or after a space: in `c ? x : y` the
        // space after `:` leaves tCOLON, while `foo :bar` gives tSYMBOL.
        if (!VALUE_END.contains(last) || spaceBefore()) {
          char n = at(p + 1);
          if (n == '"' || n == '\'') return push(tDSYMBEG, 2, (char)0, n, n == '"' ? 'Q' : 'q');
          int e = symbolEnd(p + 1);
          if (e > p + 1) {
            pos = e;
            return tSYMBOL;
          }
        }
        return tCOLON;
      }
      case '?': {
        char n = at(p + 1);
        // A character literal only at a value's start: `?\n` takes three chars, `?a` two, and
        // `?ab` is no literal.
        if (n != 0 && !isSpace(n) && beg(pos)) {
          int e = n == '\\' ? p + 3 : p + 2;
          if (n == '\\' || !isIdentChar(n) || !isIdentChar(at(e))) {
            pos = Math.min(e, end);
            return tCHARACTER;
          }
        }
        return tQUESTION;
      }
      // `(` directly after a callee, or after an operator name following a dot as in `a.+(1)`, is
      // a call's tfLPAREN; `foo (1)` gets tLPAREN.
      case '(': return (CALLEE.contains(last) || DOTS.contains(prev)) && !spaceBefore() ? tfLPAREN : tLPAREN;
      case ')': return tRPAREN;
      case '[': return tLBRACK;
      case ']': return tRBRACK;
      case '{':
        // Braces are counted per code mode, so a hash or block `}` inside `#{}` does not end the
        // interpolation.
        m.depth++;
        return tLBRACE;
      case '}':
        if (modes.size() > 1 && m.depth == 0) {
          modes.remove(modes.size() - 1);
          return tSTRING_DEND;
        }
        m.depth--;
        return tRBRACE;
      case ',': return tCOMMA;
      case ';': return tSEMICOLON;
      case '~': return tBIT_NOT;
      case '.': return is("...") ? tDOT3 : is("..") ? tDOT2 : tDOT;
      case '*':
        if (is("**=") || is("*=")) return tOP_ASGN;
        // At a value's start `**` and `*` are the splats tDSTAR and tSTAR, elsewhere power and
        // multiplication.
        if (is("**")) return beg(pos) ? tDSTAR : tPOW;
        return beg(pos) ? tSTAR : tMULT;
      case '<': {
        // Not after class, for `class << self`; `x = <<~EOS` starts a heredoc and `a << b` is a
        // shift, while `a <<b` tries one but a lowercase unmarked id is refused, leaving tLSHFT.
        if (at(p + 1) == '<' && last != kCLASS && beg(p + 2)) {
          IElementType heredoc = heredocId(p + 2);
          if (heredoc != null) return heredoc;
        }
        return is("<=>") ? tCMP : is("<<=") ? tOP_ASGN : is("<<") ? tLSHFT : is("<=") ? tLEQ : tLT;
      }
      case '>': return is(">>=") ? tOP_ASGN : is(">>") ? tRSHFT : is(">=") ? tGEQ : tGT;
      case '=': return is("===") ? tEQQ : is("==") ? tEQ : is("=~") ? tMATCH : is("=>") ? tASSOC : tASSGN;
      case '!': return is("!=") ? tNEQ : is("!~") ? tNMATCH : tNOT;
      case '&':
        if (is("&&=") || is("&=")) return tOP_ASGN;
        if (is("&&")) return tAND;
        if (is("&.")) return tANDDOT;
        return beg(pos) ? tAMPER : tBIT_AND;
      case '|': return is("||=") || is("|=") ? tOP_ASGN : is("||") ? tOR : tBIT_OR;
      case '^': return is("^=") ? tOP_ASGN : tXOR;
      case '+': return is("+=") ? tOP_ASGN : beg(pos) ? tUPLUS : tPLUS;
      case '-': return is("-=") ? tOP_ASGN : is("->") ? tLAMBDA : beg(pos) ? tUMINUS : tMINUS;
      case '/':
      case '%': {
        // a literal where a value must start, else `/=` `%=`, else a literal for a command argument (`puts /x/`)
        if (!valueEnd() || at(pos) != '=' && beg(pos)) {
          IElementType literal = c == '/' ? push(tREGEXP_BEG, 1, (char)0, '/', 'r') : percent(p);
          // percent returns null for an unknown letter or unusable delimiter, and the char then
          // lexes as an operator.
          if (literal != null) return literal;
        }
        if (at(pos) == '=') {
          pos++;
          return tOP_ASGN;
        }
        return c == '/' ? tDIV : tPERC;
      }
    }
    return TokenType.BAD_CHARACTER;
  }

  private IElementType word() {
    int p = pos;
    int e = identEnd(p);
    char suffix = at(e);
    // A trailing `?` or `!` makes a method name such as `empty?`, unless `=` follows: `a!=b` is
    // `a`, `!=`, `b`.
    boolean fid = (suffix == '?' || suffix == '!') && at(e + 1) != '=';
    if (fid) e++;
    pos = e;
    // A label like `if:` and any name after a dot, as in `x.class`, is not looked up as a keyword.
    boolean label = at(e) == ':' && at(e + 1) != ':';
    IElementType keyword = label || last == tDOT || last == tANDDOT ? null : KEYWORDS.get(buf.subSequence(p, e).toString());
    if (keyword != null) {
      IElementType modifier = MODIFIERS.get(keyword);
      return modifier != null && VALUE_END.contains(last) ? modifier : keyword;
    }
    return fid ? tFID : Character.isUpperCase(buf.charAt(p)) ? tCONSTANT : tIDENTIFIER;
  }

  private IElementType number() {
    int p = pos;
    char base = Character.toLowerCase(at(p + 1));
    // With no digit after `0x`, `0b`, `0o` or `0d` the token is just `0`.
    if (buf.charAt(p) == '0' && "xbod".indexOf(base) >= 0) {
      String digits = base == 'x' ? "0123456789abcdefABCDEF_" : base == 'b' ? "01_" : base == 'o' ? "01234567_" : "0123456789_";
      int e = p + 2;
      while (e < end && digits.indexOf(buf.charAt(e)) >= 0) e++;
      pos = e == p + 2 ? p + 1 : e;
      return numberSuffix(false);
    }
    int e = digits(p);
    boolean isFloat = false;
    // A fraction needs a digit after the dot, so `1.times` and `1..2` keep the dot for the call or
    // range.
    if (at(e) == '.' && isDigit(at(e + 1))) {
      e = digits(e + 1);
      isFloat = true;
    }
    // An exponent needs digits, optionally signed: `2.0e-3` is a float, while in `1e` only `1` is
    // taken.
    if (at(e) == 'e' || at(e) == 'E') {
      int q = at(e + 1) == '+' || at(e + 1) == '-' ? e + 2 : e + 1;
      if (isDigit(at(q))) {
        e = digits(q);
        isFloat = true;
      }
    }
    pos = e;
    return numberSuffix(isFloat);
  }

  private IElementType numberSuffix(boolean isFloat) {
    // An `r` then `i` suffix is taken only when no word char follows: `3ri` is one token, `3rx`
    // stops after `3`.
    int e = at(pos) == 'r' ? pos + 1 : pos;
    if (at(e) == 'i') e++;
    if (!isIdentChar(at(e))) pos = e;
    return isFloat ? tFLOAT : tINTEGER;
  }

  private IElementType heredocId(int q) {
    boolean indented = at(q) == '~' || at(q) == '-';
    if (indented) q++;
    char c = at(q);
    int e;
    String id;
    // A quoted id must close on the same line, else this is no heredoc.
    if ("\"'`".indexOf(c) >= 0) {
      for (e = q + 1; e < end && buf.charAt(e) != c && buf.charAt(e) != '\n'; e++);
      if (at(e) != c) return null;
      id = buf.subSequence(q + 1, e++).toString();
    }
    else if (isIdentStart(c) && (indented || Character.isUpperCase(c) || c == '_')) {
      // A bare id needs an uppercase or `_` start unless marked, so `<<~eos` works but `<<eos`
      // does not. The body is read at the next line break in code.
      e = identEnd(q);
      id = buf.subSequence(q, e).toString();
    }
    else return null;
    heredocs.add(new Heredoc(id, indented));
    pos = e;
    return tHEREDOC_ID;
  }

  private IElementType percent(int p) {
    char kind = at(p + 1);
    int q = p + 2;
    if (Character.isLetter(kind)) q++;
    else kind = 'Q';
    char open = at(q - 1);
    // The delimiter may not be a word char or whitespace, and the letter must be a known kind; a
    // bare `%(` means a Q string.
    if (open == 0 || isIdentChar(open) || isSpace(open) || "wWiIqQrsx".indexOf(kind) < 0) return null;
    int bracket = "([{<".indexOf(open);
    // Bracket delimiters close with their partner and nest; any other closes with itself.
    char close = bracket < 0 ? open : ")]}>".charAt(bracket);
    // Picked by the kind's position in the same letter list: `%i[a b]` gives tQSYMBOLS_BEG with
    // length 3.
    IElementType type = new IElementType[]{tQWORDS_BEG, tWORDS_BEG, tQSYMBOLS_BEG, tSYMBOLS_BEG, tSTRING_BEG, tDSTRING_BEG,
      tREGEXP_BEG, tDSYMBEG, tXSTRING_BEG}["wWiIqQrsx".indexOf(kind)];
    return push(type, q - p, bracket < 0 ? 0 : open, close, kind);
  }

  private IElementType push(IElementType type, int length, char open, char close, char kind) {
    pos = tokenStart + length;
    modes.add(new Mode(open, close, kind));
    return type;
  }

  // a prefix operator (ending before `after`) where a value must start, or as a command's first argument: `puts -x`
  private boolean beg(int after) {
    // In `puts -x` the command, the space before and the non-space after make `-` unary; in `a -
    // b` the space after keeps it binary.
    return !valueEnd() || COMMAND.contains(last) && spaceBefore() && after < end && !isSpace(buf.charAt(after));
  }

  // after a dot an operator is a method name: `a.+(1)`, `a.!`
  private boolean valueEnd() { return VALUE_END.contains(last) || DOTS.contains(last); }

  private boolean spaceBefore() { return tokenStart == start || isSpace(buf.charAt(tokenStart - 1)); }

  private int symbolEnd(int q) {
    char c = at(q);
    if (isIdentStart(c)) {
      int e = identEnd(q);
      char n = at(e), n2 = at(e + 1);
      // `?`, `!` and a setter `=` extend a symbol's name, but not `==`, `=~` or `=>`, so `:a=>1`
      // is `:a` then `=>`.
      return (n == '?' || n == '!') && n2 != '=' || n == '=' && n2 != '=' && n2 != '~' && n2 != '>' ? e + 1 : e;
    }
    if (c == '@') {
      int v = at(q + 1) == '@' ? q + 2 : q + 1;
      return isIdentStart(at(v)) ? identEnd(v) : q;
    }
    if (c == '$') return Math.max(globalEnd(q), q);
    for (String op : SYMBOL_OPERATORS) if (startsWith(q, op)) return q + op.length();
    return q;
  }

  /** The end of a global variable starting at q, or -1. */
  private int globalEnd(int q) {
    char c = at(q + 1);
    if (isIdentStart(c)) return identEnd(q + 1);
    if (isDigit(c)) return digits(q + 1);
    if (c == '-' && isIdentChar(at(q + 2))) return q + 3;
    return "~*$?!@/\\;,.=:<>\"&`'+".indexOf(c) >= 0 ? q + 2 : -1;
  }

  private boolean is(String s) {
    // Matched from tokenStart; pos moves only on a match, so failed tries in a chain leave it
    // alone.
    boolean is = startsWith(tokenStart, s);
    if (is) pos = tokenStart + s.length();
    return is;
  }

  private boolean startsWith(int p, String s) {
    return p + s.length() <= end && s.contentEquals(buf.subSequence(p, p + s.length()));
  }

  /**
   * Past end this yields char 0 instead of throwing, so look-ahead needs no bounds checks.
   */
  private char at(int p) { return p < end ? buf.charAt(p) : 0; }

  private int lineEnd(int p) {
    while (p < end && buf.charAt(p) != '\n') p++;
    return p;
  }

  private int blanks(int p) {
    while (p < end && isBlank(buf.charAt(p))) p++;
    return p;
  }

  private int identEnd(int p) {
    while (p < end && isIdentChar(buf.charAt(p))) p++;
    return p;
  }

  private int digits(int p) {
    while (p < end && (isDigit(buf.charAt(p)) || buf.charAt(p) == '_')) p++;
    return p;
  }

  private static boolean isDigit(char c) { return c >= '0' && c <= '9'; }

  private static boolean isIdentStart(char c) { return Character.isLetter(c) || c == '_' || c >= 0x80; }

  private static boolean isIdentChar(char c) { return isIdentStart(c) || isDigit(c); }

  private static boolean isBlank(char c) { return c == ' ' || c == '\t' || c == '\r' || c == '\f'; }

  private static boolean isSpace(char c) { return isBlank(c) || c == '\n'; }

  /** Whether text lexed alone opens with startToken a pair that closes at its last token, all balanced. */
  public static boolean confirmBalanceWithLexer(CharSequence text, IElementType startToken) {
    RubyLexer lexer = new RubyLexer();
    lexer.start(text);
    List<IElementType> closers = new ArrayList<>();
    IElementType prev = null;
    // Set by while, until or for until the line or statement ends, so the loop's optional `do`
    // opens nothing.
    boolean loopCondition = false;
    int def = -1; // closers' size in a def header that may still turn out endless
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      if (t == tWHITE_SPACE || t == tWHITE_SPACE_WITH_NEWLINE || t == TLINE_COMMENT || t == TBLOCK_COMMENT) continue;
      // The first significant token must be startToken; after it, a token arriving once every
      // closer is matched means the pair closed too early.
      if (prev == null ? t != startToken : closers.isEmpty()) return false;
      // A `)` ending the parameters, or a token that cannot continue the header, settles the def
      // as needing end, as in `def f` followed by a newline.
      if (closers.size() == def) {
        // endless at `=` right after the name (receiver and setter `=` included) or the parameters' `)`
        if (t == tASSGN && (prev == tRPAREN || isSpace(text.charAt(lexer.getTokenStart() - 1)))) {
          // The size equals def, so its kEND is on top and is dropped: `def f(a) = a` expects no
          // end.
          closers.remove(def - 1);
          def = -1;
        }
        else if (prev == tRPAREN || prev != kDEF && prev != tDOT && prev != tCOLON2 && !DEF_HEADER.contains(t)) def = -1;
      }
      // Each opener pushes the closer it expects; modifier keywords as in `x if y` push nothing.
      IElementType closer = OPENING_TOKENS.contains(t) || t == kDEF || t == kDO && !loopCondition ? kEND
        : t == tLBRACE ? tRBRACE : t == tLPAREN || t == tfLPAREN ? tRPAREN : t == tLBRACK ? tRBRACK
        : t == tSTRING_DBEG ? tSTRING_DEND : t == tREGEXP_BEG ? tREGEXP_END : STRING_BEGS.contains(t) ? tSTRING_END : null;
      if (closer != null) {
        closers.add(closer);
        if (t == kDEF) def = closers.size();
      }
      else if (CLOSERS.contains(t) && (closers.isEmpty() || closers.remove(closers.size() - 1) != t)) return false;
      if (t == kWHILE || t == kUNTIL || t == kFOR) loopCondition = true;
      else if (t == kDO || t == tEOL || t == tSEMICOLON) loopCondition = false;
      prev = t;
    }
    // State 0 also demands that no literal, interpolation or heredoc is left open.
    return prev != null && closers.isEmpty() && lexer.getState() == 0;
  }
}
