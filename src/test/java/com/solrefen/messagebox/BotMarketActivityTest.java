/*
 * Tests BotMarketActivity against a local BotMarketServer that is started once per class. setUp
 * points BotBoxUrlFetcher at that server and resets statics that outlive each test's application.
 * It then fetches the server URLs and waits until they are stored. Each test starts the activity
 * from the app's launch intent and drives it through clicks, the drawer, menus, the tab pager and
 * overlay fragments. List pages load from the server off the main thread, so checks go through
 * waitFor. waitFor advances the main looper's clock and also sleeps in real time until the texts
 * of the shown page match. Overlays are found by their class's simple name used as fragment tag.
 */
package com.solrefen.messagebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.botmarket.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.time.Duration;

import server.BotMarketServer;
import unnamed.BotBoxSubmitFragment;
import unnamed.BotBoxUrlFetcher;
import unnamed.ChannelInfo;
import unnamed.DeviceUtils;
import unnamed.ItemDataProvider;
import unnamed.KeyboardActivity;
import unnamed.PaginatedThemeFragment;
import unnamed.PlatformPickerFragment;
import unnamed.PreferencesFragment;
import unnamed.RateAppDialogFragment;
import unnamed.ScoreThreshold;
import unnamed.SettingsActivity;
import unnamed.ThemeIdMap;

@RunWith(RobolectricTestRunner.class)
// Tall enough to lay out every row of a list page.
@Config(qualifiers = "w360dp-h2400dp")
public class BotMarketActivityTest {
    /**
     * Category key given to "ct" in addCategories and used to look up the category's icon in
     * ThemeIdMap.
     */
    private static final String TRAVEL = "5859078d6aff309ebfbb001c";
    /**
     * Static so one server serves every test of the class.
     */
    private static BotMarketServer server;
    private ActivityController<BotMarketActivity> controller;
    private Context context;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; getConfigUrl reports the chosen one.
        server = BotMarketServer.start(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        // Leaves no fetch marked as running for code run later in the same process.
        setStatic(BotBoxUrlFetcher.class, "fetchInProgress", false);
    }

    @Before
    public void setUp() throws Exception {
        // Set before the fetch below, which reads it.
        BotBoxUrlFetcher.serverUrl = server.getConfigUrl();
        // Each test has a new application, but these statics are kept for the process.
        setStatic(BotBoxPreferenceManager.class, "prefs", null);
        // Float.MIN_VALUE is the starting score every test sees;
        // ratePromptStaysAwayWhenAConditionFails resets it to the same value before its second
        // start.
        setStatic(ScoreThreshold.class, "currentScore", Float.MIN_VALUE);
        setStatic(BotBoxUrlFetcher.class, "fetchInProgress", false);
        context = RuntimeEnvironment.getApplication();
        BotBoxPreferenceManager.initialize(context);
        // The server URLs are kept from an earlier start: the lists read them when they are made.
        BotBoxUrlFetcher.fetch(context);
        // The fetch completes in the background; setUp fails if the stored value has not arrived
        // within waitFor's 10 s.
        assertTrue(waitFor(new Condition() {
            public boolean holds() {
                return BotBoxPreferenceManager.getOluValue() != null;
            }
        }));
    }

    @After
    public void tearDown() {
        // Null when the test never started the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds fields declared on that class only, private ones included, not
        // inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private BotMarketActivity start() {
        // The launcher's own intent, so the activity starts as it would from the home screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(BotMarketActivity.class, launch).setup();
        return controller.get();
    }

    private BotMarketActivity startShown() {
        // Marking the intro as shown keeps it from covering the screen;
        // firstRunShowsIntroOnceUntilFinished uses plain start to see it.
        BotBoxPreferenceManager.markShown();
        return start();
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper, 20 ms of its clock a round, until the condition holds (at most 10 s).
     */
    private static boolean waitFor(Condition condition) throws InterruptedException {
        // Each round adds 20 ms of looper clock and 20 ms of real time, because server answers
        // arrive on other threads; 500 rounds bound the wait near 10 s.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more so a condition met in the last round still counts.
        return condition.holds();
    }

    private static void idle() {
        // Half a second of looper clock with no real wait, enough for posted UI work but not for
        // server answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        // Depth first: a view's own text comes before its children's, one line each.
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    private static View findByText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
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

    /**
     * The texts of the list page the pager shows now.
     */
    private static String shownPage(BotMarketActivity activity) {
        // Only the pager's current page has a true user-visible hint. The parent check leaves out
        // overlays and other fragments outside the pager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getUserVisibleHint() && fragment.getView() != null
                    && fragment.getView().getParent() == activity.findViewById(R.id.text_market_pager)) {
                return texts(fragment.getView());
            }
        }
        // Empty when no page is showing yet, so any expected text counts as missing.
        return "";
    }

