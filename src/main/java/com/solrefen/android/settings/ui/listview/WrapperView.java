/*
 * Stacks an optional section header over a row's item view, both at the row's full width. update
 * swaps in only the views that changed, detaching each from any previous parent; onMeasure sums
 * their heights and onLayout places the header at the top and the item right under it.
 * StickyListHeadersListView reads the public header field to find where sections start.
 */
package com.solrefen.android.settings.ui.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list row: the row's item view, with its section header above it when the row starts a
 * section.
 */
public class WrapperView extends ViewGroup {
    /**
     * The row's own item view; replaced through update.
     */
    public View item;
    /**
     * Null when the row does not start a section.
     */
    public View header;

    public WrapperView(Context context) {
        super(context);
    }

    public void update(View item, View header) {
        if (this.item != item) {
            if (this.item != null) {
                removeView(this.item);
            }
            this.item = item;
            attach(item);
        }
        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header != null) {
                attach(header);
            }
        }
    }

    private void attach(View child) {
        // A recycled view may still sit in another wrapper.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        addView(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at exactly the given width, whatever mode the spec carries.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        if (header != null) {
            height += measureRow(header, childWidthSpec);
        }
        // A hidden (GONE) item takes no height, so only its header shows.
        if (item != null && item.getVisibility() != GONE) {
            height += measureRow(item, childWidthSpec);
        }
        setMeasuredDimension(width, height);
    }

    private static int measureRow(View child, int widthSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A fixed positive height is kept exactly; MATCH_PARENT, WRAP_CONTENT or zero let the
        // child take its natural height. Example: a 40 px header and a wrap-content item that
        // needs 72 px make a 112 px row.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        return child.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // top stays 0 without a header, so the item then starts at the row's top edge.
        int top = 0;
        if (header != null) {
            header.layout(0, 0, width, header.getMeasuredHeight());
            top = header.getMeasuredHeight();
        }
        if (item != null && item.getVisibility() != GONE) {
            item.layout(0, top, width, top + item.getMeasuredHeight());
        }
    }
}
