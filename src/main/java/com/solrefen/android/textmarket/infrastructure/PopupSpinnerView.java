/*
 * Shows a fresh modal ListPopupWindow anchored to the view on each tap, built from the items and
 * icons arrays set beforehand. The rows come from an ArrayAdapter over the item layout with each
 * row's icon as its left compound drawable, and a tapped row closes the popup before its position
 * reaches the listener from setOnItemClickListener. setOpenDropDown(false), or items left null,
 * sends the tap to the regular click handling instead.
 */
package com.solrefen.android.textmarket.infrastructure;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * A text view that opens a drop-down of label and icon rows when tapped. Each row is the item
 * layout, a TextView, with its icon on the left. With the drop-down turned off, a tap goes to the
 * view's own click listener instead.
 */
public class PopupSpinnerView extends TextView {

    /**
     * Passed to ArrayAdapter without a text field id, so the layout's root must itself be a
     * TextView; ArrayAdapter fails otherwise.
     */
    private int viewLayoutResID;
    /**
     * 0 keeps the popup's default background.
     */
    private int popupBackgroundResId;
    private String[] items;
    private int[] icons;
    private AdapterView.OnItemClickListener onItemClickListener;
    private boolean openDropDown = true;

    public PopupSpinnerView(Context context) {
        super(context);
        // A tap must reach performClick, which opens the popup; the other constructors do the
        // same.
        setClickable(true);
    }

    public PopupSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public PopupSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setViewLayoutResID(int viewLayoutResID) {
        this.viewLayoutResID = viewLayoutResID;
    }

    public void setPopupBackgroundResId(int popupBackgroundResId) {
        this.popupBackgroundResId = popupBackgroundResId;
    }

    /**
     * icons[i] is drawn beside items[i]; a row without an icon entry shows its label alone.
     */
    public void setItems(String[] items, int[] icons) {
        this.items = items;
        this.icons = icons;
    }

    /**
     * Gets the position of the tapped row in the items array.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOpenDropDown(boolean openDropDown) {
        this.openDropDown = openDropDown;
    }

    @Override
    public boolean performClick() {
        if (!openDropDown || items == null) {
            return super.performClick();
        }
        // A new window each tap, so changes to the items or icons show on the next tap.
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        if (popupBackgroundResId != 0) {
            popup.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), popupBackgroundResId));
        }
        popup.setAdapter(new ArrayAdapter<String>(getContext(), viewLayoutResID, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Icon 0 clears the drawable; with 5 items and 3 icons, rows at positions 3 and 4
                // show text only.
                row.setCompoundDrawablesWithIntrinsicBounds(position < icons.length ? icons[position] : 0, 0, 0, 0);
                return row;
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so the popup is already gone when the listener
                // runs.
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        popup.show();
        // Returns true without calling super, so the view's own click listener is not called while
        // the drop-down is in use.
        return true;
    }
}
