/*
 * Tests a bot's detail page and the dialogs it opens against a local server, reaching the page as
 * a user does by tapping the bot's card in a market tab. setUp starts the server, resets and
 * initializes the preferences, and stores the News category so the Weather bot's category has a
 * name and icon. Helpers read server state over HTTP, search visible views by text, and wait by
 * idling the main looper between real sleeps. The tests cover ratings and reviews, sign-in before
 * rating, rating submission, reporting, sharing, keeping a bot, opening platform links, odd bot
 * data, category drawing and recreation of the page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrefen.android.dialogs.RateBotMarketDialog;
import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.fragments.botpage.MultiCategoryView;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.botmarket.R;
import com.solrefen.messagebox.BotMarketActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BotMarketServer;

@RunWith(RobolectricTestRunner.class)
public class BotDetailFragmentTest {
    /**
     * Server ids of two bots: Weather Whiz has two platforms, and Trivia Duel has one link.
     */
    private static final String WEATHER = "5a0c1e2f3b4d5e6f70000001";
    private static final String TRIVIA = "5a0c1e2f3b4d5e6f7000000a";
    private BotMarketServer server;
    private ActivityController<BotMarketActivity> controller;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server is started before the fetcher URL is set, since setUp needs its config URL.
        server = BotMarketServer.start(0);
        BotBoxUrlFetcher.serverUrl = server.getConfigUrl();
        // Each test has a new application, but this static is kept for the process.
        Field prefs = BotBoxPreferenceManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Prefs is reset first, so initialize binds the preferences to this test's application and
        // not a previous one.
        context = RuntimeEnvironment.getApplication();
        BotBoxPreferenceManager.initialize(context);
        BotBoxPreferenceManager.markShown();
        // The key matches the Weather bot's category, so the page can show its name and its icon
        // from ThemeIdMap.
        ContentValues news = new ContentValues();
        news.put("ct", "585907516aff309ebfbb0019");
        news.put("n", "News");
        context.getContentResolver().insert(ItemDataProvider.getBaseUri(context), news);
    }

    @After
    public void tearDown() {
        // The activity is taken through its lifecycle before the server stops, so nothing on
        // screen keeps loading from it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Up to 500 rounds of 20 ms looper time plus 20 ms real sleep, about 10 seconds, then a
     * failure labelled timed out.
     */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.holds());
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream()) {
            // Reads the whole response into one UTF-8 string.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Rates the bot on the server as this device's user. */
    private void rateOnServer(String id, int rating, String review) throws Exception {
        get("rating?id=" + id + "&uid=" + DeviceUtils.getUserId(context) + "&ra=" + rating + "&um=" + review);
    }

    private JSONObject serverBot(String id) throws Exception {
        // The bots answer lists matches in its "it" array; the first entry is the bot with that
        // id.
        return new JSONObject(get("bots?ids=" + id)).getJSONArray("it").getJSONObject(0);
    }

    private static View findByText(View view, String text) {
        // Views that are not shown, such as a hidden tab or a GONE row, are skipped along with
        // their children, so only visible text can match.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the app, shows the top-rated tab and taps the bot's card, as a user opens the page. */
    private BotMarketActivity open(final String name) throws Exception {
        // setup runs the activity up to resume, so its tabs start loading.
        controller = Robolectric.buildActivity(BotMarketActivity.class).setup();
        final BotMarketActivity activity = controller.get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.text_market_pager);
        // Index 2 selects the tab that lists Weather Whiz and Trivia Duel.
        pager.setCurrentItem(2);
        final View[] title = new View[1];
        waitFor(new Condition() {
            public boolean holds() {
                for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
                    // The pager keeps neighbouring tabs, so only the fragment visible in the pager
                    // is searched.
                    if (tab.getUserVisibleHint() && tab.getView() != null && tab.getView().getParent() == pager) {
                        title[0] = findByText(tab.getView(), name);
                        if (title[0] == null) {
                            // Cards below the screen are not laid out: scroll on until the bot's is.
                            ((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).scrollBy(0, 300);
                        }
                    }
                }
                return title[0] != null;
            }
        });
        // The title is a child somewhere inside the card; climbing to the RecyclerView's direct
        // child finds the clickable card itself.
        View card = title[0];
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // Returns only once the page's reviews are loaded, so callers can read the page at once.
        waitForReviews(activity);
        return activity;
    }

    private static void waitForReviews(final BotMarketActivity activity) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                Fragment page = page(activity);
                // The page counts as ready once its review container has at least one row.
                return page != null && page.getView() != null
                        && ((ViewGroup) page.getView().findViewById(R.id.review_container)).getChildCount() > 0;
            }
        });
    }

    private static Fragment page(BotMarketActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("BotDetailFragment");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int filledStars(View root) {
        ViewGroup bar = (ViewGroup) root.findViewById(R.id.linear_rating_bar);
        int filled = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Drawables loaded from the same resource share one ConstantState, so comparing them
            // with star_full counts the full stars.
            if (((ImageView) bar.getChildAt(i)).getDrawable().getConstantState()
                    == ContextCompat.getDrawable(context, R.drawable.star_full).getConstantState()) {
                filled++;
            }
        }
        return filled;
    }

    @Test
    public void pageShowsBotOwnRatingFirstThreeReviewsAndAllOnDemand() throws Exception {
        // The rating is stored on the server before the page opens, so the page must load it as
        // the user's own.
        rateOnServer(WEATHER, 3, "Mine");
        final BotMarketActivity activity = open("Weather Whiz");
        View root = page(activity).getView();
        assertEquals("Weather Whiz", text(root, R.id.item_name));
        assertEquals(context.getString(R.string.by) + "Skyline Labs", text(root, R.id.item_creator));
        // The download count is shown with a thousands separator.
        assertEquals("5,400", text(root, R.id.item_downloads));
        assertEquals("News", text(root, R.id.item_category));
        assertEquals(ContextCompat.getDrawable(context, ThemeIdMap.unmodifiableIds.get("585907516aff309ebfbb0019")).getConstantState(),
                ((ImageView) root.findViewById(R.id.theme_icon)).getDrawable().getConstantState());
        assertTrue(text(root, R.id.theme_text).contains("sends the forecast every morning"));
        // (4.5 * 120 + 3) / 121 = 4.49 on the server, shown to one decimal.
        assertEquals("4.5", text(root, R.id.rating_bar_value_top));
        // The count includes the user's rating added above.
        assertEquals("121", text(root, R.id.rating_bar_count_bottom));
        // The user's own rating and review load after the page, so the test waits for them.
        waitFor(new Condition() {
            public boolean holds() {
                return "Mine".equals(text(page(activity).getView(), R.id.review_text_top));
            }
        });
        // The three full stars are the user's rating of 3.
        assertEquals(3, filledStars(root));
        // The page shows only the first three reviews.
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.review_container)).getChildCount());

        View showAll = root.findViewById(R.id.show_all_reviews);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        showAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReviewsFragment reviews = (ReviewsFragment) activity.getSupportFragmentManager().findFragmentByTag("ReviewsFragment");
        ViewGroup all = (ViewGroup) reviews.getView().findViewById(R.id.review_container);
        // The full list shows five reviews: four others plus the user's own.
        assertEquals(5, all.getChildCount());
        for (String name : new String[]{"Ava", "Ben", "Chloe", "Dev"}) {
            assertNotNull(name, findByText(all, name));
        }
        assertNotNull(findByText(all, "Mine"));
        assertEquals("Weather Whiz", text(reviews.getView(), R.id.item_name));
        // The list is for the same bot as the page.
        assertEquals(WEATHER, reviews.bot.serverId);
    }

    @Test
    public void signedOutTapAsksToSignInAndOnlyASignInOpensTheRateDialog() throws Exception {
        BotMarketActivity activity = open("Weather Whiz");
        View root = page(activity).getView();
        // A tap on the star bar while signed out asks the user to sign in first.
        root.findViewById(R.id.linear_rating_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment signIn = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SignInDialogFragment");
        assertTrue(signIn.getDialog().isShowing());
        signIn.getView().findViewById(R.id.google_sign_in_button).performClick();
        // The sign-in button starts an activity for a result, and its intent is needed to send the
        // result back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Backed out of: the sign-in dialog stays and no rate dialog opens.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.getDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateBotMarketDialog);
        // An account with no photo.
        signIn.getView().findViewById(R.id.google_sign_in_button).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries only a display name, for an account with no photo.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("displayName", "Ada Lovelace"));
        shadowOf(Looper.getMainLooper()).idle();
        // A successful sign-in stores the signed-in state, shows the name on the page and opens
        // the rate dialog in place of the sign-in dialog.
        assertTrue(BotBoxPreferenceManager.isLoggedIn());
        assertEquals("Ada Lovelace", text(root, R.id.detail_title));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateBotMarketDialog);
        assertTrue(rate.isShowing());
        assertFalse(signIn.isAdded());
        // Signed in now, the bar opens the rate dialog at once.
        rate.dismiss();
        root.findViewById(R.id.linear_rating_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new rate dialog opens with no sign-in dialog.
        assertTrue(ShadowDialog.getLatestDialog() != rate && ShadowDialog.getLatestDialog() instanceof RateBotMarketDialog);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("SignInDialogFragment"));
    }

    /** Shows all of its content across: as wide as it would be with no limit. */
    private static boolean showsWhole(View view) {
        int shown = view.getWidth();
        // UNSPECIFIED as a spec gives the view no limit, so the measured width is the width its
        // content asks for.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return shown >= view.getMeasuredWidth();
    }

    @Test
    public void signedInRateDialogLoadsTheRatingAndSubmitsANewOne() throws Exception {
        // Starts signed in, with a profile photo at an image URL.
        BotBoxPreferenceManager.setLoggedIn(true);
        BotBoxPreferenceManager.setGooglePlusProfile("Ada", server.getBaseUrl() + "image?b=ada");
        // The earlier rating of 2 with review "Old" is what the dialog must load.
        rateOnServer(WEATHER, 2, "Old");
        BotMarketActivity activity = open("Weather Whiz");
        final View root = page(activity).getView();
        // A photo not loaded before, so the dialog waits for it while memory is collected.
        BotBoxPreferenceManager.setGooglePlusProfile("Ada", server.getBaseUrl() + "image?b=5a0c1e2f3b4d5e6f7000a001");
        // The bar opens the rate dialog directly, since the user is signed in.
        root.findViewById(R.id.linear_rating_bar).performClick();
        System.gc();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final RatingBar stars = (RatingBar) dialog.findViewById(R.id.rating_bar);
        final TextView review = (TextView) dialog.findViewById(R.id.review);
        // The dialog enables its stars only after the user's rating has loaded, and the photo
        // loads separately.
        waitFor(new Condition() {
            public boolean holds() {
                return stars.isEnabled() && "Old".equals(review.getText().toString())
                        && ((ImageView) dialog.findViewById(R.id.market_icon)).getDrawable() != null;
            }
        });
        assertEquals(2f, stars.getRating(), 0f);
        assertEquals("Ada", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        // Stars, name and title each fit without being cut off.
        assertTrue(showsWhole(stars) && showsWhole(dialog.findViewById(R.id.name)) && showsWhole(dialog.findViewById(R.id.title)));
        stars.setRating(5f);
        review.setText("Great now");
        // A tap on the title closes the dialog and sends the rating, as the checks below show.
        dialog.findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The page shows the new rating and review at once, without waiting for the server.
        assertEquals(5, filledStars(root));
        assertEquals("Great now", text(root, R.id.review_text_top));
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                // The new 5 replaces the old 2: (4.5 * 120 + 5) / 121 = 545 / 121 = 4.504, rounded
                // by the server to 4.5.
                return serverBot(WEATHER).getDouble("r") == Math.round((4.5 * 120 + 5) / 121 * 100) / 100.0;
            }
        });
        JSONObject own = new JSONObject(get("rating?id=" + WEATHER + "&uid=" + DeviceUtils.getUserId(context)));
        assertEquals("Great now", new JSONObject(own.getString("review")).getString("um"));
        // The count stays at 121, since the user's earlier rating is replaced and not added.
        assertEquals(121, serverBot(WEATHER).getInt("rc"));
    }

    @Test
    public void reportShareAndSinglePlatformOfABotWithOneLink() throws Exception {
        BotMarketActivity activity = open("Trivia Duel");
        View root = page(activity).getView();
        // Report: the chosen reason reaches the server and the user is thanked.
        root.findViewById(R.id.review_bot).performClick();
        // The report button opens a choice of reasons.
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialogFragment choice = (ChoiceDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChoiceDialogFragment");
        ((RadioButton) findByText(choice.getView(), "Does not work")).setChecked(true);
        choice.getView().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findByText(activity.getWindow().getDecorView(), context.getString(R.string.review_thank)));
        // The server keeps received reports in a private list, read here by reflection.
        Field reports = BotMarketServer.class.getDeclaredField("reports");
        reports.setAccessible(true);
        final List<?> received = (List<?>) reports.get(server);
        // The report is sent in the background, so the test waits until it arrives.
        waitFor(new Condition() {
            public boolean holds() {
                return received.size() == 1;
            }
        });
        // "i" holds the bot's server id and "re" the chosen reason.
        assertEquals(TRIVIA, ((JSONObject) received.get(0)).getString("i"));
        assertEquals("Does not work", ((JSONObject) received.get(0)).getString("re"));

        // Share sends the first platform link.
        root.findViewById(R.id.share_button).performClick();
        // The started activity is a chooser, and the share intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(context.getString(R.string.channel_share_format) + "https://discord.example/triviaduel",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The only platform: a tap keeps the bot and opens its link.
        root.findViewById(R.id.platforms_spinner).performClick();
        // With only one platform, a tap opens its link without a drop-down.
        assertEquals("https://discord.example/triviaduel", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening a platform link also keeps the bot, so it gets a row on the device.
        assertTrue(MarketUtils.queryId(context, new Bot(serverBot(TRIVIA))) >= 0);
    }

    @Test
    public void keepCheckboxAndPlatformDropDown() throws Exception {
        BotMarketActivity activity = open("Weather Whiz");
        View root = page(activity).getView();
        Bot bot = new Bot(serverBot(WEATHER));
        // The check view toggles whether the bot is kept on the device.
        TextView check = (TextView) root.findViewById(R.id.check);
        check.performClick();
        assertTrue(MarketUtils.queryId(context, bot) >= 0);
        check.performClick();
        // queryId returns -1 for a bot that is not kept.
        assertEquals(-1, MarketUtils.queryId(context, bot));

        // Two platforms: the drop-down lists both; picking the second keeps the bot and opens its link.
        root.findViewById(R.id.platforms_spinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the latest ListPopupWindow shown, which is the drop-down.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView list = popup.getListView();
        assertEquals(2, list.getCount());
        // The row view is built straight from the adapter, since the popup list may not be laid
        // out.
        TextView second = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Messenger", second.getText().toString());
        // Index 0 of the compound drawables is the left one, the platform's icon.
        assertNotNull(second.getCompoundDrawables()[0]);
        // Picking the second row opens its link and keeps the bot.
        popup.performItemClick(1);
        assertEquals("https://m.me/weatherwhiz", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(MarketUtils.queryId(context, bot) >= 0);
    }

    /** Opens the page of a bot read from JSON, as a tap on its card does. */
    private View openBot(BotMarketActivity activity, String json) throws Exception {
        BotDetailFragment fragment = new BotDetailFragment();
        // The bot is set before the fragment is added, so its views are built from this bot.
        fragment.setBot(new Bot(new JSONObject(json)));
        // The tag matches page(), and the fragment goes over the market screen like a page opened
        // from a card.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, "BotDetailFragment").commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs the add, so the view exists.
        return fragment.getView();
    }

    @Test
    public void botsWithNoLinkNoNamedPlatformAnUnknownPlatformOrCategoryOpen() throws Exception {
        // These bots come from JSON and not the server, so no tab needs to load.
        controller = Robolectric.buildActivity(BotMarketActivity.class).setup();
        BotMarketActivity activity = controller.get();
        // No platforms and a category the app has no icon for: nothing to share or open.
        View root = openBot(activity, "{\"id\":\"a\",\"ct\":[\"gone\"]}");
        // A bot with no platforms has nothing to share or open, and a category with no icon must
        // not stop the page from opening.
        assertEquals(View.GONE, root.findViewById(R.id.share_button).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.platforms_spinner).getVisibility());
        // A link on no named platform: no platform to pick, the link is shared.
        root = openBot(activity, "{\"id\":\"b\",\"ct\":[],\"platforms\":[{\"pl\":\"https://b.example\"}]}");
        // A link with no platform name leaves nothing to pick, but it can still be shared.
        assertEquals(View.GONE, root.findViewById(R.id.platforms_spinner).getVisibility());
        root.findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.channel_share_format) + "https://b.example", share.getStringExtra(Intent.EXTRA_TEXT));
        // The only platform is one the app has no icon for: a tap opens its link.
        root = openBot(activity, "{\"id\":\"c\",\"ct\":[],\"platforms\":[{\"pn\":\"Viber\",\"pl\":\"https://c.example\"}]}");
        // An unknown platform name still works as the only platform: a tap opens its link.
        root.findViewById(R.id.platforms_spinner).performClick();
        assertEquals("https://c.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void categoryViewMadeInCodeDrawsItsMainIconWithinItself() {
        // The view is made in code, with no layout attributes.
        MultiCategoryView view = new MultiCategoryView(context);
        view.setCategories(Arrays.asList(android.R.color.black));
        // The view is 120 by 120 px; drawing uses its own coordinates, so its position on screen
        // does not show in the rectangles.
        view.layout(200, 300, 320, 420);
        final List<Rect> drawn = new ArrayList<>();
        // The canvas records every drawRect call, so the test sees exactly what was drawn.
        view.draw(new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                drawn.add(new Rect(rect));
            }
        });
        // The icon is inset by three category margins on each side: with a 4 px margin, the inset
        // is 12 and the rect runs from 12 to 108.
        int inset = 3 * context.getResources().getDimensionPixelSize(R.dimen.categoryMargin);
        // Only one rectangle is drawn, and it lies within the view's own bounds.
        assertEquals(Arrays.asList(new Rect(inset, inset, 120 - inset, 120 - inset)), drawn);
    }

    @Test
    public void pageSurvivesRecreation() throws Exception {
        open("Weather Whiz");
        Bundle state = new Bundle();
        // The state is saved before the old activity is destroyed, as on a configuration change.
        controller.saveInstanceState(state).pause().stop().destroy();
        // The new activity is given the saved state, so its fragment manager brings back the page
        // fragment.
        controller = Robolectric.buildActivity(BotMarketActivity.class).create(state).start().restoreInstanceState(state)
                .resume().visible();
        BotMarketActivity activity = controller.get();
        // The restored page loads its reviews again before the check.
        waitForReviews(activity);
        View root = page(activity).getView();
        assertEquals("Weather Whiz", text(root, R.id.item_name));
        // The page shows three reviews, as before it was recreated.
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.review_container)).getChildCount());
    }
}
