/*
 * Styled text view that adds emoji spans on setText, inheriting StyledTextView's app:font and
 * app:emboss handling.
 */
package com.solrefen.android.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.solrefen.graphics.providers.TypefaceStore;

import unnamed.EmojiParser;

/**
 * TextView that support Emojis.
 */
public class EmojiTextView extends StyledTextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
        TypefaceStore.init();
		// TypefaceStore is initialised on each call before the text is parsed, and the result is
		// always stored as spannable.
		super.setText(EmojiParser.addDefaultEmojiSpans(text),
			BufferType.SPANNABLE);
	}
}
