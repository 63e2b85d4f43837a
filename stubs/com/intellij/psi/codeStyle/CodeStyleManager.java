// Stand-in of the IDE platform: runs the formatter pass over a file's block model.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.*;
import com.intellij.lang.LanguageFormatting;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.*;

public class CodeStyleManager {
  private static final CodeStyleManager INSTANCE = new CodeStyleManager();
  private static final int NONE = Integer.MIN_VALUE;

  public static CodeStyleManager getInstance(Project project) { return INSTANCE; }

  /** The file's text with every line re-indented and aligned; tokens, line breaks and spacing are kept. */
  public String reformat(PsiFile file) {
    Pass pass = new Pass(file, FormattingMode.REFORMAT);
    // Backward-shift groups need their widest member, known only after a pass: repeat until stable.
    Map<Alignment, Integer> targets = new HashMap<>();
    for (int i = 0; ; i++) {
      String text = pass.run(targets);
      if (pass.widest.equals(targets) || i == 10) return text;
      targets = pass.widest;
    }
  }

  /** The column that Enter at offset gives the new line, measured on the text as it is. */
  public int getNewLineIndent(PsiFile file, int offset) {
    Pass pass = new Pass(file, FormattingMode.ADJUST_INDENT);
    pass.run(null);
    Node parent = pass.root;
    descend:
    for (;;) {
      for (Node kid : parent.kids) {
        // A complete block wrapping a single token is never the new line's parent.
        boolean wrapsToken = kid.kids.size() == 1 && kid.kids.get(0).kids.isEmpty() && !kid.block.isIncomplete();
        if (!kid.kids.isEmpty() && !wrapsToken && kid.start < offset &&
            (offset < kid.end || offset == kid.end && kid.block.isIncomplete())) {
          parent = kid;
          continue descend;
        }
      }
      break;
    }
    int index = (int)parent.kids.stream().filter(kid -> kid.end <= offset).count();
    ChildAttributes attributes = parent.block.getChildAttributes(index);
    Node anchor = pass.anchors.get(attributes.getAlignment());
    if (anchor != null) return anchor.col;
    Indent indent = attributes.getChildIndent();
    if (indent != null && indent.getType() == Indent.Type.ABSOLUTE_NONE) return 0;
    return pass.start(parent, indent) + pass.value(indent, index > 0);
  }

  private static final class Node {
    Block block;
    Node parent;
    final List<Node> kids = new ArrayList<>();
    int start, end, col;
    // Column its children's indents count from; set for blocks that start a line.
    int ip = NONE;
  }

  private static final class Pass {
    final String text;
    final CommonCodeStyleSettings.IndentOptions options;
    // Blocks by the offset of their first non-blank character, outermost first.
    final TreeMap<Integer, List<Node>> starts = new TreeMap<>();
    final Map<Alignment, Node> anchors = new HashMap<>();
    final Node root;
    // Per run: the columns backward-shift groups move to, and their widest members found.
    Map<Alignment, Integer> targets, widest;
    // Alignments met on the current line: a group aligns only its first member on a line.
    final Set<Alignment> seen = new HashSet<>();

    Pass(PsiFile file, FormattingMode mode) {
      CodeStyleSettings settings = CodeStyle.getSettings(file);
      text = file.getText();
      options = settings.getCommonSettings(file.getLanguage()).getIndentOptions();
      FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(file.getLanguage());
      root = build(builder.createModel(FormattingContext.create(file, settings, mode)).getRootBlock(), null);
    }

    private Node build(Block block, Node parent) {
      Node node = new Node();
      node.block = block;
      node.parent = parent;
      if (block.getAlignment() != null) anchors.putIfAbsent(block.getAlignment(), node);
      for (Block subBlock : block.getSubBlocks()) node.kids.add(build(subBlock, node));
      node.start = node.kids.isEmpty() ? block.getTextRange().getStartOffset() : node.kids.get(0).start;
      node.end = block.getTextRange().getEndOffset();
      starts.computeIfAbsent(node.start, s -> new ArrayList<>()).add(0, node);
      return node;
    }

