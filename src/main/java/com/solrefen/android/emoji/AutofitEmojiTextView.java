/*
 * An auto-fitting text view that turns its text into emoji spans on every setText. When inflated
 * from a layout, it also applies an app:font typeface and an optional embossed paint style from
 * app:emboss.
 */
package com.solrefen.android.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.solrefen.android.ui.controls.AutofitTextView;
import com.solrefen.graphics.providers.TypefaceStore;

import unnamed.EmojiParser;

/**
 * Autofit Text View for Emoji support
 */
public class AutofitEmojiTextView extends AutofitTextView {
	private static final String LOG_TAG = "AutofitEmojiTextView";

	public AutofitEmojiTextView(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public AutofitEmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public AutofitEmojiTextView(Context context, AttributeSet attrs,
		int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(final Context context, final AttributeSet attrs) {
		// Skipped in the layout editor preview, and in code-only construction where attrs is null.
		if (!isInEditMode()) {
			// Getting the default attributes
			if (attrs != null) {
				final String fontName = attrs.getAttributeValue(
						"http://schemas.android.com/apk/res-auto", "font");
				// support-compat declares app:font as a reference, so a layout names the font
				// through a string resource.
				final int fontNameRes = attrs.getAttributeResourceValue(
						"http://schemas.android.com/apk/res-auto", "font", 0);
				// A resource reference wins over the raw value: app:font="@string/x" loads the
				// typeface named by that string, while a plain text value is used directly; an
				// empty name keeps the default typeface.
				loadTypeface(context, fontNameRes != 0 ? context.getString(fontNameRes) : fontName);

                boolean isEmbossed = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "emboss",
                        false);
                if (isEmbossed) {
                    TextPaint textPaint = getPaint();
                    textPaint.setAntiAlias(true);
                    textPaint.setDither(true);
                    textPaint.setFakeBoldText(true);

                    // Emboss draws fake-bold grey text with a light shadow of radius 1, shifted
                    // one pixel to the left.
                    textPaint.setColor(Color.rgb(99, 99, 99));

                    textPaint.setShadowLayer(1.0f, -1.0f, 0.0f, Color.rgb(221, 221, 221));
                }
			}
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
        TypefaceStore.init();
		// The requested buffer type is ignored; text is always stored as spannable so the emoji
		// spans survive. TextView's own constructors call setText, so this also runs during
		// construction.
		super.setText(EmojiParser.addDefaultEmojiSpans(text),
			BufferType.SPANNABLE);
	}

	/**
	 * Loads the typeface named by the 'font' attribute.
	 */
	private boolean loadTypeface(final Context context,
			final String typefaceName) {
		if (!TextUtils.isEmpty(typefaceName)) {
			try {
					Typeface typeface = TypefaceStore.getTypeface(context, typefaceName);
					setTypeface(typeface);
			} catch (final Exception ex) {
				Log.e(LOG_TAG,"Could not get typeface: " + ex.getMessage());
				return false;
			}
		}
		return true;
	}
}
