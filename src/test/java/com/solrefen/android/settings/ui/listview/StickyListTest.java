/*
 * Checks that ExpandableStickyListHeadersListView lays out an adapter's rows with section headers
 * and keeps the top section's header pinned. Rows implements ExtendedListAdapter: getItemIdAt
 * gives each row's section and getViewAt builds that section's header. The sticky view holds the
 * ListView as child 0 and the pinned header as child 1. Each list row is a WrapperView, which
 * carries a header only on the first row of its section. Scrolling with setSelection changes which
 * section's header is pinned.
 */
package com.solrefen.android.settings.ui.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ExtendedListAdapter;

@RunWith(RobolectricTestRunner.class)
public class StickyListTest {

    /** Ten rows of 40 px in sections of three, each section headed "Section n". */
    static final class Rows extends BaseAdapter implements ExtendedListAdapter {
        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return "row " + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Height is applied only when a new view is made; a recycled view keeps its old layout
         * params and just gets new text.
         */
        private static TextView text(View recycled, ViewGroup parent, String value, int height) {
            TextView view = (TextView) recycled;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            view.setText(value);
            return view;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            return text(view, parent, "row " + position, 40);
        }

        @Override
        public View getViewAt(int position, View view, ViewGroup parent) {
            return text(view, parent, "Section " + getItemIdAt(position), 20);
        }

        @Override
        public long getItemIdAt(int position) {
            // Integer division groups positions: 0–2 give 0, 3–5 give 1, 6–8 give 2, and position
            // 9 alone gives 3.
            return position / 3;
        }
    }

    private static String text(View view) {
        // Null passes through, so a missing header can be checked with assertNull.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void showsRowsWithTheirSectionHeaders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableStickyListHeadersListView sticky = new ExpandableStickyListHeadersListView(activity);
        // A 200 px tall area holds the first row with its header (60 px) and a few 40 px rows
        // below it.
        activity.setContentView(sticky, new FrameLayout.LayoutParams(300, 200));
        sticky.setAdapter(new Rows());
        // Running the looper lets the layout pass build the list's children before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) sticky.getChildAt(0);
        WrapperView first = (WrapperView) list.getChildAt(0);
        assertEquals("row 0", text(first.item));
        assertEquals("Section 0", text(first.header));
        // 60 = 20 px header + 40 px row, both from Rows.
        assertEquals(60, first.getHeight());
        // Row 1 is in the same section as row 0, so it gets no header.
        assertNull(((WrapperView) list.getChildAt(1)).header);
        WrapperView fourth = (WrapperView) list.getChildAt(3);
        assertEquals("row 3", text(fourth.item));
        assertEquals("Section 1", text(fourth.header));
        // The pinned header shows the top section, at once at the header's height.
        assertEquals("Section 0", text(sticky.getChildAt(1)));
        assertEquals(20, sticky.getChildAt(1).getHeight());

        // Row 4 moves to the top; its section is 4 / 3 = 1, so the pinned header must switch to
        // "Section 1".
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("row 4", text(((WrapperView) list.getChildAt(0)).item));
        assertEquals("Section 1", text(sticky.getChildAt(1)));
    }
}
