/*
 * Wraps a ListView in a frame and lays one extra header view over its top edge. Each scroll
 * callback passes the first visible position to updateHeader, which asks the wrapped adapter for
 * that position's section id, rebuilds the pinned header only when the id changes, and shifts it
 * up as the next section's WrapperView row arrives. The data observer and setAdapter clear
 * headerId, which forces the next pass to rebuild the header even for the same id.
 */
package com.solrefen.android.settings.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import unnamed.ExtendedListAdapter;
import unnamed.ListAdapterBase;
import unnamed.SectionIndexAdapter;

/**
 * A list whose rows are grouped in sections. Each section starts with its header
 * (ExtendedListAdapter.getViewAt, grouped by getItemIdAt), and the header of the top visible
 * section stays pinned at the top until the next section's header pushes it away.
 */
public class StickyListHeadersListView extends FrameLayout {
    /**
     * Built in code and added first, so the header added later is drawn above it by the frame.
     */
    private final ListView list;
    private ListAdapterBase adapter;
    private View header;
    /**
     * Id of the section the pinned header shows; null means it must be rebuilt on the next pass.
     */
    private Long headerId;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebind the pinned header on the next scroll or layout pass.
            headerId = null;
        }

        @Override
        public void onInvalidated() {
            headerId = null;
        }
    };

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        list = new ListView(context);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateHeader(firstVisibleItem);
            }
        });
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ExtendedListAdapter adapter) {
        if (this.adapter != null) {
            // Unhooks the old adapter so its later changes no longer reset headerId.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        // An adapter that is also a SectionIndexer keeps its sections for fast scrolling.
        this.adapter = adapter instanceof SectionIndexer
                ? new SectionIndexAdapter(getContext(), adapter)
                : new ListAdapterBase(getContext(), adapter);
        this.adapter.registerDataSetObserver(dataObserver);
        headerId = null;
        list.setAdapter(this.adapter);
    }

    private void updateHeader(int firstVisibleItem) {
        if (adapter == null || firstVisibleItem < 0 || firstVisibleItem >= adapter.getCount()) {
            if (header != null) {
                removeView(header);
                header = null;
            }
            headerId = null;
            return;
        }
        // Rows of the same section share this id, so scrolling within a section skips the rebuild
        // below and only moves the header.
        long id = adapter.getItemIdAt(firstVisibleItem);
        if (headerId == null || headerId != id) {
            // The current header goes in as the recycled view; when the adapter rebinds and
            // returns that same view, it is neither removed nor added again.
            View view = adapter.getViewAt(firstVisibleItem, header, this);
            if (view != header) {
                if (header != null) {
                    removeView(header);
                }
                header = view;
                // At the height the adapter gives it, and laid out at once: this runs inside the list's layout.
                ViewGroup.LayoutParams params = header.getLayoutParams();
                addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
                // Full width exactly and at most the frame's height, so a tall header cannot
                // outgrow the list.
                measureChild(header, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
                header.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + header.getMeasuredWidth(), getPaddingTop() + header.getMeasuredHeight());
            }
            headerId = id;
        }
        // The first header below the top row pushes the pinned one up once it reaches it.
        int offset = 0;
        // Starts at child 1: child 0 is the top row, whose section the pinned header already
        // shows.
        for (int i = 1; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof WrapperView && ((WrapperView) child).header != null) {
                // Example: a 48 px header and a section header row whose top is at 30 give min(0,
                // 30 - 48) = -18, moving the pinned header up 18 px; at 48 or lower the offset
                // stays 0.
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        // When no visible row below the top one starts a section, offset stays 0 and the header
        // returns to its place.
        header.setTranslationY(offset);
    }
}
