/*
 * An image view that can show a circle drawable as its background and change its colour.
 * setColorEnabled installs a new circle drawable or removes the background, setColor repaints it,
 * and onLayout fits its bounds inside the padding when the size changes. setColor and onLayout do
 * nothing unless the background is that drawable, so colouring needs setColorEnabled(true) first.
 */
package com.solrefen.android.ui.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.CircleTextDrawable;

public class CircleColor extends ImageView {
    private int imageResId;

    public CircleColor(Context context) {
        super(context);
    }

    public CircleColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleColor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setColor(int color) {
        Drawable drawable = getBackground();
        if (drawable == null || !(drawable instanceof CircleTextDrawable)) {
            return;
        }
        CircleTextDrawable circleTextDrawable = ((CircleTextDrawable) drawable);
        // The paint is changed in place, and invalidate asks for a redraw so the new colour shows.
        circleTextDrawable.paint.setColor(color);
        invalidate();
    }

    public void setColorEnabled(boolean enabled) {

        if (enabled) {
            // Each call creates a new drawable, so a colour set earlier is not carried over.
            ViewCompat.setBackground(this, new CircleTextDrawable(getContext()));
        } else {
            ViewCompat.setBackground(this, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are set only when the size has changed and is non-empty.
        if (changed && right-left>0 && bottom-top>0) {
            Drawable drawable = getBackground();
            if (drawable == null || !(drawable instanceof CircleTextDrawable)) {
                return;
            }
            CircleTextDrawable circleTextDrawable = ((CircleTextDrawable) drawable);
            // Bounds are in the view's own coordinates: a 100 by 100 view with 10 padding on each
            // side gives 10, 10, 90, 90.
            circleTextDrawable.setBounds(getPaddingLeft(),getPaddingTop(),right-left-getPaddingRight(),bottom-top-getPaddingBottom());
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        imageResId = resId;
    }

}
