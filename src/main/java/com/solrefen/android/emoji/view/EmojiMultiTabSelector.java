/*
 * Shows a category's emojis, each drawn in the tone saved for its base emoji in
 * ToneSelectionPrefs. A long press opens a popup above the selected cell with the base emoji and
 * its tone variants. When the popup closes with a choice of the same base, the cell is updated,
 * the choice is saved, and selectCell reports it to the listener. Moving the selection, clearing
 * it, or detaching the view closes the popup. Clicks are reported only while no popup is showing.
 */
package com.solrefen.android.emoji.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solrefen.android.emoji.maps.EmojiCategory;

import java.util.Set;

import com.solrefen.botmarket.R;
import unnamed.EmojiParser;
import unnamed.EmojiPopup;
import unnamed.ScreenUtils;
import unnamed.ToneSelectionPrefs;

/**
 * Selector that can select from multiple emoji tone variants
 *
 */
public class EmojiMultiTabSelector extends EmojiSelector implements PopupWindow.OnDismissListener {

	private OnEmojiClickListener emojiSelectedListener;

	/**
	 * window used to show alternative emoji variants
	 */
	private final EmojiPopup popup;

	private int popupOffset;
	
	public EmojiMultiTabSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Turns the tone badge back on after EmojiSelector's constructor has turned it off.
		setShowToneHint(true);
        popup = new EmojiPopup(context);
        popup.setOnDismissListener(this);
        // A 5 dp gap, in pixels, between the popup's bottom and the selected cell.
        popupOffset = (int) (5 * ScreenUtils.getDensity(context));
	}

	public EmojiMultiTabSelector(Context context, int emojiWidth, int emojiHeight, OnEmojiClickListener listener) {
		// With null attributes and columns still 0, setUpGrid allocates nothing during
		// construction. The call below sizes the grid once columns and rows are set.
		this(context, null);
		this.emojiSelectedListener = listener;
		this.columns =  emojiWidth;
		this.rows = emojiHeight;
		setUpGrid(context, null);
	}

    @Override
    public final void selectCell(int col, int row) {
        super.selectCell(col, row);
        if (popup == null || !popup.isShowing()) {
        	// notify of click only after popup has been dismissed
        	emojiSelectedListener.onEmojiClicked(getSelectedEmoji());
        }
    }

	public void setOnEmojiItemSelected(OnEmojiClickListener listener) {
		this.emojiSelectedListener = listener;
	}

	@Override
    protected final void onSelectionChanged(Point oldSelection, Point newSelection) {
    	super.onSelectionChanged(oldSelection, newSelection);
    	dismissPopup();
    }

    /**
     * set up grid
     */
    @Override
    protected final void setUpGrid(Context context, AttributeSet attrs)  {
		// read the grid size from the xml attributes if given
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.emojiGrid, 0, 0);
			this.columns = a.getInt(R.styleable.emojiGrid_columns, -1);
			this.rows = a.getInt(R.styleable.emojiGrid_rows, -1);
			a.recycle();
		}
		
		if (this.columns > 0) {
			// one extra row
			this.cells = new String[this.columns][this.rows + 1];
		}
	}
	
	public void setEmojiCategory(EmojiCategory category) {
		// Emojis appear in the long-press map's key order, each replaced by the tone saved for it;
		// setEmojies then sets the row count.
		Set<String> baseEmojis = category.longPressMap.keySet();
		String[] emojies = new String[baseEmojis.size()];
		int i = 0;
		Context context = getContext();
        for (String baseEmoji : baseEmojis) {
            emojies[i++] = ToneSelectionPrefs.getSelectedTone(context, baseEmoji);
        }
		setEmojies(emojies);
	}
	
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopup();
    }

    @Override
    protected final void clearSelection() {
    	super.clearSelection();
    	dismissPopup();
    }

    private void dismissPopup() {
    	if (popup != null && popup.isShowing()) {
    		popup.dismiss();
    	}
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onLongPress(MotionEvent e) {
		// Calls the parent first so any registered long-click listener still fires.
		super.onLongPress(e);
		String selectedEmojiVariant = getSelectedEmoji();
    	String baseEmoji = EmojiParser.getBaseEmoji(selectedEmojiVariant);
		final String[] tones = EmojiParser.getToneVariants(baseEmoji);
		final int[] locationInScreen = new int[2];
		final int[]	locationInWindow = new int[2];
		getLocationOnScreen(locationInScreen);
		getLocationInWindow(locationInWindow);

		String[] popupEmojis = null;

		if (tones != null) {

			// Puts the base emoji first, followed by its variants; for example, 5 tones give a
			// 6-entry popup.
			popupEmojis = new String[1 + tones.length];
			// emoji variants does not include base emoji, so add to array
			int i = 0;
			popupEmojis[i++] = baseEmoji;
			for (String tone : tones) {
				popupEmojis[i++] = tone;
			}
		}

		if (popupEmojis != null) {
			// Cleared so onDismiss can tell whether the user picked anything.
			popup.selectedEmoji = null;
			popup.preview.setEmojies(popupEmojis);
			popup.preview.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setHeight(popup.preview.getMeasuredHeight());
			popup.setWidth(popup.preview.getMeasuredWidth());
			// show popup above this view.
			popup.showAtLocation(this, Gravity.TOP | Gravity.LEFT, 0, 0);
			// selectionRect is in view coordinates, so the window offset is added, and the popup
			// is lifted by its own height plus popupOffset to sit above the cell.
			popup.update((int)(selectionRect.left + locationInWindow[0]), (int)selectionRect.top + locationInWindow[1] - popup.getHeight() - popupOffset, -1, -1);
		}
    	
	}

	@Override
	public void onDismiss() {
		String selectedEmoji = popup.selectedEmoji;
		// Closing the popup without a choice changes nothing.
		if (TextUtils.isEmpty(selectedEmoji)) {
			return;
		}
		String selectedEmojiBase = EmojiParser.getBaseEmoji(selectedEmoji);
		String currentEmojiBase = EmojiParser.getBaseEmoji(getSelectedEmoji());
		// The choice is applied only if the selected cell still holds a variant of the same base
		// emoji, so a popup left over from another cell cannot overwrite it.
		if (!TextUtils.isEmpty(currentEmojiBase) && currentEmojiBase.equals(selectedEmojiBase)) {
			// update grid with this value
			setGridValue(selectedCell.x, selectedCell.y, selectedEmoji);
			
			// save the selected emoji to preferences
			ToneSelectionPrefs.saveSelectedTone(getContext(), selectedEmoji);			
			// The popup is closed by now, so selectCell passes the new value to the listener.
			selectCell(selectedCell.x, selectedCell.y);
		}
	}
}
