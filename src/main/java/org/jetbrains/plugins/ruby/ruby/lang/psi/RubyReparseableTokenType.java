/*
 * Base for Ruby element types whose leaves support in-place reparsing through
 * IReparseableLeafElementType; it only forwards the debug name.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.tree.IReparseableLeafElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class RubyReparseableTokenType extends RubyElementType implements IReparseableLeafElementType {
    protected RubyReparseableTokenType(@NonNls @NotNull String debugName) {
        super(debugName);
    }
}
