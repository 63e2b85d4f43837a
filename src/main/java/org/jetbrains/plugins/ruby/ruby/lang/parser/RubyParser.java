/*
 * Parses Ruby source into either a full AST or a light flyweight tree, with both public entry
 * points sharing doParse, which picks a sub-parser from the requested root element type. When a
 * root is given, doParse wraps the result in an outer marker. On stack overflow it turns all the
 * text into one error element. Afterwards it either completes the outer marker with the root type
 * or, for a partial reparse, drops it or marks leftover tokens as BAD_CHARACTER. The builder comes
 * from the first registered factory that returns one, with a default builder as fallback.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ParsingDiagnostics;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RubyFrontbackBundle;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.PROGRAM;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assocs.ASSOCS;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.Array;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike.Regexp;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike.Strings;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.basicTypes.stringLike.Words;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.commands.BRACE_BLOCK;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.BeginEndBlock;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Case;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.For;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.If;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Unless;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.Until;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.controlStructures.While;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.method.Method;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilderImpl;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

public class RubyParser implements PsiParser {
  private static final Logger LOG = Logger.getInstance(RubyParser.class);

  /**
   * Read only in doParse: when debug logging is on and this thread's value is Boolean.TRUE, a
   * warning is logged; an unset (null) value fails the identity check and counts as false.
   */
  public static final ThreadLocal<Boolean> inSymbolBuilding = new ThreadLocal<Boolean>();

  /**
   * Passed to every builder made by createBuilder, so the same token stream can be parsed under
   * different Ruby language levels.
   */
  protected final LanguageLevel myLanguageLevel;

  public RubyParser(final LanguageLevel languageLevel) {
    myLanguageLevel = languageLevel;
  }

  /**
   * Returns the lighter flyweight tree instead of a full AST; t0..t2 split the total time into
   * parsing (t1 - t0) and tree building (t2 - t1), and the figures are logged only when trace is
   * enabled.
   */
  @NotNull
  public FlyweightCapableTreeStructure<LighterASTNode> parseLight(@Nullable final IElementType root, @NotNull final PsiBuilder builder) {
    final long t0 = System.currentTimeMillis();
    RBuilder rBuilder = doParse(root, builder);
    final long t1 = System.currentTimeMillis();

    // The light tree is taken only after doParse has closed every marker, so it reflects the
    // finished parse.
    FlyweightCapableTreeStructure<LighterASTNode> result = rBuilder.getLightTree();

    if (LOG.isTraceEnabled()) {
      final long t2 = System.currentTimeMillis();
      int length = builder.getOriginalText().length();
      LOG.debug("Done light parsing: ", length, " bytes in ", (t2 - t0), " ms; parsing: ", (t1 - t0), " ms; tree building: ", (t2 - t1), " ms");
    }

    return result;
  }

  /**
   * Same flow as parseLight but materializes the full AST; the elapsed nanoseconds are registered
   * with ParsingDiagnostics on every call, whatever the log level.
   */
  @Override
  @NotNull
  public ASTNode parse(@Nullable final IElementType root, @NotNull final PsiBuilder builder) {
    final long nanoStartTime = System.nanoTime();
    final long t0 = System.currentTimeMillis();
    RBuilder rBuilder = doParse(root, builder);
    final long t1 = System.currentTimeMillis();

    ASTNode result = rBuilder.getTreeBuilt();

    if (LOG.isTraceEnabled()) {
      final long t2 = System.currentTimeMillis();
      int length = builder.getOriginalText().length();
      LOG.debug("Done parsing: ", length, " bytes in ", (t2 - t0), " ms; parsing: ", (t1 - t0), " ms; tree building: ", (t2 - t1), " ms");
    }
    ParsingDiagnostics.registerParse(builder, RubyLanguage.INSTANCE, System.nanoTime() - nanoStartTime);
    return result;
  }

  @NotNull
  private RBuilder doParse(@Nullable final IElementType root, @NotNull final PsiBuilder builder) {
    if (LOG.isDebugEnabled() && inSymbolBuilding.get() == Boolean.TRUE) {
      LOG.warn("[" + Thread.currentThread().getId() + "] Parsing attempt during building FileSymbolTree detected!");
    }

    RBuilder rBuilder = createBuilder(builder, root);

    // Boolean.parseBoolean returns false for an absent property, so debug mode is on only when
    // ruby.debug.parser is set to "true".
    builder.setDebugMode(Boolean.parseBoolean(System.getProperty("ruby.debug.parser")));

    PsiBuilder.Marker topLevel = null;
    // The outer marker exists only for root-typed parses; its greedy edge binders pull leading and
    // trailing whitespace into the node, so it spans the whole text handed to the builder.
    if (root != null) {
      topLevel = rBuilder.mark(false);
      topLevel.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, WhitespacesBinders.GREEDY_RIGHT_BINDER);
    }

    // Taken before any parsing so a StackOverflowError can roll back everything the sub-parser
    // produced; on success it is simply dropped.
    PsiBuilder.Marker start = rBuilder.mark();

    // Stays true for every recognized root; only the fallback branch clears it, and that branch
    // also handles an unrecognized non-null root, which is then completed with that root type.
    boolean partialParsing = true;
    try {
        // Several roots share one parser: for example STRING, NI_STRING and X_STRING all go to
        // Strings.parse, and CLASS and OBJECT_CLASS both go to the class parser.
        if (root == RubyElementTypes.ASSOC_LIST) ASSOCS.parse(rBuilder);
        else if (root == RubyElementTypes.ARRAY) Array.parse(rBuilder);
        else if (root == RubyElementTypes.BRACE_CODE_BLOCK || root == RubyElementTypes.DO_CODE_BLOCK) BRACE_BLOCK.parse(rBuilder);
        else if (root == RubyElementTypes.STRING) Strings.parse(rBuilder);
        else if (root == RubyElementTypes.NI_STRING) Strings.parse(rBuilder);
        else if (root == RubyElementTypes.X_STRING) Strings.parse(rBuilder);
        else if (root == RubyElementTypes.WORDS) Words.parse(rBuilder);
        else if (root == RubyElementTypes.NI_WORDS) Words.parse(rBuilder);
        else if (root == RubyElementTypes.REGEXP) Regexp.parse(rBuilder);
        else if (root == RubyElementTypes.IF_STATEMENT) If.parse(rBuilder);
        else if (root == RubyElementTypes.UNLESS_STATEMENT) Unless.parse(rBuilder);
        else if (root == RubyElementTypes.CASE_STATEMENT) Case.parse(rBuilder);
        else if (root == RubyElementTypes.WHILE_STATEMENT) While.parse(rBuilder);
        else if (root == RubyElementTypes.UNTIL_STATEMENT) Until.parse(rBuilder);
        else if (root == RubyElementTypes.FOR_STATEMENT) For.parse(rBuilder);
        else if (root == RubyElementTypes.BEGIN_END_BLOCK_STATEMENT) BeginEndBlock.parse(rBuilder);
        else if (root == RubyElementTypes.CLASS || root == RubyElementTypes.OBJECT_CLASS) org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.Class.parse(rBuilder);
        else if (root == RubyElementTypes.MODULE) org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.definitions.Module.parse(rBuilder);
        else if (root == RubyElementTypes.METHOD || root == RubyElementTypes.SINGLETON_METHOD) Method.parse(rBuilder);
        else {
            // Reached when root is null (whole file, no outer marker) or any type not listed
            // above.
            partialParsing = false;
            PROGRAM.parse(rBuilder);
        }

      start.drop(); // => successfully parsed

    } catch (StackOverflowError e) {
      // fail gracefully
      final String message = RubyFrontbackBundle.message("parsing.too.complex.error");
      // The logged text is shortened to at most 512 characters, keeping its last 256, so huge
      // files don't flood the log.
      LOG.warn(message + " File text: \n" + StringUtil.shortenTextWithEllipsis(builder.getOriginalText().toString(), 512, 256));
      // Rolling back discards the half-built nodes from the deep recursion, leaving the builder at
      // the first token again.
      rBuilder.rollbackTo(start); // drop previous tokens
      final PsiBuilder.Marker error = rBuilder.mark();
      while (!builder.eof()) rBuilder.advanceLexer(); // eat all remaining tokens
      // Every remaining token now sits in one error element, so eof is reached and the
      // leftover-token error below does not fire for this case.
      error.error(message);
    }

    if (topLevel != null) {
      if (!partialParsing) {
        topLevel.done(root);
      } else {
        processPartialReparseMarkers(rBuilder, topLevel);
      }
    }

    if (rBuilder.isDEBUG()) rBuilder.printDebugStats();

    // Leftover tokens mean some parser stopped early. This is logged as an error; the path is null
    // when the builder has no containing file or that file has no virtual file.
    if (!rBuilder.eof()) {
      PsiFile file = builder.getUserData(FileContextUtil.CONTAINING_FILE_KEY);
      String filePath = file == null || file.getVirtualFile() == null ? null : file.getVirtualFile().getPath();
      LOG.error("NOT ALL TOKENS WERE PARSED!!! file=" + filePath);
    }
    return rBuilder;
  }

  /**
   * If the sub-parser consumed everything, the outer marker is dropped and the sub-parser's own
   * node stands alone; otherwise the rest is consumed and wrapped in two nested BAD_CHARACTER
   * nodes, which RubyReparseableElementType.isValidReparse rejects. Consuming the rest also keeps
   * the leftover-token error in doParse from firing.
   */
  private static void processPartialReparseMarkers(@NotNull RBuilder rBuilder, @NotNull PsiBuilder.Marker topLevel) {
    if (rBuilder.eof()) {
      topLevel.drop();
    } else {
      while (!rBuilder.eof()) rBuilder.advanceLexer();
      // The wrapper starts at the same offset as topLevel, so the inner BAD_CHARACTER node is the
      // first child of the built tree.
      PsiBuilder.Marker wrapper = topLevel.precede();
      topLevel.done(TokenType.BAD_CHARACTER);
      wrapper.done(TokenType.BAD_CHARACTER);
    }
  }

  /**
   * Factories are tried in extension-list order and the first non-null builder wins; with no
   * factory or all returning null, a default RBuilderImpl is used.
   */
  protected RBuilder createBuilder(@NotNull final PsiBuilder builder, @Nullable final IElementType root) {
    for (RubyBuilderFactory builderFactory : RubyBuilderFactory.EP_NAME.getExtensionList()) {
      final RBuilder result = builderFactory.createBuilder(builder, myLanguageLevel, root);
      if (result != null) {
        return result;
      }
    }

    return new RBuilderImpl(builder, myLanguageLevel, false);
  }
}
