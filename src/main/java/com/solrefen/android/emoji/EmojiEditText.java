/*
 * An editable text field whose every setText call replaces emoji in the text with emoji spans.
 */
package com.solrefen.android.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solrefen.graphics.providers.TypefaceStore;

import unnamed.EmojiParser;

/**
 * EditText that supports Emojis.
 */
public class EmojiEditText extends EditText {

	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
        TypefaceStore.init();
		// The buffer type argument is dropped in favour of SPANNABLE so the spans are kept.
		super.setText(EmojiParser.addDefaultEmojiSpans(text),
			BufferType.SPANNABLE);
	}
}
