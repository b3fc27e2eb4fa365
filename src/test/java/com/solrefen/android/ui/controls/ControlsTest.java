/*
 * Robolectric tests with native graphics for the app's custom controls. They cover styled and
 * autofit text views, AutofitLayout, round and ripple buttons, CircleColor, and
 * ScreenUtils.getAllViews. add attaches a view to a FrameLayout root and advances the clock so
 * layout runs. touch dispatches a single event. pixel draws the view into a bitmap and reads one
 * colour. The press tests depend on idleFor, which moves the looper clock forward so timed
 * animations progress between touches and pixel reads. Native graphics mode is what makes text
 * measuring and drawn colours real.
 */
package com.solrefen.android.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrefen.android.emoji.AutofitEmojiTextView;
import com.solrefen.android.emoji.StyledTextView;
import com.solrefen.botmarket.R;
import com.solrefen.graphics.providers.TypefaceStore;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
    /**
     * At 40 px this line is wider than the 200 px views below, so fitting has to shrink it.
     */
    private static final String LONG_TEXT = "A rather long line of text that cannot fit at its size";
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void idle(long millis) {
        // idleFor advances the looper clock as well as running due tasks, so animations move on by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; each call makes a separate
        // event.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int pixel(View view, int x, int y) {
        // The bitmap takes the view's laid-out size, so the view must have gone through add first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private void add(View view, int width, int height) {
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        // A short idle runs the layout pass so width and height are set before drawing.
        idle(10);
    }

    @Test
    public void styledAndAutofitTextViewsApplyFontEmbossAndFittedSize() {
        // Attributes as an XML layout would give them: font through a string resource, and emboss
        // on.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.font, "@string/font_sans_serif_medium")
                .addAttribute(R.attr.emboss, "true")
                .build();
        StyledTextView styled = new StyledTextView(activity, attrs);
        assertSame(TypefaceStore.getTypeface(activity, "sans-serif-medium"), styled.getTypeface());
        // Emboss paints the text gray (99, 99, 99) and fake bold, both checked here.
        assertEquals(Color.rgb(99, 99, 99), styled.getPaint().getColor());
        assertTrue(styled.getPaint().isFakeBoldText());

        AutofitEmojiTextView autofit = new AutofitEmojiTextView(activity, attrs);
        autofit.setSingleLine();
        autofit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        autofit.setText(LONG_TEXT);
        add(autofit, 200, 100);
        assertSame(styled.getTypeface(), autofit.getTypeface());
        assertTrue(autofit.getPaint().isFakeBoldText());
        // The fitted size comes below 40 so the whole line measures within the 200 px width.
        float size = autofit.getTextSize();
        assertTrue(size < 40);
        assertTrue(autofit.getPaint().measureText(LONG_TEXT) <= 200);
        // Short text that fits shows at the size set.
        autofit.setText("Hi");
        // Setting text that fits brings the size back to the 40 px set earlier.
        assertEquals(40, autofit.getTextSize(), 0);
    }

    @Test
    public void autofitLayoutFitsItsTextChildren() {
        AutofitLayout layout = new AutofitLayout(activity);
        TextView child = new TextView(activity);
        child.setSingleLine();
        child.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        child.setText(LONG_TEXT);
        // The child asks for the same 200 × 100 as the layout, so only its text size can make the
        // line fit.
        layout.addView(child, new FrameLayout.LayoutParams(200, 100));
        add(layout, 200, 100);
        assertTrue(child.getTextSize() < 40);
        assertTrue(child.getPaint().measureText(LONG_TEXT) <= 200);
    }

    @Test
    public void buttonsDrawAndReactToPresses() {
        // Round button: a red oval that turns green while pressed.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorNormal, "#FFFF0000")
                .addAttribute(R.attr.colorPressed, "#FF00FF00")
                .addAttribute(R.attr.shadow, "false")
                .build();
        RoundImageButton round = new RoundImageButton(activity, attrs);
        final int[] clicks = new int[1];
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        };
        round.setOnClickListener(click);
        // Asked to be 10 × 10, the button sizes itself to roundButtonSizeNormal instead, checked
        // next.
        add(round, 10, 10);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.roundButtonSizeNormal);
        assertEquals(size, round.getWidth());
        assertEquals(Color.RED, pixel(round, size / 2, size / 2));
        // A corner pixel lies outside the oval and stays fully transparent.
        assertEquals(0, Color.alpha(pixel(round, 0, 0)));
        touch(round, MotionEvent.ACTION_DOWN, size / 2, size / 2);
        // 200 ms lets the pressed colour replace the normal one before the pixel read.
        idle(200);
        assertEquals(Color.GREEN, pixel(round, size / 2, size / 2));
        touch(round, MotionEvent.ACTION_UP, size / 2, size / 2);
        idle(10);
        // The down and up pair at the same spot makes exactly one click.
        assertEquals(1, clicks[0]);

        // Built in code it shows the default oval; the colour setters take colour resources.
        RoundImageButton plain = new RoundImageButton(activity);
        add(plain, 10, 10);
        int middle = plain.getWidth() / 2;
        int normal = activity.getResources().getColor(R.color.roundButtonNormal);
        int dark = activity.getResources().getColor(R.color.roundButtonPressed);
        assertEquals(normal, pixel(plain, middle, middle));
        // The setters take colour resource ids, not colour values; swapping the two makes the
        // normal state dark.
        plain.setNormalColor(R.color.roundButtonPressed);
        plain.setPressedColor(R.color.roundButtonNormal);
        assertEquals(dark, pixel(plain, middle, middle));
        touch(plain, MotionEvent.ACTION_DOWN, middle, middle);
        idle(200);
        assertEquals(normal, pixel(plain, middle, middle));
        touch(plain, MotionEvent.ACTION_UP, middle, middle);

        // Ripple buttons: a press darkens the spot under the finger, black or in the layout's colour;
        // it clears after release.
        AttributeSet blue = Robolectric.buildAttributeSet().addAttribute(R.attr.rippleColor, "#FF0000FF")
                .addAttribute(R.attr.rippleAlpha, "1").build();
        // Three cases: a default RippleButton, a RippleImageButton with no attributes, and a
        // RippleButton with a blue ripple at alpha 1.
        View[] ripples = {new RippleButton(activity), new RippleImageButton(activity, null), new RippleButton(activity, blue)};
        for (View button : ripples) {
            button.setBackground(new ColorDrawable(Color.WHITE));
            button.setOnClickListener(click);
            add(button, 100, 60);
            assertEquals(Color.WHITE, pixel(button, 30, 30));
            touch(button, MotionEvent.ACTION_DOWN, 30, 30);
            // 600 ms lets the ripple grow over the touch point.
            idle(600);
            int pressed = pixel(button, 30, 30);
            assertNotEquals(Color.WHITE, pressed);
            // Only the blue case makes blue exceed red; the default darkening leaves gray, where
            // blue equals red.
            assertEquals(button == ripples[2], Color.blue(pressed) > Color.red(pressed));
            touch(button, MotionEvent.ACTION_UP, 30, 30);
            idle(1000);
            assertEquals(Color.WHITE, pixel(button, 30, 30));
            // Released while still growing, the ripple grows on from its size.
            touch(button, MotionEvent.ACTION_DOWN, 30, 30);
            idle(250);
            touch(button, MotionEvent.ACTION_UP, 30, 30);
            // x = 70 is 40 px from the touch point; a ripple released after 250 ms keeps growing
            // and reaches it.
            assertNotEquals(Color.WHITE, pixel(button, 70, 30));
            idle(1000);
            // Removed so the next case is the only child laid out in the root.
            root.removeView(button);
        }
        // 7 = 1 from the round button + 2 presses × 3 ripple buttons; the plain button has no
        // listener.
        assertEquals(7, clicks[0]);

        // Colour circle: the colour fills a circle behind the image, not the corners.
        CircleColor circle = new CircleColor(activity);
        // The colour is drawn only while enabled.
        circle.setColorEnabled(true);
        circle.setColor(Color.BLUE);
        add(circle, 50, 50);
        assertEquals(Color.BLUE, pixel(circle, 25, 25));
        // Pixel (1, 1) is outside the circle and stays transparent.
        assertEquals(0, Color.alpha(pixel(circle, 1, 1)));
    }

    @Test
    public void allViewsListsAGroupOnceBeforeItsChildren() {
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);
        root.addView(first);
        root.addView(second);
        // Pre-order: the group comes first, then its children in order.
        assertEquals(Arrays.asList(root, first, second), ScreenUtils.getAllViews(root));
        FrameLayout empty = new FrameLayout(activity);
        // A group with no children yields a list of just itself.
        assertEquals(Collections.singletonList(empty), ScreenUtils.getAllViews(empty));
    }
}
