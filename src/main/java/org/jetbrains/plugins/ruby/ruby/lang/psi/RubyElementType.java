/*
 * Node type tied to RubyLanguage.INSTANCE, carrying the given debug name.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

public class RubyElementType extends IElementType {
  public RubyElementType(@NotNull @NonNls final String debugName) {
    super(debugName, RubyLanguage.INSTANCE);
  }
}
