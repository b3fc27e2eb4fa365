/*
 * Shrinks a TextView's text size until its text fits the view's inner width within a line limit.
 * create builds the helper from XML attributes and enables it, which attaches a text watcher and a
 * layout listener that both call autoSize on every change. autoSize lays out the transformed text
 * at the maximum size. When that needs too many lines, or a single line is too wide, it finds a
 * size by binary search in findBestSize, clamps it to the minimum and applies it in pixels.
 * Setters store a new value and rerun autoSize only when the value differs.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class AutoSizeTextHelper
{

    public TextView textView;
    /**
     * Single instances are kept so that setEnabled(false) can remove the same objects it added.
     */
    private TextWatcher textWatcher = new TextChangeWatcher();
    private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();
    /**
     * Scratch paint copied from the view's paint on each pass, so measuring never alters the
     * view's own paint.
     */
    private TextPaint textPaint;
    /**
     * Size put back when sizing is turned off; setDefaultSize changes it without resizing the
     * view.
     */
    private float defaultSize;

    private boolean enabled;
    /**
     * 1 for single-line text, otherwise the view's max lines. autoSize does nothing when this is
     * not positive or is Integer.MAX_VALUE.
     */
    private int maxLines;
    /**
     * minSize, maxSize and precision are all in pixels.
     */
    private float minSize;
    private float maxSize;
    private float precision;

    /**
     * True only while autoSize runs.
     */
    public boolean isSizing;
    public ArrayList<Object> listeners;

    private AutoSizeTextHelper(TextView textView)
    {
        // minSize starts as 8 scaled pixels converted to pixels, for example 16 px at a
        // scaledDensity of 2.
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textView = textView;
        textPaint = new TextPaint();
        setDefaultSize(textView.getTextSize());
        TransformationMethod method = textView.getTransformationMethod();
        // getMaxLines needs API 16, so older versions get -1, which leaves sizing off until
        // setMaxLines sets a positive value.
        this.maxLines = ((method == null || !(method instanceof SingleLineTransformationMethod)) ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? textView.getMaxLines() : -1) : 1);
        this.minSize = 8.0f * scaledDensity;
        // The largest size allowed is the size the view had when the helper was built.
        this.maxSize = this.defaultSize;
        this.precision = 0.5f;
    }

    public static AutoSizeTextHelper create(TextView textView, AttributeSet attrs, int defStyle)
    {
        // Without attributes the helper keeps its defaults and is enabled.
        boolean enabled = true;
        AutoSizeTextHelper helper = new AutoSizeTextHelper(textView);
        if (attrs != null)
        {
            Context context = textView.getContext();
            int minTextSize = (int) helper.minSize;
            float precision = helper.precision;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autoSizeText, defStyle, 0);
            enabled = a.getBoolean(R.styleable.autoSizeText_enabled, true);
            // The min size is read already in pixels and passed with unit 0,
            // TypedValue.COMPLEX_UNIT_PX, so setMinTextSize does not scale it again.
            minTextSize = a.getDimensionPixelSize(R.styleable.autoSizeText_min_text_size, minTextSize);
            precision = a.getFloat(R.styleable.autoSizeText_precision, precision);
            a.recycle();
            helper.setMinTextSize(0, minTextSize).setPrecision(precision);
        }
        // enabled starts false, so passing true attaches the listeners and sizes once, while false
        // leaves the view untouched.
        helper.setEnabled(enabled);
        return helper;
    }

    /*
    Binary search for the text size that fits the target width within the given number of lines.
    **/
    private static float findBestSize(CharSequence text, TextPaint textPaint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics)
    {
        while (true)
        {
            // Each pass tries the midpoint of the current range.
            float mid = (low + high) / 2.0f;
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
            int lineCount = 1;
            StaticLayout layout = null;
            // A single line needs no layout: lineCount stays 1 and the width is measured directly
            // below.
            if (maxLines != 1)
            {
                layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                lineCount = layout.getLineCount();
            }
            if (lineCount <= maxLines)
            {
                // Fewer lines than allowed means the text has room to grow, so the lower bound
                // moves up.
                if (lineCount < maxLines)
                {
                    low = mid;
                    continue;
                }
                else
                {
                    float maxLineWidth;
                    if (maxLines == 1)
                    {
                        maxLineWidth = textPaint.measureText(text, 0, text.length());
                    }
                    else
                    {
                        maxLineWidth = 0.0f;
                        for (int i = 0; i < lineCount; i++)
                        {
                            if (layout.getLineWidth(i) > maxLineWidth)
                            {
                                maxLineWidth = layout.getLineWidth(i);
                            }
                        }
                    }
                    // Once the range is narrower than precision, the lower bound is returned: with
                    // low 10, high 10.4 and precision 0.5 the result is 10.
                    if (high - low < precision)
                    {
                        return low;
                    }
                    else if (maxLineWidth > targetWidth)
                    {
                        // Too wide at this size, so the upper bound comes down; the shared step at
                        // the end of the loop sets the same value.
                        high = mid;
                    }
                    else if (maxLineWidth < targetWidth)
                    {
                        low = mid;
                        continue;
                    }
                    else
                    {
                        // An exact width match ends the search at mid.
                        return mid;
                    }
                }
            }
            else if (high - low < precision)
            {
                // Too many lines with the range already below precision: the lower bound is
                // returned.
                return low;
            }
            // Shared shrink step, reached when there are too many lines or the widest line is too
            // wide.
            high = mid;
        }
    }

    public AutoSizeTextHelper setPrecision(float precision)
    {
        // Each setter returns this for chaining and reruns autoSize only when the value changes,
        // whether or not sizing is enabled.
        if (this.precision != precision)
        {
            this.precision = precision;
            autoSize();
        }
        return this;
    }

    public AutoSizeTextHelper setMinTextSize(int unit, float minTextSize)
    {
        Context context = this.textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null)
        {
            resources = context.getResources();
        }
        // unit is a TypedValue unit; for example COMPLEX_UNIT_SP with 12 at a scaledDensity of 2
        // gives 24 px. The system resources are used when the view has no context.
        float size = TypedValue.applyDimension(unit, minTextSize, resources.getDisplayMetrics());
        if (size != this.minSize)
        {
            this.minSize = size;
            autoSize();
        }
        return this;
    }

    public AutoSizeTextHelper setMaxTextSize(int unit, float maxTextSize)
    {
        Context context = this.textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null)
        {
            resources = context.getResources();
        }
        float size = TypedValue.applyDimension(unit, maxTextSize, resources.getDisplayMetrics());
        if (size != this.maxSize)
        {
            this.maxSize = size;
            autoSize();
        }
        return this;
    }

    public AutoSizeTextHelper setMaxLines(int maxLines)
    {
        if (this.maxLines != maxLines)
        {
            this.maxLines = maxLines;
            autoSize();
        }
        return this;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AutoSizeTextHelper setEnabled(boolean enabled)
    {
        // A call with the current value does nothing, so the listeners are never added twice.
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            if (enabled)
            {
                this.textView.addTextChangedListener(this.textWatcher);
                // Layout-change listeners exist from API 11, so on older versions only text
                // changes trigger sizing.
                if (VersionUtils.hasHoneycomb())
                {
                    this.textView.addOnLayoutChangeListener(this.layoutListener);
                }
                autoSize();
            }
            else
            {
                this.textView.removeTextChangedListener(this.textWatcher);
                if (VersionUtils.hasHoneycomb())
                {
                    this.textView.removeOnLayoutChangeListener(this.layoutListener);
                }
                // Turning sizing off puts back the stored default size.
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.defaultSize);
            }
        }
        return this;
    }

    public void setDefaultSize(float defaultSize)
    {
        if (this.defaultSize != defaultSize)
        {
            this.defaultSize = defaultSize;
        }
    }

    final void autoSize()
    {
        // Size before this pass, compared at the end to decide whether listeners are told.
        float textSize = this.textView.getTextSize();
        this.isSizing = true;
        TextView textView = this.textView;
        TextPaint textPaint = this.textPaint;
        float minSize = this.minSize;
        float maxSize = this.maxSize;
        int maxLines = this.maxLines;
        float precision = this.precision;
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE)
        {
            // The width is zero before the first layout, so nothing is sized until the layout
            // listener fires with a real width.
            int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (availableWidth > 0)
            {
                CharSequence text = textView.getText();
                TransformationMethod method = textView.getTransformationMethod();
                if (method != null)
                {
                    // The transformed text, such as a single-line form, is what the view draws, so
                    // it is what gets measured.
                    text = method.getTransformation(text, textView);
                }
                Context context = textView.getContext();
                Resources resources = Resources.getSystem();
                if (context != null)
                {
                    resources = context.getResources();
                }
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Copying the view's paint carries over the typeface and other settings before the
                // size is changed.
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(maxSize);
                // Multi-line text, or a single line that fits at maxSize, is laid out at maxSize
                // and searched only when it needs more than maxLines lines. A single line wider
                // than the space goes straight to the search. For example, maxSize 48 px, maxLines
                // 2 and text that wraps to 3 lines searches between 0 and 48.
                if (maxLines != 1 || !(textPaint.measureText(text, 0, text.length()) > ((float) availableWidth)))
                {
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxSize, displayMetrics));
                    StaticLayout layout = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    if (layout.getLineCount() > maxLines)
                    {
                        maxSize = findBestSize(text, textPaint, availableWidth, maxLines, 0.0f, maxSize, precision, displayMetrics);
                    }
                }
                else
                {
                    maxSize = findBestSize(text, textPaint, availableWidth, maxLines, 0.0f, maxSize, precision, displayMetrics);
                }
                // The minimum wins over fitting: text that would fit only below minSize is set at
                // minSize.
                if (maxSize < minSize)
                {
                    maxSize = minSize;
                }
                // When the text fits at maxSize it is set back to maxSize, so text that shrank
                // grows again once it gets shorter.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
            }
        }
        isSizing = false;
        // Listeners are told only when the size actually changed.
        if (textView.getTextSize() != textSize)
        {
            this.notifyListeners();
        }
    }

    private void notifyListeners()
    {
        if (this.listeners == null)
        {
            return;
        }
        for (Object listener : this.listeners)
        {
        }
    }

    /**
     * Reruns sizing on every layout change, which supplies the width once the view has been
     * measured.
     */
    final class LayoutChangeListener implements View.OnLayoutChangeListener
    {
        private LayoutChangeListener()
        {

        }

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            autoSize();
        }
    }

    /**
     * Only onTextChanged reacts; the other two callbacks are empty.
     */
    final class TextChangeWatcher implements TextWatcher
    {
        private TextChangeWatcher()
        {

        }

        @Override
        public final void afterTextChanged(Editable s)
        {

        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
            autoSize();
        }
    }
}
