/*
 * Node-type sets checked after a node is built: LHS decides in MLHS whether a parsed primary may
 * be an assignment target, and MOD_STATEMENTS groups the five modifier statement types.
 */
package org.jetbrains.plugins.ruby.ruby.lang.parser.bnf;

import com.intellij.psi.tree.TokenSet;

import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;

public interface LexicalBNF extends RubyElementTypes {
  TokenSet MOD_STATEMENTS = TokenSet.create(IF_MOD_STATEMENT, UNLESS_MOD_STATEMENT, WHILE_MOD_STATEMENT,
    UNTIL_MOD_STATEMENT, RESCUE_MOD_STATEMENT);

  /** Element types that can be assigned to. */
  TokenSet LHS = TokenSet.create(IDENTIFIER, CONSTANT, INSTANCE_VARIABLE, CLASS_VARIABLE, GLOBAL, DOT_REFERENCE,
    COLON_REFERENCE, TOP_CONST_REF, ARRAY_REFERENCE);
}