    /** Lays out every line; without targets (Enter) the text is only measured. */
    String run(Map<Alignment, Integer> targets) {
      this.targets = targets;
      widest = new HashMap<>();
      StringBuilder out = new StringBuilder();
      for (int lineStart = 0, lineEnd; lineStart <= text.length(); lineStart = lineEnd + 1) {
        lineEnd = text.indexOf('\n', lineStart);
        if (lineEnd < 0) lineEnd = text.length();
        int first = lineStart;
        while (first < lineEnd && (text.charAt(first) == ' ' || text.charAt(first) == '\t')) first++;
        StringBuilder line = new StringBuilder(text.substring(lineStart, first));
        seen.clear();
        List<Node> chain = first < lineEnd ? starts.get(first) : null;
        if (chain != null) {
          Map.Entry<Integer, List<Node>> prev = starts.lowerEntry(first);
          // A line break inside a token (a string, a heredoc) keeps the next line as written.
          if (targets != null && (prev == null || prev.getValue().get(prev.getValue().size() - 1).end < lineStart)) {
            int col = column(chain), tabs = options.USE_TAB_CHARACTER ? col / options.TAB_SIZE : 0;
            line = new StringBuilder("\t".repeat(tabs) + " ".repeat(col - tabs * options.TAB_SIZE));
          }
          int ip = width(line);
          for (int i = chain.size() - 1; i >= 0; i--) {
            chain.get(i).ip = ip;
            ip -= indent(chain.get(i));
          }
        }
        int from = first;
        for (Map.Entry<Integer, List<Node>> entry : starts.subMap(first, true, lineEnd, false).entrySet()) {
          line.append(text, from, from = entry.getKey());
          int col = width(line);
          if (targets != null && from > first) {
            int target = col;
            for (Node node : entry.getValue()) target = Math.max(target, aligned(node, col));
            line.append(" ".repeat(target - col));
          }
          for (Node node : entry.getValue()) node.col = width(line);
        }
        out.append(line).append(text, from, lineEnd).append('\n');
      }
      return out.substring(0, out.length() - 1);
    }

    /** The column of a line whose first block chain is given, outermost first. */
    private int column(List<Node> chain) {
      Node outer = chain.get(0);
      int col = outer.parent == null ? 0 : start(outer.parent, outer.block.getIndent());
      for (Node node : chain) {
        Indent indent = node.block.getIndent();
        col = indent != null && indent.getType() == Indent.Type.ABSOLUTE_NONE ? 0 : col + indent(node);
      }
      int result = NONE;
      for (Node node : chain) {
        int aligned = aligned(node, col);
        if (result == NONE) result = aligned;
      }
      return result != NONE ? result : col;
    }

    /** The column the node's alignment asks for, given the column it would have without, or NONE. */
    private int aligned(Node node, int col) {
      Alignment alignment = node.block.getAlignment();
      if (alignment == null || !seen.add(alignment)) return NONE;
      if (alignment.isAllowBackwardShift()) {
        widest.merge(alignment, col, Math::max);
        return Math.max(col, targets.getOrDefault(alignment, col));
      }
      Node anchor = anchors.get(alignment);
      return anchor.start < node.start ? anchor.col : NONE;
    }

    int start(Node parent, Indent indent) {
      return indent != null && indent.isRelativeToDirectParent() ? parent.col : base(parent);
    }

    int base(Node node) {
      if (node.ip != NONE) return node.ip;
      if (node.parent == null) return 0;
      Indent indent = node.block.getIndent();
      return base(node.parent) + (indent != null && indent.isEnforceIndentToChildren() ? indent(node) : 0);
    }

    private int indent(Node node) { return value(node.block.getIndent(), node.parent != null && node.parent.kids.get(0) != node); }

    int value(Indent indent, boolean notFirstChild) {
      if (indent == null) return 0;
      return switch (indent.getType()) {
        case NORMAL -> options.INDENT_SIZE;
        case CONTINUATION -> options.CONTINUATION_INDENT_SIZE;
        case CONTINUATION_WITHOUT_FIRST -> notFirstChild ? options.CONTINUATION_INDENT_SIZE : 0;
        case SPACES -> indent.getSpaces();
        default -> 0;
      };
    }

    private int width(CharSequence line) {
      int col = 0;
      for (int i = 0; i < line.length(); i++) col = line.charAt(i) == '\t' ? (col / options.TAB_SIZE + 1) * options.TAB_SIZE : col + 1;
      return col;
    }
  }
}
