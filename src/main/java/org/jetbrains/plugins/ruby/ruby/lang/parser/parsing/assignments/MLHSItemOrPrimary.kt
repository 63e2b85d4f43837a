/*
 * Parses one item at the start of a multiple left-hand side, where an opening parenthesis may
 * begin either a nested MLHS such as ((a, b), c) or a grouped expression. Without a parenthesis
 * the work goes straight to PRIMARY. Otherwise the contents are tried as an MLHS first and
 * reparsed as statements if that fails, recursing once for each extra level of parentheses.
 * Markers are opened with precede() so that wrapper nodes can start before text that has already
 * been consumed.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.assignments

import com.intellij.lang.PsiBuilder
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.LexicalBNF
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.COMPSTMT
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.ModStatementParsing
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.STMT
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsing.primary.PRIMARY
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.ErrorMsg
import org.jetbrains.plugins.ruby.ruby.lang.parser.parsingUtils.RBuilder

object MLHSItemOrPrimary : RubyTokenTypes {

    @JvmStatic
    fun parse(builder: RBuilder): IElementType {
        // Only a leading '(' is ambiguous; anything else is parsed as a plain primary.
        if (!builder.compare(tLPAREN)) {
            return PRIMARY.parse(builder)
        }

        val marker = builder.mark()
        builder.match(tLPAREN)
        builder.passEOLs()

        val result = parseInner(builder)
        // An MLHS result gets no wrapper node, because the marker is dropped.
        if (result == RubyElementTypes.MLHS) {
            builder.matchIgnoreEOL(tRPAREN)

            marker.drop()
            return result
        } else if (result == RubyElementTypes.COMPOUND_STATEMENT) {
            builder.matchIgnoreEOL(tRPAREN)
            // A statement list becomes a GROUPED_EXPRESSION. A marker opened before it lets
            // PRIMARY continue with suffixes that take the group as their start.
            marker.done(RubyElementTypes.GROUPED_EXPRESSION)

            val primaryMarker = marker.precede()
            val primaryResult = PRIMARY.parseWithSinglePrimary(builder, primaryMarker, result)

            primaryMarker.drop()
            return primaryResult
        } else {
            // parse failed in the inner parsing
            marker.drop()
            return RubyElementTypes.EMPTY_INPUT
        }
    }


    /**
     * Parses what follows an already consumed '(' and returns MLHS, COMPOUND_STATEMENT, or
     * EMPTY_INPUT on failure; the caller matches the closing ')'. For ((a, b), c), the outer call
     * recurses, the inner call reads a, b and stops at ')' with MLHS, and the outer call then sees
     * ',' and extends the list with c.
     */
    private fun parseInner(builder: RBuilder): IElementType {
        if (!builder.compare(tLPAREN)) {
            val marker = builder.mark()

            val mlhsResult = MLHS.parseMLHS_BASIC(builder, true)
            // The MLHS guess is kept only if ')' or ',' comes next. Otherwise the tokens are
            // rolled back and reparsed as statements inside parentheses.
            if (mlhsResult == RubyElementTypes.MLHS && (builder.compare(tRPAREN) || builder.compare(tCOMMA))) {
                marker.drop()
                return mlhsResult
            }

            builder.rollbackTo(marker)
            return builder.parseWithDefaultStacksInParens(COMPSTMT.PARSER_PAREN)

        } else {

            var marker = builder.mark()
            builder.match(tLPAREN)
            builder.passEOLs()

            val result = parseInner(builder)
            if (result == RubyElementTypes.MLHS) {
                builder.matchIgnoreEOL(tRPAREN)

                // A comma after the nested group makes that group the lead target of a longer
                // list, so the list is parsed from it and one more wrapper is opened.
                if (builder.compare(tCOMMA)) {
                    MLHS.parseWithLeadLHS(builder, marker, true)
                    marker = marker.precede()
                }
                marker.done(RubyElementTypes.MLHS)

                // Stop when ')' closes this level; otherwise the MLHS begins a statement that
                // continues inside the enclosing group.
                if(builder.compare(tRPAREN)) return result

                return parseCompstmtWithPrimaryOrMLHS(builder, marker.precede(), result)
            } else if (result == RubyElementTypes.COMPOUND_STATEMENT) {
                builder.matchIgnoreEOL(tRPAREN)
                marker.done(RubyElementTypes.GROUPED_EXPRESSION)

                var primaryOrMLHSMarker = marker.precede()
                // Both markers precede the grouped expression, with the second nested inside the
                // first. The inner one can be dropped after PRIMARY while the outer one still
                // spans the whole item.
                val primaryMarker = marker.precede()
                var primaryOrMLHSResult = PRIMARY.parseWithSinglePrimary(builder, primaryMarker, result)
                primaryMarker.drop()


                // When PRIMARY returns a type in LexicalBNF.LHS and a comma follows, the item
                // becomes the lead of an MLHS.
                if (primaryOrMLHSResult in LexicalBNF.LHS && builder.compare(tCOMMA)) {
                    primaryOrMLHSResult = MLHS.parseWithLeadLHS(builder, primaryOrMLHSMarker, true)
                    primaryOrMLHSMarker = primaryOrMLHSMarker.precede()
                }

                if (primaryOrMLHSResult == RubyElementTypes.MLHS && builder.compare(tRPAREN)) {
                    primaryOrMLHSMarker.drop()
                    return primaryOrMLHSResult
                }

                return parseCompstmtWithPrimaryOrMLHS(builder, primaryOrMLHSMarker, primaryOrMLHSResult)

            } else {
                // parse failed in the inner parsing
                marker.drop()
                return RubyElementTypes.EMPTY_INPUT
            }
        }
    }

    private fun parseCompstmtWithPrimaryOrMLHS(
            builder: RBuilder,
            primaryOrMLHSMarker: PsiBuilder.Marker,
            primaryOrMLHSResult: IElementType
    ): IElementType {
        // Two markers are opened before the item that is already parsed. The outer one closes as
        // the COMPOUND_STATEMENT, and the inner one is passed to ModStatementParsing to wrap the
        // first statement.
        val compstmtMarker = primaryOrMLHSMarker.precede()
        val statementMarker = primaryOrMLHSMarker.precede()

        // The parsed item becomes the start of the first statement: an MLHS continues as a
        // multiple assignment, and any other result continues as an ordinary statement.
        val singleStatement: IElementType =
                (if (primaryOrMLHSResult === RubyElementTypes.MLHS)
                    STMT.parseMultiAssignWithLeadMLHS(builder, primaryOrMLHSMarker, primaryOrMLHSResult)
                else
                    STMT.parseStatementWithPrimary(builder, primaryOrMLHSMarker, primaryOrMLHSResult))

        val statement = ModStatementParsing.parse(builder, statementMarker, singleStatement)

        // Reporting the token and skipping it moves the parser past the stray token before the
        // remaining statements are read.
        if (statement === RubyElementTypes.EMPTY_INPUT) {
            builder.error(ErrorMsg.unexpected(builder.getNotEolTokenType()))
            builder.advanceLexer()
        }


        // The remaining statements are read up to ')', which the caller matches.
        COMPSTMT.parseSTMTS(builder, TokenSet.create(tRPAREN))
        compstmtMarker.done(RubyElementTypes.COMPOUND_STATEMENT)

        return RubyElementTypes.COMPOUND_STATEMENT
    }

}
