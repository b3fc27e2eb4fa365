/*
 * A ScrollView that reports scroll and overscroll events to one listener and can be frozen. While
 * scrollingEnabled is false it ignores touches, passing them on, and suppresses scroll callbacks.
 */
package com.solrefen.android.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Smooth Emoji Scrolling.
 */
public class ScrollViewWithNotifier extends ScrollView {

    public interface ScrollListener {
        void onScrolled();

        void onOverScrolled();
    }

    /**
     * Starts as a no-op so the callbacks need no null check; setScrollListener stores whatever it
     * is given, so callers pass a non-null listener.
     */
    private ScrollListener scrollListener = NO_OP_LISTENER;
    private boolean scrollingEnabled = true;

    public ScrollViewWithNotifier(Context context) {
        super(context);
    }

    public ScrollViewWithNotifier(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollingEnabled) {
            // When disabled, both the superclass handling and the listener are skipped, so
            // programmatic scrolls go unreported.
            super.onScrollChanged(l, t, oldl, oldt);
            scrollListener.onScrolled();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (scrollingEnabled) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            scrollListener.onOverScrolled();
        }
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            // Returning false here and in onTouchEvent leaves the gesture to children or parents
            // instead of scrolling.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    private static final ScrollListener NO_OP_LISTENER = new ScrollListener() {
        @Override
        public final void onScrolled() {}
        @Override
        public final void onOverScrolled() {}
    };

}
