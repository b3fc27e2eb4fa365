/*
 * Shows an emoji mini preview in a popup and records the clicked emoji. The popup listens to the
 * preview's cells, so a click stores that emoji in selectedEmoji and dismisses the popup.
 * selectedEmoji stays null until the first click.
 */
package unnamed;

import android.content.Context;
import android.widget.PopupWindow;

import com.solrefen.android.emoji.view.EmojiGridView;
import com.solrefen.android.emoji.view.EmojiMiniPreview;

public final class EmojiPopup extends PopupWindow implements EmojiGridView.OnEmojiClickListener {
	
	/**
	 * Emoji preview shown in the popup
	 */
	public final EmojiMiniPreview preview;
	/**
	 * Selected emoji
	 */
	public String selectedEmoji;
	
	public EmojiPopup(Context context) {
		super(context);
		preview = new EmojiMiniPreview(context, null);
		// Bottom padding is 5 density-scaled pixels, for example 10 px at density 2.
		preview.setPadding(0, 0, 0, (int) (ScreenUtils.getDensity(context) * 5));
		preview.setOnCellClickedListener(this);
		setContentView(preview);
		setFocusable(true);
		setTouchable(true);
	}
	
	@Override
	public final  void onEmojiClicked (String unicode) {
		selectedEmoji = unicode;
		this.dismiss();
	}
	
	
}
