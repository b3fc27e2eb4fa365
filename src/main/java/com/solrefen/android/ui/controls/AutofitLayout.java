/*
 * A frame layout that attaches an auto-size text helper to each child as it is added. Three XML
 * attributes configure every helper: whether fitting is on, a minimum text size and a precision.
 * Constructors read these once, and addView applies them to each new helper. Helpers are kept in a
 * weak map keyed by their view, so a helper stays reachable only while its view is.
 */
package com.solrefen.android.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.WeakHashMap;

import com.solrefen.botmarket.R;
import unnamed.AutoSizeTextHelper;

public class AutofitLayout extends FrameLayout {
    private float minSize;
    private float precision;
    private boolean autofitEnabled;
    private WeakHashMap<View, AutoSizeTextHelper> autofitHelpers = new WeakHashMap<>();

    public AutofitLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }


    /**
     * A value of -1 means unset and is skipped in addView. minSize is read in pixels.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int minSize;
        float precision;
        boolean enabled;
        if (attrs != null) {
            // Style defaults come from defStyleAttr, and the array is recycled once the three
            // values are read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autofit_layout, defStyleAttr, 0);
            enabled = a.getBoolean(R.styleable.autofit_layout_enabled, true);
            minSize = a.getDimensionPixelSize(R.styleable.autofit_layout_min_text_size, -1);
            precision = a.getFloat(R.styleable.autofit_layout_precision, -1);
            a.recycle();
        }
        else {
            // Without attributes the defaults are the same as the XML defaults: enabled, and both
            // sizes unset.
            enabled=true;
            minSize=-1;
            precision=-1;
        }
        this.autofitEnabled = enabled;
        this.minSize = minSize;
        this.precision = precision;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child must be a TextView; any other view makes this cast throw ClassCastException
        // after it has already been added.
        TextView textView = (TextView) child;
        AutoSizeTextHelper textHelper=AutoSizeTextHelper.create(textView,null,0).setEnabled(autofitEnabled);
        // Values of zero or below, including the -1 for unset, leave the helper's own default in
        // place.
        if(precision>0){
            textHelper.setPrecision(precision);
        }
        if(minSize>0){
            textHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX,minSize);
        }
        autofitHelpers.put(textView,textHelper);

    }
}
