/*
 * Provides the server setup shared by every form test and checks that the app stores each URL from
 * the server's config answer. startServerAndFetchUrls starts a local server, points
 * BotBoxUrlFetcher at its config URL, initializes the preferences, fetches, and polls until the
 * bots URL is stored. The test then compares every stored URL to the server's base URL plus its
 * path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrefen.android.settings.BotBoxPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BotMarketServer;

@RunWith(RobolectricTestRunner.class)
public class BotBoxUrlFetcherTest {
    private BotMarketServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Points the app at a new local server and runs the URL config request as the app's start does,
     * waiting until its answer is stored.
     */
    public static BotMarketServer startServerAndFetchUrls(Context context) throws Exception {
        // Each caller stops the returned server in its own tearDown.
        BotMarketServer server = BotMarketServer.start(0);
        // The static is set before fetch, which reads it to find the config request.
        BotBoxUrlFetcher.serverUrl = server.getConfigUrl();
        BotBoxPreferenceManager.initialize(context);
        BotBoxUrlFetcher.fetch(context);
        // Polls up to 500 times, idling the main looper and sleeping 20 ms, until the bots URL is
        // stored; it returns even on timeout, so callers' assertions report a failure.
        for (int i = 0; i < 500 && !(server.getBaseUrl() + "bots").equals(BotBoxPreferenceManager.getOluValue()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return server;
    }

    @Test
    public void configRequestStoresTheServersUrls() throws Exception {
        server = startServerAndFetchUrls(RuntimeEnvironment.getApplication());
        String base = server.getBaseUrl();
        assertEquals(base + "bots", BotBoxPreferenceManager.getOluValue());
        assertEquals(base + "rating", BotBoxPreferenceManager.getEarValue());
        assertEquals(base + "download", BotBoxPreferenceManager.getEadValue());
        assertEquals(base + "submit", BotBoxPreferenceManager.getEauValue());
        assertEquals(base + "categories", BotBoxPreferenceManager.getEagclValue());
        assertEquals(base + "report", BotBoxPreferenceManager.getReportOffensive());
        // This value has no getter and is read from the preferences under its key.
        assertEquals(base + "user", BotBoxPreferenceManager.getPrefs().getString("object_request", null));
        assertEquals(base + "image", BotBoxPreferenceManager.getBotImage());
        assertEquals(base + "reviews", BotBoxPreferenceManager.getCommentsBaseUrl());
        assertEquals(base + "search", BotBoxPreferenceManager.getSearchQuery());
    }
}
