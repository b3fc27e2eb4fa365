/*
 * Shows a single row of emojis without grid lines. Its column count is set to the number of emojis
 * given, and its width is capped at emojiSize per column.
 */
package com.solrefen.android.emoji.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrefen.botmarket.R;

/**
 * Control that contains multiple emojis
 */
public class EmojiMiniPreview extends EmojiGridView {
	private int emojiSize;

	public EmojiMiniPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawGridLines = false;
		this.emojiSize = (int) context.getResources().getDimension(R.dimen.emojiMiniPreviewSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, an emojiSize of 40 px with 6 columns gives an ideal width of 240 px; the
		// smaller of that and the offered width is passed as an exact spec.
		int idealWidth = (int) Math.ceil(emojiSize * columns);
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec), idealWidth), MeasureSpec.EXACTLY),
				heightMeasureSpec 
				+ this.getPaddingTop() 
				+ this.getPaddingBottom());
	}
	
	@Override
	public void setEmojies(String[] chars) {
		if (chars != null) { 
			// With columns equal to the item count, the parent's setEmojies works out exactly one
			// row.
			this.columns = chars.length;
		}
		super.setEmojies(chars);
	}

	

}
