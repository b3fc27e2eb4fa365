/*
 * Robolectric tests that start BotMarketActivity against a BotMarketServer started once for the
 * class, then compare what the screens show with what that server answers directly. setUp runs
 * before each test. It points the URL fetcher at the server's config, rebuilds the preference
 * store for the new application, stores the list and image URLs, and copies the served categories
 * into ItemDataProvider. Each test then starts the activity through start() and checks its views.
 * It uses waitFor to step the paused main looper until background answers land. Expected values
 * come from get and served, which read the server without going through the app's own request
 * code. tearDown destroys whatever activity the test left running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.fragments.upload.PlatformsLayout;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.botmarket.R;
import com.solrefen.messagebox.BotMarketActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BotMarketServer;

/**
 * The four list tabs and the favourites list, in the main activity, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class BotListsTest {
    /**
     * Shared by every test in the class and only read by them. Tests point the app elsewhere
     * through BotBoxUrlFetcher and the stored URLs, never by changing the server.
     */
    private static BotMarketServer server;
    private ActivityController<BotMarketActivity> controller;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BotMarketServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // By default every test sees a live config. Tests that need the config to fail overwrite
        // this after setUp has run.
        BotBoxUrlFetcher.serverUrl = server.getConfigUrl();
        // Each test has a new application, but the preference store is kept for the process.
        Field prefs = BotBoxPreferenceManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The field is static, so it is set on a null instance; the value put there is null.
        prefs.set(null, null);
        context = RuntimeEnvironment.getApplication();
        BotBoxPreferenceManager.initialize(context);
        BotBoxPreferenceManager.markShown();
        // The URLs an earlier config fetch stored.
        BotBoxPreferenceManager.setOluValue(server.getBaseUrl() + "bots");
        BotBoxPreferenceManager.setBotImage(server.getBaseUrl() + "image");
        // The categories as the sync stores them.
        JSONArray categories = new JSONArray(get("categories"));
        // Each category is stored as one provider row: the market id column holds the "ct" value
        // and the title column holds "n". formatPlatforms later reads these rows to turn category
        // ids into titles, so the editors' choice checks depend on this loop.
        for (int i = 0; i < categories.length(); i++) {
            ContentValues values = new ContentValues();
            values.put(context.getString(R.string.columnMarketId), categories.getJSONObject(i).getString("ct"));
            values.put(context.getString(R.string.columnTitle), categories.getJSONObject(i).getString("n"));
            context.getContentResolver().insert(ItemDataProvider.getBaseUri(context), values);
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // This tears down the last activity a test started. The empty-state test destroys each
            // of its activities itself and sets controller to null, so the activity is not torn
            // down a second time here.
            controller.pause().stop().destroy();
        }
    }

    private static String get(String pathAndQuery) throws Exception {
        // Reads the raw body straight from the test server, decoded as UTF-8. readAllBytes needs
        // Java 9 or later.
        try (InputStream in = new URL(server.getBaseUrl() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The bots the server answers, as Bot(JSONObject) reads them.
     */
    private static List<Bot> served(String pathAndQuery) throws Exception {
        // Bots are read from the "it" array of the answer. Parsing them with the app's own
        // Bot(JSONObject) makes the expected names and fields match what the app parses.
        JSONArray items = new JSONObject(get(pathAndQuery)).getJSONArray("it");
        List<Bot> bots = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            bots.add(new Bot(items.getJSONObject(i)));
        }
        return bots;
    }

    private static List<String> names(List<Bot> bots) {
        List<String> names = new ArrayList<>();
        for (Bot bot : bots) {
            names.add(bot.name);
        }
        return names;
    }

    private BotMarketActivity start() {
        // setup() takes the activity through create, start, resume and visible. The controller is
        // kept so tearDown can finish the activity.
        controller = Robolectric.buildActivity(BotMarketActivity.class).setup();
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds, at most 10 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the paused main looper's clock by 20 ms, running the tasks that fall
        // due, and then really sleeps 20 ms so the server and network threads can progress. That
        // gives at most 500 rounds, about 10 s of real sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition that became true
        // during the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PaginatedThemeFragment tab(BotMarketActivity activity, int position) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.text_market_pager)).setCurrentItem(position);
        // Running the pending main-thread work lets the pager create the fragment for the newly
        // selected page before the fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment manager also holds fragments for other pages and other screens, so a
            // tab is matched by its own position field rather than by its index in the list.
            if (fragment instanceof PaginatedThemeFragment && ((PaginatedThemeFragment) fragment).position == position) {
                return (PaginatedThemeFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /**
     * The names a list tab shows, without its trailing placeholder, once it has loaded.
     */
    private static List<String> shown(final PaginatedThemeFragment tab) throws InterruptedException {
        waitFor(() -> !tab.loading.get());
        // A copy is made so that removing the placeholder does not change the adapter's list.
        // remove(Object) drops only the first item equal to defaultItem, and drops nothing when
        // there is none.
        List<Bot> items = new ArrayList<>(tab.cardAdapter.items);
        items.remove(tab.cardAdapter.defaultItem);
        return names(items);
    }

    private static View favourites(BotMarketActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.favorite);
        shadowOf(Looper.getMainLooper()).idle();
        // The favourites fragment is looked up under the tag "KeyboardActivity", exactly as
        // written.
        return activity.getSupportFragmentManager().findFragmentByTag("KeyboardActivity").getView();
    }

    private static Fragment openedDetail(BotMarketActivity activity, String serverId) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("BotDetailFragment");
        // The detail page must be placed in the activity's R.id.content container.
        assertEquals(R.id.content, detail.getId());
        assertEquals(serverId, ((BotDetailFragment) detail).bot.serverId);
        return detail;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void editorsChoiceTabShowsRankedBotsWithCategoriesPlatformsAndRating() throws Exception {
        List<Bot> expected = served("bots?ec=true");
        // The second editors' choice bot is kept locally before start. The detail page opened from
        // row 1 must then show it as kept.
        MarketUtils.insertItem(context, expected.get(1));
        BotMarketActivity activity = start();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.categoryList);
        // The tall h2000dp screen lets every row be laid out at once. RecyclerView only holds
        // laid-out rows as children, so the child count can reach expected.size() only when all
        // rows fit.
        waitFor(() -> list.getChildCount() == expected.size());
        for (int i = 0; i < expected.size(); i++) {
            View row = list.getChildAt(i);
            Bot bot = expected.get(i);
            // Titles carry a 1-based rank, so the third row reads "3. " followed by that bot's
            // name.
            assertEquals((i + 1) + ". " + bot.name, text(row, R.id.itemTitle));
            assertEquals(ItemViewHolder.formatPlatforms(context, bot.categories), text(row, R.id.itemPlatforms));
            assertTrue(text(row, R.id.itemPlatforms).length() > 0 && !text(row, R.id.itemPlatforms).contains("null"));
            assertEquals(String.valueOf(bot.rating), text(row, R.id.rating));
            // The platforms layout has one child view per entry in the bot's platforms array.
            assertEquals(bot.platforms.length(), ((PlatformsLayout) row.findViewById(R.id.itemPlatformsLayout)).getChildCount());
        }
        // A category the device does not hold is left out.
        assertEquals("Games + Education", ItemViewHolder.formatPlatforms(context,
                new JSONArray("[\"gone\", \"585907c86aff309ebfbb001f\", \"585907a06aff309ebfbb001d\"]")));
        // A tap on a row opens that bot's detail page on the activity's page container; a kept bot shows as kept.
        list.getChildAt(1).performClick();
        // Row 1 belongs to expected.get(1), the bot inserted before start. That is why its check
        // box must be ticked.
        Fragment detail = openedDetail(activity, expected.get(1).serverId);
        assertTrue(((CheckBox) detail.getView().findViewById(R.id.check)).isChecked());
    }

    @Test
    public void editorsChoiceTabShowsItsEmptyStateWhenTheServerAnswersNothingOrCannotBeReached() throws Exception {
        // No config answer, so the list URL stays the one stored.
        BotBoxUrlFetcher.serverUrl = "http://127.0.0.1:1/" + BotMarketServer.CONFIG_PATH;
        // Two rounds with the same unreachable config. The first stores a server URL whose query
        // makes it answer with no bots; the second stores an address that cannot be reached. Both
        // must end in the same empty state.
        for (String url : new String[]{server.getBaseUrl() + "bots?ids=none", "http://127.0.0.1:1/bots"}) {
            BotBoxPreferenceManager.setOluValue(url);
            BotMarketActivity activity = start();
            final View emptyView = activity.findViewById(R.id.reloadEmptyView);
            // The progress indicator inside the empty view disappearing marks the load as
            // finished. Only then are the empty view and the list compared.
            waitFor(() -> emptyView.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, emptyView.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.categoryList).getVisibility());
            controller.pause().stop().destroy();
            // A fresh activity is started on each round. Setting controller to null stops tearDown
            // from destroying the last one again.
            controller = null;
        }
    }

    @Test
    public void listTabsShowTheirOrderPageOnScrollAndReloadOnPull() throws Exception {
        BotMarketActivity activity = start();
        // Slot 0 is null because tab 0 is the editors' choice list. Pages 1 to 3 map to the t
        // parameter; for example, position 2 is checked against "bots?t=top&p=0".
        String[] orders = {null, "recent", "top", "user"};
        for (int position = 1; position <= 3; position++) {
            PaginatedThemeFragment tab = tab(activity, position);
            assertEquals(names(served("bots?t=" + orders[position] + "&p=0")), shown(tab));
        }
        final PaginatedThemeFragment tab = tab(activity, 1);
        // A reload (such as the config arriving) puts the list back at the top, so scroll each round.
        waitFor(() -> {
            // Scrolling to the last item each round asks the tab for its next page. The loop waits
            // until the adapter holds more than 11 items, and the check below then expects pages 0
            // and 1 of "recent" in order.
            tab.recyclerView.scrollToPosition(tab.cardAdapter.getItemCount() - 1);
            return tab.cardAdapter.getItemCount() > 11;
        });
        List<String> both = names(served("bots?t=recent&p=0"));
        both.addAll(names(served("bots?t=recent&p=1")));
        assertEquals(both, shown(tab));
        // Pull to refresh, from the top of the list, starts over from the first page.
        tab.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The private mListener field of SwipeRefreshLayout is read through reflection and called
        // directly. This does what a pull gesture would trigger, without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(names(served("bots?t=recent&p=0")), shown(tab));
        // Once the reload is done, the list holds only page 0 again and the refresh indicator is
        // off.
        assertTrue(!refresh.isRefreshing());
        // A tap on a card opens that bot's detail page.
        tab.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        openedDetail(activity, tab.cardAdapter.items.get(2).serverId);
    }

    @Test
    public void listTabsHonourTheCategoryAndPlatformFiltersAndShowEmptyResults() throws Exception {
        BotMarketActivity activity = start();
        PaginatedThemeFragment tab = tab(activity, 2);
        // Each shown call waits for the current load to end before the next filter is set. This
        // keeps the answers for earlier filters from landing in the later check.
        shown(tab);
        tab.setCategory("5859078d6aff309ebfbb001c");
        shown(tab);
        tab.setPublisher("Telegram");
        // Tab 2 uses the "top" order. With both filters the expected list is the server's answer
        // for that category and pn=Telegram, which the next line pins at two bots.
        assertEquals(names(served("bots?t=top&p=0&ct=5859078d6aff309ebfbb001c&pn=Telegram")), shown(tab));
        assertEquals(2, shown(tab).size());
        tab.setPublisher("Kik");
        // Filtering by Kik leaves nothing. The status view must then show the emptyResult text
        // rather than an error.
        assertEquals(0, shown(tab).size());
        ViewGroup status = (ViewGroup) tab.getView().findViewById(R.id.status_view);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(context.getString(R.string.emptyResult), text(status, R.id.error_text));
    }

    @Test
    public void listTabShowsAnErrorWhoseButtonRetriesWhenTheServerCannotBeReached() throws Exception {
        BotBoxUrlFetcher.serverUrl = "http://127.0.0.1:1/" + BotMarketServer.CONFIG_PATH;
        // Both the config and the stored list URL are unreachable, so the first load of tab 1
        // fails and shows loadError.
        BotBoxPreferenceManager.setOluValue("http://127.0.0.1:1/bots");
        PaginatedThemeFragment tab = tab(start(), 1);
        assertEquals(0, shown(tab).size());
        ViewGroup status = (ViewGroup) tab.getView().findViewById(R.id.status_view);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(context.getString(R.string.loadError), text(status, R.id.error_text));
        // The stored URL is pointed at the live server before the retry button is tapped. The
        // retry must then load page 0 of "recent" and hide the status view.
        BotBoxPreferenceManager.setOluValue(server.getBaseUrl() + "bots");
        status.findViewById(R.id.action_button).performClick();
        assertEquals(names(served("bots?t=recent&p=0")), shown(tab));
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void favouritesListKeptBotsNewestFirstAndOpenTheirDetail() throws Exception {
        // The config does not arrive, so the detail page's requests have no URL.
        BotBoxUrlFetcher.serverUrl = null;
        List<Bot> bots = served("bots?ec=true");
        MarketUtils.insertItem(context, bots.get(0));
        // Bot 0 is kept first and bot 1 second. Because the list shows newest first, row i holds
        // bots.get(1 - i): row 0 is bot 1 and row 1 is bot 0.
        MarketUtils.insertItem(context, bots.get(1));
        BotMarketActivity activity = start();
        final ListView list = (ListView) favourites(activity).findViewById(R.id.theme_list);
        waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            Bot bot = bots.get(1 - i);
            assertEquals(bot.name, text(row, R.id.theme_title));
            // The description is shown as rendered text, so tags are stripped from the expected
            // value and surrounding whitespace is trimmed.
            assertEquals(bot.text.replaceAll("<[^>]*>", ""), text(row, R.id.theme_description).trim());
            // The position column is 1-based.
            assertEquals(String.valueOf(i + 1), text(row, R.id.theme_position));
            assertEquals(String.valueOf(bot.rating), text(row, R.id.theme_rating));
        }
        // In another view mode, a row with no view to reuse is made as well.
        ThemeCursorAdapter other = new ThemeCursorAdapter(context, R.layout.theme_row, new String[0], new int[0], activity.getLayoutInflater(), 2);
        other.swapCursor(((ThemeCursorAdapter) list.getAdapter()).getCursor());
        // getView is passed a null convertView, so the second adapter must build a new row. Row 0
        // of the shared cursor is bots.get(1), the newest kept bot.
        assertEquals(bots.get(1).name, text(other.getView(0, null, list), R.id.theme_title));
        // Row 1 is the older kept bot, bots.get(0), so that is the bot the detail page must open.
        list.getChildAt(1).performClick();
        // The kept bot comes back from the provider with every field in its place.
        Fragment detail = openedDetail(activity, bots.get(0).serverId);
        Bot kept = ((BotDetailFragment) detail).bot;
        // The two bots are compared through toString, so every field read back from the provider
        // is checked against the served bot.
        assertEquals(bots.get(0).toString(), kept.toString());
        // The reviews request fails, and its error hides the reviews.
        View reviews = detail.getView().findViewById(R.id.review_container);
        waitFor(() -> reviews.getVisibility() == View.GONE);
    }

    @Test
    public void favouritesShowTheirEmptyStateWhoseButtonLeaves() throws Exception {
        BotMarketActivity activity = start();
        final ViewGroup status = (ViewGroup) favourites(activity).findViewById(R.id.status_view);
        // Both conditions are awaited because the status view can turn visible before its text is
        // filled in.
        waitFor(() -> status.getVisibility() == View.VISIBLE && text(status, R.id.error_text).length() > 0);
        assertEquals(context.getString(R.string.favorites_empty), text(status, R.id.error_text));
        assertEquals(context.getString(R.string.favorites_back), text(status, R.id.action_button));
        status.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the back button is tapped, the favourites fragment must no longer be found under
        // its tag.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("KeyboardActivity"));
    }
}
