/*
 * An ImageButton with the same ripple behaviour as RippleButton: size, touches and drawing go to a
 * RippleViewHelper, and the ripple is painted after the image. Unlike RippleButton, touches reach
 * the helper only while the view is focusable.
 */
package com.solrefen.android.ui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

@SuppressLint({"ClickableViewAccessibility"})
public class RippleImageButton extends ImageButton {
    private RippleViewHelper helper;

    public RippleImageButton(Context context) {
        this(context, null);
    }

    public RippleImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The superclass handles the event first, so clicks work whether or not a ripple is drawn.
        boolean superHandled = super.onTouchEvent(event);
        // When the view isn't focusable the helper is skipped. No ripple starts, and the result is
        // exactly what the superclass returned.
        if (isFocusable()) {
            return this.helper.onTouch(this, event, superHandled);
        }
        return superHandled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            this.helper.drawRipple(canvas);
        }
    }
}
