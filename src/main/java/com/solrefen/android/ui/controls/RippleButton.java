/*
 * A Button that draws a touch ripple over its own content by passing its size, touch events and
 * canvas to a RippleViewHelper made in the constructor. The helper needs each size change before a
 * press, because the largest radius comes from the width and height.
 */
package com.solrefen.android.ui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

@SuppressLint({"ClickableViewAccessibility"})
public class RippleButton extends Button {
    private RippleViewHelper helper;

    public RippleButton(Context context) {
        this(context, null);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.helper = new RippleViewHelper(this, attrs);
    }

    public void setRippleColor(int color, float alpha) {
        this.helper.setRippleColor(color, alpha);
    }

    public void setHover(boolean enable) {
        this.helper.hover = enable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.helper.setSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs first so normal click handling always happens; the helper gets
        // that result and may turn false into true so the rest of the gesture still arrives.
        return this.helper.onTouch(this, event, super.onTouchEvent(event));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit mode is the layout preview, where the ripple is left out.
        if (!isInEditMode()) {
            this.helper.drawRipple(canvas);
        }
    }
}
