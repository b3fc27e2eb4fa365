/*
 * A fixed palette of nine chart colors, parsed once when the class loads, plus a per-instance
 * selected color that starts at -1.
 */
package unnamed;

import android.graphics.Color;

public final class ChartColors {
  public static final int[] PALETTE = new int[]{
      Color.parseColor("#03A9F4"),
      Color.parseColor("#8749F6"),
      Color.parseColor("#9C27B0"),
      Color.parseColor("#D81B60"),
      Color.parseColor("#F44336"),
      Color.parseColor("#FDA72E"),
      Color.parseColor("#FFEB3B"),
      Color.parseColor("#CDDC39"),
      Color.parseColor("#71C800")
  };
  public int selectedColor = -1;
}
