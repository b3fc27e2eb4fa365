/*
 * Drives the bot submission form end to end against a local server, touching its views as a user
 * would and checking its state, the server's user tab and the local store of kept bots. setUp
 * resets process-wide statics and fetches the server's URLs before any test opens the form.
 * Helpers share one activity per test: openForm builds it once, dialogView and pickCategory reach
 * the dialogs it shows, and waitFor alternates main-looper idling with real sleeps so network
 * threads can answer. The tests cover a full accepted submission, rejection and failure with their
 * draft, the dialogs on their own, and an answer that arrives after the form is gone.
 */
package unnamed;

import com.solrefen.botmarket.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.messagebox.BotMarketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import server.BotMarketServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BotBoxSubmitFragmentTest {
    /**
     * The application is fixed at construction, so inserts, queries and string lookups all go
     * through the instance Robolectric made for this test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BotMarketServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test has a new application, but these statics are kept for the process.
        setStatic(BotBoxPreferenceManager.class, "prefs", null);
        setStatic(BotBoxUrlFetcher.class, "fetchInProgress", false);
        // Each test gets its own server, and tearDown stops it.
        server = BotBoxUrlFetcherTest.startServerAndFetchUrls(context);
    }

    @After
    public void tearDown() {
        // Stopping twice is expected: the rejection test already stops this server partway
        // through.
        server.stop();
    }

    /**
     * Reflection is needed because both fields are private statics; null as the target selects the
     * static field.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Moves the paused main looper's clock on by 20 ms and runs every task that falls due,
     * including delayed ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    private static void waitFor(Condition condition) throws Exception {
        // At most 500 rounds of 20 ms of looper time plus 20 ms of real sleep, so about 10 seconds
        // of wall time; the sleep gives background request threads time to finish.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            idle();
            Thread.sleep(20);
        }
        // The condition is checked again after the loop, so a timeout fails the test here rather
        // than at a later, less clear assertion.
        assertTrue(condition.holds());
    }

    /**
     * Unlike Runnable-style lambdas, holds may throw, so conditions can make network calls such as
     * userTab.
     */
    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * The row goes into the provider behind ItemDataProvider.getBaseUri, where the categories
     * dialog reads its choices from; "ct" is the key sent with a submission and "n" the shown
     * name.
     */
    private void addCategory(String key, String name) {
        ContentValues values = new ContentValues();
        values.put("ct", key);
        values.put("n", name);
        context.getContentResolver().insert(ItemDataProvider.getBaseUri(context), values);
    }

    /** Opens the form as the user does, from the market's fab. */
    private BotBoxSubmitFragment openForm() {
        // Built once per test, so later calls open a new form over the same market screen, which
        // the draft test relies on.
        if (activity == null) {
            BotBoxPreferenceManager.markShown();
            activity = Robolectric.buildActivity(BotMarketActivity.class).setup().get();
        }
        // The click commits the form fragment, and idle runs that transaction so findFragmentByTag
        // can see it.
        activity.findViewById(com.solrefen.botmarket.R.id.text_market_screen_fab).performClick();
        idle();
        return (BotBoxSubmitFragment) activity.getSupportFragmentManager().findFragmentByTag("BotBoxSubmitFragment");
    }

    private View dialogView(String tag) {
        // Showing a dialog fragment is a queued transaction, so idling first makes sure the
        // fragment and its view exist.
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private EditText fillTexts(BotBoxSubmitFragment form, String name) {
        form.nameInput.setText(name);
        form.companyInput.setText("Acme");
        form.websiteInput.setText("Answers questions");
        // The tag field has no field on the fragment, so it is reached through the form's view and
        // returned for checks on its error.
        EditText tag = (EditText) form.getView().findViewById(R.id.tag_input);
        tag.setText("help");
        return tag;
    }

    private void pickCategory(BotBoxSubmitFragment form, int row) throws Exception {
        form.categoriesText.performClick();
        final ListView list = (ListView) dialogView("CategoriesDialog").findViewById(R.id.list);
        // Categories are loaded after the dialog opens, so the wanted row may not exist yet.
        waitFor(() -> list.getCount() > row);
        // setSelection scrolls the row into view, and idle lays it out, since a ListView has
        // children only for visible rows.
        list.setSelection(row);
        idle();
        // getChildAt counts from the first visible row, so the adapter position is turned into a
        // child index, e.g. row 5 with rows 3 onward shown gives child 2.
        list.getChildAt(row - list.getFirstVisiblePosition()).performClick();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CategoriesDialog")).dismiss();
        idle();
    }

    /** Types the links into the first platform row (Messenger) and returns its field. */
    private EditText typeLinks(BotBoxSubmitFragment form, String... links) {
        // Opens the platform list dialog; typeLinks assumes it is at its top, so child 0 is the
        // first row.
        activity.findViewById(R.id.platforms_text).performClick();
        RecyclerView list = (RecyclerView) dialogView("ServiceListFragment").findViewById(R.id.list);
        EditText link = (EditText) list.getChildAt(0).findViewById(R.id.urlInput);
        // Each text is typed in turn so the field's watchers react to every value; only the last
        // one stays in the field.
        for (String text : links) {
            link.setText(text);
        }
        return link;
    }

    private TextView submitButton() {
        return (TextView) activity.findViewById(R.id.submit_button);
    }

    /**
     * Depth-first search from the given view that returns the first TextView whose text matches
     * exactly, hidden views included.
     */
    private static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches the whole window, so text in a snackbar or dialog outside the form is found too.
     */
    private boolean shows(CharSequence text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    private String userTab() throws Exception {
        try (Scanner scanner = new Scanner(new URL(server.getBaseUrl() + "bots?t=user").openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // response body as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void completeFormWithPickedIconIsAcceptedKeptAndUploaded() throws Exception {
        addCategory("585907c86aff309ebfbb001f", "Games");
        addCategory("585907516aff309ebfbb0019", "News");
        final BotBoxSubmitFragment form = openForm();
        // An empty form cannot be sent.
        assertFalse(submitButton().isEnabled());

        EditText tag = fillTexts(form, "Quiz Pal");
        // Clearing a filled required field sets its error, and typing again clears it.
        tag.setText("");
        assertEquals(context.getString(R.string.required_field_error), String.valueOf(tag.getError()));
        tag.setText("quiz");
        assertNull(tag.getError());
        pickCategory(form, 0);
        pickCategory(form, 1);
        // The text joins the picked names with " & ", and the test accepts either order.
        assertTrue(form.categoriesText.getText().toString().matches("Games & News|News & Games"));
        assertFalse(submitButton().isEnabled());
        // Ends with "bad link" in the field, so the invalid-URL error is shown and submit stays
        // off.
        EditText link = typeLinks(form, "t.me/quizpal", "bad link");
        assertEquals(context.getString(R.string.invalidUrlError), String.valueOf(link.getError()));
        assertFalse(submitButton().isEnabled());
        link.setText("t.me/quizpal");
        assertNull(link.getError());
        assertTrue(submitButton().isEnabled());
        // An empty link unticks the only platform, which disables submit again.
        link.setText("");
        assertFalse(submitButton().isEnabled());
        link.setText("t.me/quizpal");
        // Another platform, ticked by its link and then unticked, is not sent.
        RecyclerView list = (RecyclerView) link.getParent().getParent();
        list.scrollToPosition(1);
        idle();
        // findViewHolderForAdapterPosition returns a holder only for bound rows, hence the scroll
        // and idle first.
        View other = list.findViewHolderForAdapterPosition(1).itemView;
        ((EditText) other.findViewById(R.id.urlInput)).setText("kik.me/quizpal");
        // Typing a link ticks this row, so one click unticks it while its link text stays.
        other.findViewById(R.id.serviceCheckBox).performClick();

        // Icon: the dialog's picker opens the chooser, whose result is decoded into the icon.
        form.iconImage.performClick();
        dialogView("TextInputDialogFragment").findViewById(R.id.pickerButton).performClick();
        // peek leaves the intent queued; receiveResult needs it to route the result back to the
        // requester.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File image = new File(context.getCacheDir(), "icon.png");
        Bitmap picked = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A single opaque colour fills the bitmap, and PNG is lossless, so any decoded pixel must
        // equal it exactly.
        picked.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(image)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chosen image comes back as a file URI in the result's data, as a picker app would
        // send it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(0xFF3366CC, ((BitmapDrawable) form.iconImage.getDrawable()).getBitmap().getPixel(5, 5));

        idle();
        TextView progress = (TextView) activity.findViewById(R.id.progress_text);
        submitButton().performClick();
        // The dot animation is queued before the request goes out, so it runs before any answer.
        for (int i = 0; i < 50 && progress.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(submitButton().isEnabled());
        // The first frame is the submitting text followed by one dot.
        assertEquals(context.getString(R.string.submitting_progress, context.getString(R.string.app_name)) + ".",
                progress.getText().toString());
        // Waits until the server's user tab lists the bot and has no empty image_fs_id, that is,
        // the icon was uploaded as well.
        waitFor(() -> userTab().contains("Quiz Pal") && !userTab().contains("\"image_fs_id\":\"\""));
        assertTrue(shows(context.getString(R.string.submit_success, context.getString(R.string.app_name))));
        assertEquals(context.getString(R.string.close), submitButton().getText().toString());
        // An accepted bot is also kept on the device, in the provider behind
        // MarketUtils.getContentUri.
        try (Cursor kept = context.getContentResolver().query(MarketUtils.getContentUri(context), new String[]{"n"}, null, null, null)) {
            assertTrue(kept.moveToFirst());
            assertEquals("Quiz Pal", kept.getString(0));
        }
        // The platform unticked earlier was not part of the submission.
        assertFalse(userTab().contains("kik.me"));

        // After success the button reads Close, and a click removes the form.
        submitButton().performClick();
        assertFalse(form.isAdded());
    }

    @Test
    public void rejectionAndFailureOfferRetryAndOnlyAFailureLeavesADraftForTheNextForm() throws Exception {
        // The server answers this category's submission with a rejection rather than an error.
        addCategory("retired", "Retired");
        BotBoxSubmitFragment form = openForm();
        fillTexts(form, "Echo");
        pickCategory(form, 0);
        typeLinks(form, "echo.example.com");
        TextView close = (TextView) activity.findViewById(R.id.close_button);
        String retry = context.getString(R.string.retry);
        // Close is hidden until the first answer.
        assertEquals(View.GONE, close.getVisibility());

        submitButton().performClick();
        waitFor(() -> shows(context.getString(R.string.submit_rejected)));
        assertEquals(retry, submitButton().getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());
        // A rejection stores no draft.
        assertNull(BotBoxPreferenceManager.getSubmitDraft());

        // With the server gone, the retry cannot connect at all, which is the failure case as
        // opposed to a rejection.
        server.stop();
        submitButton().performClick();
        waitFor(() -> shows(context.getString(R.string.submit_failed, context.getString(R.string.app_name))));
        // The failure message is a snackbar whose action offers the retry.
        TextView action = (TextView) activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(retry, action.getText().toString());
        // Leaving after a failure stores the form's texts as a draft.
        close.performClick();
        assertFalse(form.isAdded());

        // The next form on the same activity starts from the draft.
        BotBoxSubmitFragment next = openForm();
        assertEquals("Echo", next.nameInput.getText().toString());
        assertEquals("Acme", next.companyInput.getText().toString());
        assertEquals("Answers questions", next.websiteInput.getText().toString());
        // Closing the restored form without a failure clears the draft, so the form after it
        // starts empty.
        activity.findViewById(R.id.close_button).performClick();
        assertEquals("", openForm().nameInput.getText().toString());
    }

    @Test
    public void dialogsWorkOnTheirOwnAndAnIconLoadsFromAUrl() throws Exception {
        final BotBoxSubmitFragment form = openForm();
        form.categoriesText.performClick();
        // No categories were added, so a tap shows the fragment tagged "cant" instead of a list to
        // pick from.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("cant") != null);

        // One chip per ticked platform is shown on the form.
        ViewGroup chips = (ViewGroup) activity.findViewById(R.id.platforms_layout);
        EditText link = typeLinks(form, "kik.me/echo");
        assertNull(link.getError());
        View row = (View) link.getParent();
        assertTrue(((CheckBox) row.findViewById(R.id.serviceCheckBox)).isChecked());
        // A valid link ticks its platform and adds its chip.
        assertEquals(1, chips.getChildCount());
        // Emptying the link unticks the row and removes the chip again.
        link.setText("");
        assertFalse(((CheckBox) row.findViewById(R.id.serviceCheckBox)).isChecked());
        assertEquals(0, chips.getChildCount());

        form.iconImage.performClick();
        View input = dialogView("TextInputDialogFragment");
        ((EditText) input.findViewById(R.id.textInput)).setText(server.getBaseUrl() + "image?b=5a0c1e2f3b4d5e6f7000a001&w=8&h=8");
        // The server's image endpoint returns an 8 by 8 image for these w and h values.
        input.findViewById(R.id.submitButton).performClick();
        // Memory is collected while the load is in flight, and the icon must still arrive
        // afterwards.
        System.gc();
        waitFor(() -> form.iconImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) form.iconImage.getDrawable()).getBitmap().getWidth() == 8);
        // The icon loaded from the URL is sent like a picked one.
        addCategory("585907c86aff309ebfbb001f", "Games");
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CategoriesDialog")).dismiss();
        idle();
        // The categories dialog opened at the start was dismissed above, so this opens a new one
        // that lists the Games row added since.
        pickCategory(form, 0);
        fillTexts(form, "Url Pal");
        // The link was cleared earlier; typing it again ticks the platform, which makes the form
        // complete.
        link.setText("kik.me/echo");
        submitButton().performClick();
        // An icon loaded from a URL is uploaded just like one picked from a file.
        waitFor(() -> userTab().contains("Url Pal") && !userTab().contains("\"image_fs_id\":\"\""));
    }

    @Test
    public void aBotAcceptedAfterTheFormWasLeftIsStillKept() throws Exception {
        addCategory("585907c86aff309ebfbb001f", "Games");
        final BotBoxSubmitFragment form = openForm();
        fillTexts(form, "Late Pal");
        pickCategory(form, 0);
        typeLinks(form, "t.me/latepal");
        // An unfinished request holds the server, so it answers only once the user has left the form.
        try (Socket stall = new Socket("127.0.0.1", new URL(server.getBaseUrl()).getPort())) {
            // A request line with no blank line after it is never complete, and sleeping lets the
            // server take up this connection first.
            stall.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes("US-ASCII"));
            Thread.sleep(200);
            submitButton().performClick();
            // Back removes the form while the submission is still pending.
            activity.onBackPressed();
            // The form must be fully detached before the socket is closed and the server can
            // answer.
            waitFor(() -> form.getContext() == null);
        }
        // The answer now reaches no form, but the bot must still be kept on the device.
        waitFor(() -> {
            try (Cursor kept = context.getContentResolver().query(MarketUtils.getContentUri(context), new String[]{"n"}, null, null, null)) {
                return kept.moveToFirst() && "Late Pal".equals(kept.getString(0));
            }
        });
    }
}
