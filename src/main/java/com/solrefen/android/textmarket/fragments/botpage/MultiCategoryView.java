/*
 * Draws a filled circle in the highlight colour, with the first category drawable inset inside it
 * and each further drawable as a small ringed badge on the circle's edge. onLayout stores the size
 * and derives the centre and radius, setCategories loads drawables from resource ids and
 * invalidates, and onDraw reads both. Until setCategories gets a non-empty list, only the circle
 * is drawn.
 */
package com.solrefen.android.textmarket.fragments.botpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.solrefen.botmarket.R;
import unnamed.ScreenUtils;

public class MultiCategoryView extends View {

    /**
     * Null until setCategories receives a non-empty list; the first entry is the centre icon and
     * the others become badges.
     */
    private ArrayList<Drawable> categories;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int radius;
    private int centerX;
    private int centerY;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int margin;
    private int ringColor;
    private float outerRadius;
    private float midRadius;
    private float innerRadius;
    private Rect bounds;


    public MultiCategoryView(Context context) {
        super(context);
        init(context);
    }

    public MultiCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

    }

    private void init(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.categoryMargin);
        paint.setStyle(Paint.Style.FILL);

        bounds = new Rect();

        // Badge radii from 15dp down: outer 15dp (white disc), mid 12dp (highlight disc) and inner
        // 6dp, so each badge icon fills a 12dp square.
        outerRadius = 15f * ScreenUtils.getDensity(context);
        midRadius = outerRadius - 3f * ScreenUtils.getDensity(context);
        innerRadius = midRadius - 6f * ScreenUtils.getDensity(context);

        ringColor = ContextCompat.getColor(getContext(),R.color.highlight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        left = l;
        top = t;
        right = r;
        bottom = b;

        // The centre is in view-local coordinates, since l, t, r and b are parent coordinates. The
        // radius uses only the width minus one margin; height is not considered.
        centerX = (right - left) / 2;
        centerY = (bottom - top) / 2;
        radius = centerX - margin;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(ringColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        if (categories != null && categories.size() > 0) {

            // The n-1 badges sit 35 degrees apart from a start of 180-(n-1)*35, so the last one
            // always lands at 145 degrees. For example, three categories put badges at 110 and
            // 145.
            int degree = 180 - ((categories.size() - 1) * 35);
            int index = 0;
            for (Drawable drawable : categories) {

                if (index == 0) {
                    // Fills the whole view inset by three margins on each side, using local
                    // coordinates derived from the stored layout edges.
                    bounds.set(3 * margin, 3 * margin, right - left - (3 * margin), bottom - top - (3 * margin));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                } else {
                    // X uses sine and Y is subtracted using cosine, so 0 degrees is straight up
                    // and angles grow clockwise on screen.
                    final int bigX = (int) (radius * Math.sin(Math.toRadians(degree)));
                    final int bigY = (int) (radius * Math.cos(Math.toRadians(degree)));

                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(centerX + bigX, centerY - bigY, outerRadius, paint);
                    paint.setColor(ringColor);
                    canvas.drawCircle(centerX + bigX, centerY - bigY, midRadius, paint);
                    bounds.set((int) (centerX + bigX - (innerRadius)), (int) (centerY - bigY - (innerRadius)), (int) (centerX + bigX + (innerRadius)), (int) (centerY - bigY + (innerRadius)));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    degree += 35;
                }
                index++;
            }

        }
    }

    /**
     * A null or empty list is ignored and the previous drawables stay; each entry must be a
     * drawable resource id.
     */
    public void setCategories(List<Integer> categories) {
        if (categories != null && categories.size() > 0) {
            this.categories = new ArrayList<>();
            for (Integer i : categories) {
                this.categories.add(ContextCompat.getDrawable(getContext(),i));
            }
            invalidate();
        }
    }


}
