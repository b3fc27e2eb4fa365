/*
 * Hands text fitting to an AutoSizeTextHelper made in each constructor, and forwards to it every
 * later change of text size and line limit made from outside.
 */
package com.solrefen.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.AutoSizeTextHelper;

/**
 * A TextView that shrinks its text to fit its width within its maximum line count.
 */
public class AutofitTextView extends TextView {
    /**
     * Null while TextView's constructor runs, which is why all three overrides check it.
     */
    private AutoSizeTextHelper helper;

    public AutofitTextView(Context context) {
        super(context);
        helper = AutoSizeTextHelper.create(this, null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = AutoSizeTextHelper.create(this, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = AutoSizeTextHelper.create(this, attrs, defStyle);
    }

    /**
     * A size set from outside becomes the size the text starts from, returns to and is fitted
     * below; the helper's own fitting passes are left alone. TextView's constructor calls here
     * before the helper exists.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (helper != null && !helper.isSizing) {
            // The default size is in pixels, converted from the caller's unit: 20 sp at a scaled
            // density of 2 gives 40 px; the maximum keeps the caller's unit.
            helper.setDefaultSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
            helper.setMaxTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (helper != null) {
            // Passed on so that fitting uses the same line limit TextView now keeps.
            helper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (helper != null) {
            helper.setMaxLines(maxLines);
        }
    }
}
