/*
 * Provides the Ruby file icon: one fully transparent 16x16 ARGB image, created once and shared.
 */
package icons;

import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class RubyIcons {
  public static final class Ruby {
    /** A blank 16x16 placeholder. */
    public static final Icon RubyFile = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }
}
