/*
 * Drives the emoji picker, grid, parser and text view under Robolectric with native graphics, so
 * the views really measure and draw. Touches are sent as synthetic MotionEvents, and time is moved
 * forward by idling the main looper, so long presses fire without real waiting. The tests read the
 * package-private cells and cellWidth fields, which is why the class sits in the views' package.
 * One test swaps a private static field of EmojiParser by reflection and restores it.
 */
package com.solrefen.android.emoji.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.solrefen.android.emoji.EmojiTextView;
import com.solrefen.android.emoji.maps.EmojiCategory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AutoSizeTextDrawable;
import unnamed.EmojiParser;
import unnamed.EmojiPopup;
import unnamed.ToneSelectionPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiViewsTest {
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Down time and event time are both now; the event is recycled after dispatch because obtain
     * takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        // Runs posted work that falls due within the given time, such as the long-press check, on
        // the paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void categoryPickerShowsCategoryAndRemembersToneChosenOnLongPress() {
        final List<String> clicked = new ArrayList<>();
        EmojiMultiTabSelector picker = new EmojiMultiTabSelector(activity, 10, 2, new EmojiGridView.OnEmojiClickListener() {
            @Override
            public void onEmojiClicked(String emoji) {
                clicked.add(emoji);
            }
        });
        root.addView(picker);
        picker.setEmojiCategory(EmojiCategory.FLAGS);
        idle(10);
        // Switching to a category with more rows lays the grid out again at its new height.
        picker.setEmojiCategory(EmojiCategory.PEOPLE);
        idle(10);
        // Indexing is column first, then row: cells[4][0] is the fifth cell of the top row, the
        // cell the tap below hits.
        assertEquals("👍", picker.cells[0][0]);
        assertEquals("😀", picker.cells[4][0]);
        int cell = picker.cellWidth;
        assertTrue(cell > 0);
        // Two rows of square cells, so the height is twice the cell width.
        assertEquals(2 * cell, picker.getHeight());

        // A tap reports the cell's emoji.
        touch(picker, MotionEvent.ACTION_DOWN, cell * 4.5f, cell * 0.5f);
        touch(picker, MotionEvent.ACTION_UP, cell * 4.5f, cell * 0.5f);
        assertEquals("😀", clicked.get(0));

        // A long press on the toned thumb opens the popup with the base and its five tones.
        touch(picker, MotionEvent.ACTION_DOWN, cell * 0.5f, cell * 0.5f);
        // Idling past the long-press timeout fires the long press while the finger is still down;
        // the extra 200 ms is margin.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        touch(picker, MotionEvent.ACTION_UP, cell * 0.5f, cell * 0.5f);
        EmojiPopup popup = (EmojiPopup) shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EmojiMiniPreview preview = popup.preview;
        assertEquals("👍", preview.cells[0][0]);
        // Index 0 holds the bare emoji and index 5 the darkest tone, so index 2 below is the
        // second tone, 👍🏼.
        assertEquals("👍🏿", preview.cells[5][0]);

        // Picking the third variant closes the popup, puts it in the cell and reports it.
        int previewCell = preview.cellWidth;
        touch(preview, MotionEvent.ACTION_DOWN, previewCell * 2.5f, previewCell * 0.5f);
        touch(preview, MotionEvent.ACTION_UP, previewCell * 2.5f, previewCell * 0.5f);
        idle(10);
        assertFalse(popup.isShowing());
        assertEquals("👍🏼", picker.cells[0][0]);
        assertEquals("👍🏼", clicked.get(clicked.size() - 1));

        // The pick is remembered: a new picker shows the thumb in that tone.
        assertEquals("👍🏼", ToneSelectionPrefs.getSelectedTone(activity, "👍"));
        EmojiMultiTabSelector again = new EmojiMultiTabSelector(activity, 10, 2, null);
        again.setEmojiCategory(EmojiCategory.PEOPLE);
        // No idle is needed here: the stored tone is applied as soon as the category is set.
        assertEquals("👍🏼", again.cells[0][0]);
    }

    @Test
    public void gridTakesEmojiText() {
        EmojiGridView grid = new EmojiGridView(activity, 2, 3);
        // Each line fills one row, and a toned emoji or a flag takes a single cell although it
        // spans two code points: 👍🏽 lands at cells[1][0] and 🇫🇷 at cells[1][1].
        grid.setEmojiFromString("😀👍🏽🐶\n🍎🇫🇷⚽");
        assertEquals("👍🏽", grid.cells[1][0]);
        assertEquals("🇫🇷", grid.cells[1][1]);

        // The art text follows the cells drawn, empty cells left out; an emptied grid draws and
        // takes text without a crash.
        AutoSizeTextDrawable art = new AutoSizeTextDrawable();
        grid.setEmojiArtDrawable(art);
        Canvas canvas = new Canvas(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // Four emoji in a grid three cells wide: the first row takes three and 🍎 starts the
        // second.
        grid.setEmojies(new String[]{"😀", "👍", "🐶", "🍎"});
        grid.draw(canvas);
        assertEquals("😀👍🐶\n🍎\n", art.text);
        // The import overwrites from the first cell and leaves the rest, so 🐶🐶 over 😀👍 gives 🐶🐶🐶
        // with 🍎 kept.
        grid.setEmojiFromString("🐶🐶");
        grid.draw(canvas);
        assertEquals("🐶🐶🐶\n🍎\n", art.text);
        grid.setEmojies(null);
        grid.setEmojiFromString("😀");
        grid.draw(canvas);
    }

    @Test
    public void emojiTextViewShowsEmojiAsImagesOnceParserLoaded() throws Exception {
        // Without a context, before any load, the parser finds nothing.
        Field pattern = EmojiParser.class.getDeclaredField("emojiPattern");
        pattern.setAccessible(true);
        Object loadedPattern = pattern.get(null);
        pattern.set(null, null);
        try {
            assertTrue(EmojiParser.findEmojis(null, "😀").isEmpty());
        } finally {
            pattern.set(null, loadedPattern);
        }
        // A call without a context after loading leaves drawables to the next call with one.
        EmojiParser.findEmojis(activity, "😀");
        EmojiParser.findEmojis(null, "😀");
        // The grid's text import loads the parser.
        new EmojiGridView(activity, 1, 1).setEmojiFromString("😀");
        EmojiTextView text = new EmojiTextView(activity);
        text.setText("hi 😀 and 👍🏽!");
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ImageSpan.class);
        // Two images, because 👍🏽 counts once as a single emoji with its tone.
        assertEquals(2, spans.length);
        // Span offsets count UTF-16 chars: "hi " is three, so the first image begins at index 3.
        assertEquals(3, ((Spanned) text.getText()).getSpanStart(spans[0]));
        // A positive width means the drawable received bounds; an ImageSpan draws within those
        // bounds, so a zero width would draw nothing.
        assertTrue(spans[1].getDrawable().getBounds().width() > 0);
    }
}
