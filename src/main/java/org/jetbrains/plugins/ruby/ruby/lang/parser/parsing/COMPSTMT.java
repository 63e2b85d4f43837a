/*
 * Builds a COMPOUND_STATEMENT node from a run of statements. The parse entry skips leading line
 * ends, opens a greedy marker, lets parseSTMTS consume statements up to an end token, then closes
 * the node. parseSTMTS drives STMT.parse in a loop and uses passSEMICOLONS and line ends to decide
 * whether each pair of statements is properly separated.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.ParsingMethod;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg;
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder;

@SuppressWarnings({"JavaDoc"})
public final class COMPSTMT {

    // Ready-made parsers for bodies closed by a right brace or a right parenthesis.
    public static ParsingMethod PARSER_BRACE = builder -> parse(builder, RubyTokenTypes.tRBRACE);
    public static ParsingMethod PARSER_PAREN = builder -> parse(builder, RubyTokenTypes.tRPAREN);

    /**
     * Parses STMTSs, separated by `;` and leading/trailing eols. Qualified by {@code endTypes}.
     */
    public static IElementType parse(final RBuilder builder, final IElementType... endTypes) {
        // At least one end token is required, since the set built from them is what stops the
        // statement loop.
        assert endTypes.length > 0 : "No delimiters found";
        return parse(builder, TokenSet.create(endTypes));
    }

    public static IElementType parse(final RBuilder builder, final TokenSet endTypes) {
        builder.passEOLs();

        final PsiBuilder.Marker compStmtMarker = builder.markGreedy();
        parseSTMTS(builder, endTypes);
        builder.passEOLifCommentAhead();

        compStmtMarker.done(RubyElementTypes.COMPOUND_STATEMENT);
        return RubyElementTypes.COMPOUND_STATEMENT;
    }

    // Parses statements until one of the end tokens (or the end of input) is reached
    public static void parseSTMTS(final RBuilder builder, final TokenSet endTypes) {
        boolean wasStmts = false;
        while (true) {
            // Lets a cancelled parse stop between statements.
            ProgressManager.checkCanceled();
            final boolean havingSemicolons = passSEMICOLONS(builder);
            final IElementType current = builder.getNotEolTokenType();
            // Stops at end of input or at an end token, whether it is found after skipping line
            // ends or directly, so an end set that contains tEOL can stop on a line end.
            if (current == null || endTypes.contains(current) || endTypes.contains(builder.getTokenType())) {
                break;
            }
            final boolean havingEOLsOrSemicolons = builder.passEOLs() || havingSemicolons || builder.isAfterSpaceWithNewLine();
            // A later statement needs a separator: for "a b" the loop parses a, finds no
            // semicolon, line end or newline before b, reports the error and still parses b.
            if (wasStmts && !havingEOLsOrSemicolons) {
                // error: some statements are separated unproperly
                TokenSet expectedSymbols = endTypes.contains(RubyTokenTypes.tRPAREN) ? endTypes : RubyTokenSets.getTTERM_TOKENS();
                builder.error(ErrorMsg.expected(expectedSymbols, builder));
            }
            // STMT
            final IElementType stmtType = STMT.parse(builder);
            if (stmtType == RubyElementTypes.EMPTY_INPUT) {
                // error: STMT expected
                builder.error(ErrorMsg.unexpected(builder.getNotEolTokenType()));
                // Consumes the offending token so the loop always advances, and clears wasStmts so
                // the next statement is not also reported as badly separated.
                builder.advanceLexer();
                wasStmts = false;
                continue;
            }
            wasStmts = true;
        }
        // When tEOL is an end token, the line end is left for the caller instead of being consumed
        // here.
        if (!endTypes.contains(RubyTokenTypes.tEOL)) {
            builder.passHeredocsAndLeadingEOLs();
        }
        passSEMICOLONS(builder);
    }

    public static boolean passSEMICOLONS(final RBuilder builder) {
        boolean wasSemi = false;
        // Returns true only when at least one semicolon was consumed.
        while (builder.compareAndEatIgnoreEOL(RubyTokenSets.getTSEMICOLONS())) {
            wasSemi = true;
        }
        return wasSemi;
    }
}
