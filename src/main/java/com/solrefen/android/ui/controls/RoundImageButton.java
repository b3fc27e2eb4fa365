/*
 * A circular ImageButton whose background is built in code: a state list chooses a pressed or a
 * normal oval, each optionally drawn over a shadow drawable. init sets defaults, lets XML
 * attributes override them, then builds the background. Setters for colors, shadow, type and
 * shadow resource rebuild it when they change a value. onMeasure ignores the parent's constraints
 * and gives the view a fixed square size chosen by type and shadow.
 */
package com.solrefen.android.ui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solrefen.botmarket.R;

public class RoundImageButton extends ImageButton {
    /**
     * Whether a shadow layer is drawn under the oval; it also enlarges the measured size.
     */
    protected boolean shadow;
    protected int normalColor;
    protected int pressedColor;
    /**
     * Size class: 0 is normal, 1 is mini, and any other value uses the fallback size.
     */
    protected int type;
    /**
     * Drawable resource id for the shadow; 0 selects the built-in round_button_shadow.
     */
    protected int customShadowResId;

    public RoundImageButton(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure runs, but its result is replaced, so the view is always square
        // whatever size the specs ask for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size;
        if (this.type == 0) {
            size = getDimensionRes(R.dimen.roundButtonSizeNormal);
        } else if (this.type == 1) {
            size = getDimensionRes(R.dimen.roundButtonSizeMini);
        } else {
            size = getDimensionRes(R.dimen.roundButtonSizeFallback);
        }
        if (this.shadow) {
            // The shadow takes room on both sides. If the normal size were 56 px and the shadow 4
            // px, the view would measure 64 px.
            size += getDimensionRes(R.dimen.roundButtonShadow) * 2;
        }
        setMeasuredDimension(size, size);
    }

    public void init(Context context, AttributeSet attrs) {
        this.normalColor = getColorRes(R.color.roundButtonNormal);
        this.pressedColor = getColorRes(R.color.roundButtonPressed);
        // Defaults come first, so a view built in code or without these attributes still gets a
        // normal-size button with a shadow.
        this.type = 0;
        this.shadow = true;
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        updateBackground();
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = obtainAttributes(context, attrs, R.styleable.RoundImageButton);
        if (typedArray != null) {
            // The finally block recycles the TypedArray even if a read throws.
            try {
                this.normalColor = typedArray.getColor(R.styleable.RoundImageButton_colorNormal, getColorRes(R.color.roundButtonNormal));
                this.pressedColor = typedArray.getColor(R.styleable.RoundImageButton_colorPressed, getColorRes(R.color.roundButtonPressed));
                this.shadow = typedArray.getBoolean(R.styleable.RoundImageButton_shadow, true);
                this.type = typedArray.getInt(R.styleable.RoundImageButton_type, 0);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Takes a color resource id and resolves it, while setColorNormal takes a color value
     * directly.
     */
    public void setNormalColor(int colorRes) {
        this.normalColor = getColorRes(colorRes);
        updateBackground();
    }

    public void setPressedColor(int colorRes) {
        this.pressedColor = getColorRes(colorRes);
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // A state list uses the first entry that matches, and the empty state set matches every
        // state, so the pressed entry must come first.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createDrawable(this.pressedColor));
        drawable.addState(new int[0], createDrawable(this.normalColor));
        setBackgroundCompat(drawable);
    }

    private Drawable createDrawable(int color) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(color);
        if (!this.shadow) {
            return oval;
        }
        // Layers draw in array order, so the shadow is painted first and the oval sits on top.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{getResources().getDrawable(this.customShadowResId != 0 ? this.customShadowResId : R.drawable.round_button_shadow), oval});
        int shadowInset;
        if (this.type == 0) {
            shadowInset = getDimensionRes(R.dimen.roundButtonShadow);
        } else {
            shadowInset = getDimensionRes(R.dimen.roundButtonShadowMini);
        }
        // Shrinks layer 1, the oval, by the inset on all four sides so the shadow shows around it.
        // Every type except 0 uses the smaller mini inset.
        layerDrawable.setLayerInset(1, shadowInset, shadowInset, shadowInset, shadowInset);
        return layerDrawable;
    }

    public void setCustomShadowResourceId(int resId) {
        this.customShadowResId = resId;
        updateBackground();
    }

    protected static TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] styleable) {
        // Default style attribute and style resource are both 0, so values come only from the
        // attribute set and the theme.
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

    protected final int getColorRes(int resId) {
        return getResources().getColor(resId);
    }

    protected final int getDimensionRes(int resId) {
        // getDimensionPixelSize returns whole pixels, so the size arithmetic stays in ints.
        return getResources().getDimensionPixelSize(resId);
    }

    @SuppressLint({"NewApi"})
    private void setBackgroundCompat(Drawable drawable) {
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    protected int getMarginBottom() {
        int margin = 0;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only margin-aware layout params carry a bottom margin; anything else gives 0.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return margin;
    }

    public int getColorNormal() {
        return this.normalColor;
    }

    public void setColorNormal(int color) {
        // The background is rebuilt only when the color actually changes.
        if (color != this.normalColor) {
            this.normalColor = color;
            updateBackground();
        }
    }

    public int getColorPressed() {
        return this.pressedColor;
    }

    public void setColorPressed(int color) {
        if (color != this.pressedColor) {
            this.pressedColor = color;
            updateBackground();
        }
    }

    public void setShadow(boolean hasShadow) {
        if (hasShadow != this.shadow) {
            this.shadow = hasShadow;
            updateBackground();
        }
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        // The type also chooses the shadow inset in createDrawable, so a change rebuilds the
        // background.
        if (type != this.type) {
            this.type = type;
            updateBackground();
        }
    }
}
