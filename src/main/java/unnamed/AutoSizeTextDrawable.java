/*
 * layoutText measures the lines at a 100 px probe size and sets the paint to the size at which the
 * block fills the space inside the border; draw then writes the lines top-down from the border's
 * inner edge and strokes the border over them. setupBorder must run before layoutText for the
 * border to count, since borderWidth is 0 until then.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Draws text lines (an emoji grid, one line per row) at the largest size that fits its bounds,
 * inside a border.
 */
public class AutoSizeTextDrawable extends Drawable {
    public String text = "";
    public String[] lines = new String[0];
    public int columnCount;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    /**
     * A 2 dp frame in the grid's line colour.
     */
    public void setupBorder(Context context) {
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(0xFF444444);
    }

    /**
     * Sets the text size so that the widest line fits the width and all lines fit the height,
     * both inside the border.
     */
    public void layoutText(int width, int height) {
        if (lines.length == 0) {
            return;
        }
        // Widths and line heights grow in proportion to size, so one measurement at 100 gives the
        // scale for any bounds.
        final float probeSize = 100f;
        textPaint.setTextSize(probeSize);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // Example: height 300, a 4 px border and 3 lines of 117 px at the probe size give (300 -
        // 8) / 351 ≈ 0.83; width 200 with a 250 px widest line gives (200 - 8) / 250 = 0.768, so
        // the size becomes 76.8.
        float scale = (height - 2 * borderWidth) / (lines.length * lineHeight);
        // Lines that are all empty measure 0, so only the height limits the size.
        if (widest > 0) {
            scale = Math.min(scale, (width - 2 * borderWidth) / widest);
        }
        // Bounds no larger than the border make the scale zero or negative; the floor keeps the
        // size at 1.
        textPaint.setTextSize(Math.max(1f, probeSize * scale));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // ascent is negative, so subtracting it puts the first baseline one ascent below the
        // border's inner edge.
        float y = bounds.top + borderWidth - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, bounds.left + borderWidth, y, textPaint);
            y += lineHeight;
        }
        if (borderWidth > 0) {
            // The stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the bounds.
            float half = borderWidth / 2;
            canvas.drawRect(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
