/*
 * Shared immutable AWT colors, two light blues and a light gray, given as RGB components.
 */
package utils.swing;

import java.awt.Color;

public class ColorConstants
{
  public static final Color PALER_BLUE = new Color(212,236,251);
  public static final Color PALEST_BLUE = new Color(235, 245, 252);
  public static final Color PALEST_GRAY = new Color(236, 236, 236);

}
