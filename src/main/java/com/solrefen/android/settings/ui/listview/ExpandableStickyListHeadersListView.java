/*
 * A sticky-header list view that wraps each adapter passed to setAdapter in a RecyclingAdapter
 * before handing it to the parent view. It keeps the wrapper and a replaceable AnimExecutor, which
 * defaults to an empty anonymous implementation.
 */
package com.solrefen.android.settings.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ExtendedListAdapter;
import unnamed.RecyclingAdapter;

public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {
    AnimExecutor animExecutor = new AnimExecutor(){};
    RecyclingAdapter adapterWrapper;


    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExtendedListAdapter adapter) {
        // The reference is kept so this view can reach the wrapper it passed to the parent.
        adapterWrapper = new RecyclingAdapter(adapter);
        super.setAdapter(adapterWrapper);
    }

    public void setAnimExecutor(AnimExecutor animExecutor) {
        this.animExecutor = animExecutor;
    }

    public interface AnimExecutor {

    }
}