    private void showTab(final BotMarketActivity activity, int tab, final String expected) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.text_market_pager)).setCurrentItem(tab);
        boolean done = waitFor(new Condition() {
            public boolean holds() {
                return shownPage(activity).contains(expected);
            }
        });
        // On failure the message shows what the page held instead.
        assertTrue(shownPage(activity), done);
    }

    /**
     * Shows tab 1 with all its pages in: a filter or search made while a page loads is dropped.
     */
    private void showWholeTab1(BotMarketActivity activity) throws InterruptedException {
        showTab(activity, 1, "Word of the Day");
        idle();
    }

    /**
     * The page must hold every name in shown and none in hidden at the same check.
     */
    private static void pageShows(final BotMarketActivity activity, final String[] shown, final String[] hidden) throws InterruptedException {
        boolean done = waitFor(new Condition() {
            public boolean holds() {
                String page = shownPage(activity);
                for (String name : shown) {
                    if (!page.contains(name)) {
                        return false;
                    }
                }
                for (String name : hidden) {
                    if (page.contains(name)) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertTrue(shownPage(activity), done);
        // A list tab drops a filter change made while a page is loading: wait for its follow-up pages.
        waitFor(new Condition() {
            public boolean holds() {
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    // Any list tab still loading keeps the wait going; this wait does not fail the
                    // test when it runs out.
                    if (fragment instanceof PaginatedThemeFragment && isLoading((PaginatedThemeFragment) fragment)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static boolean isLoading(PaginatedThemeFragment tab) {
        try {
            Field loading = PaginatedThemeFragment.class.getDeclaredField("loading");
            loading.setAccessible(true);
            // Reads the tab's private loading flag.
            return ((AtomicBoolean) loading.get(tab)).get();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field turns into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private void addCategories() {
        ContentValues travel = new ContentValues();
        travel.put("ct", TRAVEL);
        travel.put("n", "Travel");
        ContentValues news = new ContentValues();
        news.put("ct", "585907516aff309ebfbb0019");
        news.put("n", "News");
        // Category rows as the provider stores them, key under "ct" and name under "n"; the topic
        // chooser lists them.
        context.getContentResolver().bulkInsert(ItemDataProvider.getBaseUri(context), new ContentValues[]{travel, news});
    }

    private static Fragment overlay(BotMarketActivity activity, Class<?> type) {
        // isAdded excludes a fragment the manager still finds by tag after it has been removed.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    private static boolean sameDrawable(Drawable shown, Drawable expected) {
        // Drawables loaded from the same resource share one ConstantState, so the same icon
        // compares equal although the objects differ.
        return shown != null && shown.getConstantState() == expected.getConstantState();
    }

    private static void pickTopic(BotMarketActivity activity, String name) {
        // The topic button opens the SettingsActivity overlay that holds topic_list.
        activity.findViewById(R.id.text_market_activity_button_topic).performClick();
        idle();
        ListView list = (ListView) overlay(activity, SettingsActivity.class).getView().findViewById(R.id.topic_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter, so rows not laid out can still be found; when no
            // row matches, nothing is clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row).getText())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        idle();
    }

    private static void pickPlatform(BotMarketActivity activity, String label) {
        View list = overlay(activity, PlatformPickerFragment.class).getView().findViewById(R.id.platformList);
        View row = findByText(list, label);
        // Climbs from the matched label up to the list's direct child, so the click goes to the
        // whole row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    @Test
    public void startShowsTitleTabsAndFirstList() throws InterruptedException {
        final BotMarketActivity activity = startShown();
        assertEquals(context.getString(R.string.text_market_title), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.indicator);
        // Four tabs, titled in the order of the array below.
        assertEquals(4, tabs.getTabCount());
        int[] titles = {R.string.tab_editors_choice, R.string.tab_most_recent, R.string.tab_top_rated, R.string.tab_user_bots};
        for (int i = 0; i < 4; i++) {
            assertEquals(context.getString(titles[i]), tabs.getTabAt(i).getText());
        }
        // Tab 0 lists the editors' choice bots only.
        pageShows(activity, new String[]{"Quiz Master", "Stand-up Bot", "Weather Whiz"}, new String[]{"Shop Helper"});
    }

    @Test
    public void firstRunShowsIntroOnceUntilFinished() throws InterruptedException {
        BotMarketActivity activity = start();
        Fragment intro = overlay(activity, PreferencesFragment.class);
        assertNotNull(intro);
        View next = intro.getView().findViewById(R.id.intro_next);
        // Three Next taps go through the intro's pages and close it.
        for (int page = 0; page < 3; page++) {
            next.performClick();
            idle();
        }
        assertNull(overlay(activity, PreferencesFragment.class));
        assertTrue(BotBoxPreferenceManager.hasShown());
        // The search item stays hidden on tab 0.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.search).isVisible());
        controller.pause().stop().destroy();
        // Once finished, the intro does not come back on a later start.
        assertNull(overlay(start(), PreferencesFragment.class));
    }

    @Test
    public void topicChooserFiltersListTabsAndShowsNameAndIcon() throws InterruptedException {
        addCategories();
        BotMarketActivity activity = startShown();
        showWholeTab1(activity);
        pickTopic(activity, "Travel");
        assertNull(overlay(activity, SettingsActivity.class));
        pageShows(activity, new String[]{"Weather Whiz", "Trip Planner", "Flight Watch"}, new String[]{"Quiz Master"});
        TextView topic = (TextView) activity.findViewById(R.id.text_market_activity_button_topic);
        assertEquals("Travel", topic.getText().toString());
        // The topic button shows the category's icon next to its name.
        assertTrue(sameDrawable(topic.getCompoundDrawables()[0], ContextCompat.getDrawable(context, ThemeIdMap.unmodifiableIds.get(TRAVEL))));
        // A tab made later gets the category too: tab 3 lists the user-submitted bots.
        showTab(activity, 3, "Flight Watch");
        pageShows(activity, new String[]{"Flight Watch"}, new String[]{"Trivia Duel", "Recipe Pal"});
    }

    /** A finger tap on the view's middle, through the activity's window. */
    private static void tap(BotMarketActivity activity, View view) {
        int[] at = new int[2];
        // Window coordinates are used because the event is dispatched through the activity's
        // window, not to the view directly.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Down at time 0 and up 10 ms later make a short tap, not a long press.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void filterButtonsShowTheirLabelsAndTakeATap() throws InterruptedException {
        BotMarketActivity activity = startShown();
        showWholeTab1(activity);
        TextView topic = (TextView) activity.findViewById(R.id.text_market_activity_button_topic);
        assertEquals(context.getString(R.string.any_category), topic.getText().toString());
        assertEquals(context.getString(R.string.platforms), ((TextView) activity.findViewById(R.id.platforms_filter)).getText().toString());
        tap(activity, topic);
        // The tap reached the button and opened the topic chooser.
        assertNotNull(overlay(activity, SettingsActivity.class));
    }

    @Test
    public void platformPickerFiltersEveryListTabAndAllPlatformsClears() throws InterruptedException {
        BotMarketActivity activity = startShown();
        showWholeTab1(activity);
        // Picked on tab 3, the platform reaches tab 1, which is off screen (detached) meanwhile.
        showTab(activity, 2, "Quiz Master");
        showTab(activity, 3, "Flight Watch");
        TextView filter = (TextView) activity.findViewById(R.id.platforms_filter);
        // The platform filter button opens the PlatformPickerFragment overlay.
        filter.performClick();
        idle();
        pickPlatform(activity, "Discord");
        assertNull(overlay(activity, PlatformPickerFragment.class));
        pageShows(activity, new String[]{"Trivia Duel"}, new String[]{"Flight Watch"});
        showTab(activity, 1, "Quiz Master");
        pageShows(activity, new String[]{"Quiz Master", "Trivia Duel"}, new String[]{"Weather Whiz"});
        // The filter button takes the picked platform's label and icon.
        assertEquals("Discord", filter.getText().toString());
        assertTrue(sameDrawable(filter.getCompoundDrawables()[0], ContextCompat.getDrawable(context, ChannelInfo.iconIds.get("Discord"))));
        // From the drawer, "all platforms" clears the filter.
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.platforms, 0);
        idle();
        pickPlatform(activity, context.getString(R.string.allPlatforms));
        pageShows(activity, new String[]{"Quiz Master", "Weather Whiz"}, new String[0]);
        assertEquals(context.getString(R.string.platforms), filter.getText().toString());
        // With no platform picked, the button goes back to its default label and the ic_topic
        // icon.
        assertTrue(sameDrawable(filter.getCompoundDrawables()[0], ContextCompat.getDrawable(context, R.drawable.ic_topic)));
    }

    @Test
    public void searchOnLaterTabsReplacesTheListWithMatchesUntilTheBoxIsClosed() throws InterruptedException {
        BotMarketActivity activity = startShown();
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The search item is hidden on tab 0 and appears on tab 1.
        assertFalse(menu.findItem(R.id.search).isVisible());
        showWholeTab1(activity);
        assertTrue(menu.findItem(R.id.search).isVisible());
        menu.findItem(R.id.search).expandActionView();
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        // Typed a key at a time while the first answer is on its way.
        for (String typed : new String[]{"t", "tr", "tri", "trip"}) {
            // false only changes the text without submitting it, as typing does.
            search.setQuery(typed, false);
        }
        pageShows(activity, new String[]{"Trip Planner"}, new String[]{"Trivia Duel", "Weather Whiz"});
        // Scrolled to the end, the matches are followed by no page of the list.
        pageShows(activity, new String[]{"Trip Planner"}, new String[]{"Word of the Day", "Quiz Master"});
        assertFalse(shownPage(activity), shownPage(activity).contains("Word of the Day"));
        menu.findItem(R.id.search).collapseActionView();
        // Closing the search box brings the full list back.
        pageShows(activity, new String[]{"Trip Planner", "Weather Whiz"}, new String[0]);
        // Over the favourites, typed text reaches no list.
        shadowOf(activity).clickMenuItem(R.id.favorite);
        idle();
        search.setQuery("quiz", false);
        // The search text does not replace the favourites overlay, which stays added.
        assertNotNull(overlay(activity, KeyboardActivity.class));
    }

    @Test
    public void bothFiltersSurviveRecreation() throws InterruptedException {
        addCategories();
        BotMarketActivity activity = startShown();
        showWholeTab1(activity);
        pickTopic(activity, "Travel");
        activity.findViewById(R.id.platforms_filter).performClick();
        idle();
        pickPlatform(activity, "Telegram");
        pageShows(activity, new String[]{"Weather Whiz", "Flight Watch"}, new String[]{"Trip Planner", "Quiz Master"});
        // recreate destroys the activity and builds a new one from its saved state; the old
        // activity is not used again.
        activity = controller.recreate().get();
        idle();
        assertEquals("Travel", ((TextView) activity.findViewById(R.id.text_market_activity_button_topic)).getText().toString());
        assertEquals("Telegram", ((TextView) activity.findViewById(R.id.platforms_filter)).getText().toString());
        // Tab 3, made after the recreation, gets both filters.
        showTab(activity, 3, "Flight Watch");
        pageShows(activity, new String[]{"Flight Watch"}, new String[]{"Trivia Duel", "Recipe Pal"});
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        BotMarketActivity activity = startShown();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        int[] items = {R.id.categories, R.id.upload, R.id.starred, R.id.platforms};
        // Parallel arrays: drawer item i opens the overlay of class i.
        Class<?>[] pages = {SettingsActivity.class, BotBoxSubmitFragment.class, KeyboardActivity.class, PlatformPickerFragment.class};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            idle();
            assertNotNull(pages[i].getSimpleName(), overlay(activity, pages[i]));
            drawer.performIdentifierAction(R.id.home, 0);
            idle();
            // Home removes the overlay and leaves the back stack empty before the next item is
            // tried.
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
        drawer.performIdentifierAction(R.id.mail, 0);
        // The mail item starts a chooser that wraps an ACTION_SEND to the support address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(context.getString(R.string.support_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String about = drawer.findItem(R.id.about).getTitle().toString();
        assertTrue(about, about.startsWith(context.getString(R.string.about_text, context.getApplicationInfo().loadLabel(context.getPackageManager()))));
        // The about item shows the about text with the app label and ends with "-" plus the
        // device's user id.
        assertTrue(about, about.endsWith("-" + DeviceUtils.getUserId(context)));
    }

    @Test
    public void homeClosesAnOverlayAfterTheLoginStateIsRecomputed() {
        BotMarketActivity activity = startShown();
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.categories, 0);
        idle();
        // Login state is recomputed while the overlay is open; home must still close it
        // afterwards.
        activity.onConnected(null);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertNull(overlay(activity, SettingsActivity.class));
    }

    @Test
    public void drawerHeaderShowsAppLabelSignedOutAndStoredNameSignedIn() {
        BotMarketActivity activity = startShown();
        View header = ((NavigationView) activity.findViewById(R.id.navigation)).getHeaderView(0);
        assertEquals(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                ((TextView) header.findViewById(R.id.drawer_user_name)).getText().toString());
        controller.pause().stop().destroy();
        // The header is filled when the activity is made, so the stored name only shows after a
        // new start.
        BotBoxPreferenceManager.setLoggedIn(true);
        BotBoxPreferenceManager.setFirstName("Ada");
        BotBoxPreferenceManager.setLastName("Lovelace");
        header = ((NavigationView) start().findViewById(R.id.navigation)).getHeaderView(0);
        assertEquals("Ada Lovelace", ((TextView) header.findViewById(R.id.drawer_user_name)).getText().toString());
    }

    private DialogFragment ratePrompt(BotMarketActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a prompt whose dialog is showing counts; an added but dismissed one does not.
            if (fragment instanceof RateAppDialogFragment && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratePromptShowsThreeSecondsAfterStartWhenItsConditionsHold() {
        // Every test that expects the prompt sets this value first; the first part of
        // ratePromptStaysAwayWhenAConditionFails leaves it unset and gets no prompt.
        BotBoxPreferenceManager.setPuhl(40f);
        // The clock starts near the epoch; the last showing (never) must lie four days back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(5));
        BotMarketActivity activity = startShown();
        // The start itself runs the clock on by less than half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(ratePrompt(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(ratePrompt(activity));
        // The whole title shows, on one line on this screen (text is measured with native graphics).
        TextView title = (TextView) ratePrompt(activity).getDialog().findViewById(R.id.rateTitle);
        // The measured title width must fit the laid-out width of the title view.
        assertTrue(title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
    }

    @Test
    public void ratePromptDueWhileTheScreenIsAwayShowsOnReturn() {
        BotBoxPreferenceManager.setPuhl(40f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(5));
        BotMarketActivity activity = startShown();
        // The screen stays stopped through 3.5 s, past the 3 s due time.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        controller.start().resume();
        idle();
        // The prompt missed while stopped shows once the screen returns.
        assertNotNull(ratePrompt(activity));
    }

    @Test
    public void ratePromptStaysAwayWhenAConditionFails() throws Exception {
        // Five days pass first, so the time condition holds and only the score blocks the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(5));
        // The score is below the threshold.
        BotMarketActivity activity = startShown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(ratePrompt(activity));
        controller.pause().stop().destroy();
        // The user turned the prompt off.
        setStatic(ScoreThreshold.class, "currentScore", Float.MIN_VALUE);
        BotBoxPreferenceManager.setPuhl(40f);
        BotBoxPreferenceManager.disableRateDialog();
        activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(ratePrompt(activity));
    }

    @Test
    public void lastLangChangeRequestsAManualSync() {
        startShown();
        Account account = new Account(context.getString(R.string.accountName), context.getString(R.string.accountType));
        String authority = context.getString(R.string.syncAuthority);
        // Reading the status first gives a count to compare against; true makes the status entry
        // if there is none yet.
        int before = ShadowContentResolver.getStatus(account, authority, true).syncRequests;
        // Writing "lastLang" while the activity runs must request a sync on the app's account and
        // authority.
        BotBoxPreferenceManager.getPrefs().putString("lastLang", "de");
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
        // Exactly one new request, marked as manual.
        assertEquals(before + 1, status.syncRequests);
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
    }
}
