package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.utils.MarketUtils;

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
import java.net.URL;
import java.util.Scanner;

import server.BotMarketServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BotBoxSubmitFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BotMarketServer server;
    private FragmentActivity activity;

    /** Temporary host until the market activity is in the build. */
    public static class Host extends AppCompatActivity implements FragmentHost {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(com.solrefen.botmarket.R.id.content);
            setContentView(content);
        }

        @Override
        public void openPage(String str, Bundle bundle) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BotBoxUrlFetcherTest.startServerAndFetchUrls(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.holds());
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    private void addCategory(String key, String name) {
        ContentValues values = new ContentValues();
        values.put("ct", key);
        values.put("n", name);
        context.getContentResolver().insert(ItemDataProvider.getBaseUri(context), values);
    }

    private BotBoxSubmitFragment openForm() {
        if (activity == null) {
            activity = Robolectric.buildActivity(Host.class).setup().get();
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.solrefen.botmarket.R.id.content, new BotBoxSubmitFragment(), "BotBoxSubmitFragment")
                .addToBackStack("BotBoxSubmitFragment").commit();
        idle();
        return (BotBoxSubmitFragment) activity.getSupportFragmentManager().findFragmentByTag("BotBoxSubmitFragment");
    }

    private View dialogView(String tag) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private void fillTexts(BotBoxSubmitFragment form, String name) {
        form.nameInput.setText(name);
        form.companyInput.setText("Acme");
        form.websiteInput.setText("Answers questions");
        ((EditText) form.getView().findViewById(AppResources.ActivityResourceIds.tag_input)).setText("help");
    }

    private void pickCategory(BotBoxSubmitFragment form, int row) throws Exception {
        form.categoriesText.performClick();
        final ListView list = (ListView) dialogView("CategoriesDialog").findViewById(AppResources.ViewIds.list);
        for (int i = 0; i < 100 && list.getChildCount() <= row; i++) { idle(); Thread.sleep(20); }
        System.out.println("DBG count=" + (list.getAdapter() == null ? -1 : list.getAdapter().getCount()) + " w=" + list.getWidth() + " h=" + list.getHeight() + " shown=" + list.isShown() + " root=" + list.getRootView().getWidth() + "x" + list.getRootView().getHeight());
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CategoriesDialog")).dismiss();
        idle();
    }

    /** Types the links into the first platform row (Messenger) and returns its field. */
    private EditText typeLinks(BotBoxSubmitFragment form, String... links) {
        activity.findViewById(AppResources.ActivityResourceIds.platforms_text).performClick();
        RecyclerView list = (RecyclerView) dialogView("ServiceListFragment").findViewById(AppResources.ViewIds.list);
        EditText link = (EditText) list.getChildAt(0).findViewById(AppResources.ViewIds.urlInput);
        for (String text : links) {
            link.setText(text);
        }
        return link;
    }

    private TextView submitButton() {
        return (TextView) activity.findViewById(AppResources.ActivityResourceIds.submit_button);
    }

    private static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean shows(CharSequence text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    private String userTab() throws Exception {
        try (Scanner scanner = new Scanner(new URL(server.getBaseUrl() + "bots?t=user").openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void completeFormWithPickedIconIsAcceptedKeptAndUploaded() throws Exception {
        addCategory("585907c86aff309ebfbb001f", "Games");
        addCategory("585907516aff309ebfbb0019", "News");
        final BotBoxSubmitFragment form = openForm();
        assertFalse(submitButton().isEnabled());

        fillTexts(form, "Quiz Pal");
        pickCategory(form, 0);
        pickCategory(form, 1);
        System.out.println("LABEL " + form.categoriesText.getText() + " " + form.getCheckedStates());
        assertTrue(form.categoriesText.getText().toString().matches("Games & News|News & Games"));
        assertFalse(submitButton().isEnabled());
        EditText link = typeLinks(form, "t.me/quizpal", "bad link");
        assertEquals(context.getString(AppResources.StringIds.invalidUrlError), String.valueOf(link.getError()));
        assertFalse(submitButton().isEnabled());
        link.setText("t.me/quizpal");
        assertNull(link.getError());
        assertTrue(submitButton().isEnabled());

        // Icon: the dialog's picker opens the chooser, whose result is decoded into the icon.
        form.iconImage.performClick();
        dialogView("TextInputDialogFragment").findViewById(AppResources.ViewIds.pickerButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File image = new File(context.getCacheDir(), "icon.png");
        Bitmap picked = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(image)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(0xFF3366CC, ((BitmapDrawable) form.iconImage.getDrawable()).getBitmap().getPixel(5, 5));

        idle();
        submitButton().performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(submitButton().isEnabled());
        assertTrue(((TextView) activity.findViewById(AppResources.ActivityResourceIds.progress_text)).getText().toString()
                .startsWith(context.getString(AppResources.StringIds.submitting_progress, context.getString(AppResources.StringIds.app_name))));
        waitFor(() -> userTab().contains("Quiz Pal") && !userTab().contains("\"image_fs_id\":\"\""));
        assertTrue(shows(context.getString(AppResources.StringIds.submit_success, context.getString(AppResources.StringIds.app_name))));
        assertEquals(context.getString(AppResources.StringIds.close), submitButton().getText().toString());
        try (Cursor kept = context.getContentResolver().query(MarketUtils.getContentUri(context), new String[]{"n"}, null, null, null)) {
            assertTrue(kept.moveToFirst());
            assertEquals("Quiz Pal", kept.getString(0));
        }

        submitButton().performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BotBoxSubmitFragment"));
    }
}
