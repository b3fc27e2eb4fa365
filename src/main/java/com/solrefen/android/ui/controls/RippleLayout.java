/*
 * An ImageView that reads ripple settings from its XML attributes and prepares a Paint from them.
 * The settings are color, stroke width, maximum radius, duration, ripple count, ring factor and
 * style. All setup happens in init, which only the two constructors taking an AttributeSet call.
 * The one-argument constructor leaves every field at its Java default. In the layout preview no
 * attributes are read.
 */
package com.solrefen.android.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrefen.botmarket.R;

public class RippleLayout extends ImageView {
    private int color;
    private int delay;
    private int duration;
    private Paint paint;
    private float ringFactor;
    private int rippleCount;
    private int style;
    private float strokeWidth;
    private float maxRadius;

    public RippleLayout(Context context) {
        super(context);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Outside edit mode a null attribute set throws instead of falling back to defaults.
        if (!isInEditMode()) {
            if (attrs == null) {
                throw new IllegalArgumentException("Attributes should be provided to this view,");
            }
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.RippleLayout);
            this.color = typedArray.getColor(R.styleable.RippleLayout_color,
                    getResources().getColor(R.color.rippleLayoutColor));
            this.strokeWidth = typedArray.getDimension(R.styleable.RippleLayout_strokeWidth,
                    getResources().getDimension(R.dimen.rippleLayoutStrokeWidth));
            this.maxRadius = typedArray.getDimension(R.styleable.RippleLayout_radius,
                    getResources().getDimension(R.dimen.rippleLayoutRadius));
            this.duration = typedArray.getInt(R.styleable.RippleLayout_duration, 3000);
            this.rippleCount = typedArray.getInt(R.styleable.RippleLayout_rippleCount, 6);
            this.ringFactor = typedArray.getFloat(R.styleable.RippleLayout_ringFactor, 6.0f);
            this.style = typedArray.getInt(R.styleable.RippleLayout_rippleStyle, 0);
            // Recycling hands the TypedArray back to the system, so every read must come before
            // it.
            typedArray.recycle();
            // Gap between one ripple and the next. With the defaults, 3000 / 6 gives 500. Integer
            // division drops any remainder, and a ripple count of 0 throws ArithmeticException.
            this.delay = this.duration / this.rippleCount;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            // Style 0 paints filled circles, so the stroke width is forced to zero. Any other
            // value draws stroked rings with the attribute's width.
            if (this.style == 0) {
                this.strokeWidth = 0.0f;
                this.paint.setStyle(Paint.Style.FILL);
            } else {
                this.paint.setStyle(Paint.Style.STROKE);
            }
            this.paint.setColor(this.color);
        }
    }
}
