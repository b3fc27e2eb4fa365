/*
 * Tests the category sync adapter against a local BotMarketServer. The first test seeds the
 * providers with a stale category and a stale bot, then starts a sync through
 * CategorySyncService's binder. It checks that the categories were replaced and the kept bot
 * renamed from server data. The second test checks that syncIfEmpty creates the account, turns on
 * automatic sync and asks for a sync only while no category exists. Each test runs in a fresh
 * application, and tearDown stops any server a test started.
 */
package unnamed;

import com.solrefen.botmarket.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.solrefen.android.textmarket.sync.CategorySyncService;
import com.solrefen.android.textmarket.utils.MarketUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import server.BotMarketServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSyncAdapterTest {
    /**
     * This is the id of the stale bot inserted before the sync; the sync is expected to give it
     * the name "Weather Whiz".
     */
    private static final String KEPT_ID = "5a0c1e2f3b4d5e6f70000001";
    private final Context context = RuntimeEnvironment.getApplication();
    private BotMarketServer server;

    @After
    public void tearDown() {
        // The server is null in the syncIfEmpty test, which starts none.
        if (server != null) {
            server.stop();
        }
    }

    private String keptBotName() {
        // This reads column "n" of the first bot row, which is the one stale bot the first test
        // inserts. It returns null when the table is empty.
        Cursor cursor = context.getContentResolver().query(MarketUtils.getContentUri(context), new String[]{"n"}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private int categoryCount() {
        Cursor cursor = context.getContentResolver().query(ItemDataProvider.getBaseUri(context), null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void syncReplacesCategoriesAndRefreshesKeptBots() throws Exception {
        server = BotBoxUrlFetcherTest.startServerAndFetchUrls(context);
        ContentResolver resolver = context.getContentResolver();
        ContentValues oldCategory = new ContentValues();
        // The server does not list key "old", so this row's absence after the sync shows that
        // categories were replaced rather than merged.
        oldCategory.put("ct", "old");
        oldCategory.put("n", "Old");
        resolver.insert(ItemDataProvider.getBaseUri(context), oldCategory);
        // The stale bot has an empty category and platform list and a name the sync must
        // overwrite.
        Bot stale = new Bot(new JSONObject("{\"id\":\"" + KEPT_ID + "\",\"n\":\"Old name\",\"ct\":[],\"platforms\":[]}"));
        resolver.insert(MarketUtils.getContentUri(context), MarketUtils.toContentValues(context, stale));

        // The system binds the sync service and starts a sync through its binder, as the system user.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.buildService(CategorySyncService.class).create().get().onBind(new Intent()));
        // A one-element final array lets the anonymous callback record completion for the polling
        // loop.
        final boolean[] finished = new boolean[1];
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = true;
            }
        }, context.getString(R.string.syncAuthority), new Account(context.getString(R.string.accountName),
                context.getString(R.string.accountType)), new Bundle());
        // The loop waits until the sync has finished, exactly 8 categories exist and the bot is
        // renamed. On timeout it falls through, and the assertions below show which condition
        // failed.
        for (int i = 0; i < 500 && !(finished[0] && categoryCount() == 8 && "Weather Whiz".equals(keptBotName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(finished[0]);
        assertEquals(8, categoryCount());
        // getByKey returns null for a key with no row.
        assertNull(ItemDataProvider.getByKey(context, "old"));
        assertEquals("Games", ItemDataProvider.getByKey(context, "585907c86aff309ebfbb001f").title);
        assertEquals("Weather Whiz", keptBotName());
    }

    @Test
    public void syncIfEmptyCreatesTheAccountAndAsksForASyncOnlyWithoutCategories() {
        AccountSyncAdapter.syncIfEmpty(context);

        Account[] accounts = AccountManager.get(context).getAccountsByType(context.getString(R.string.accountType));
        assertEquals(1, accounts.length);
        String authority = context.getString(R.string.syncAuthority);
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], authority));
        // The count is kept so the second call can be shown to add no request.
        int requests = ShadowContentResolver.getStatus(accounts[0], authority).syncRequests;
        assertTrue(requests > 0);

        // With categories in place no further sync is asked for.
        ContentValues category = new ContentValues();
        category.put("ct", "k1");
        // A row with only a key is enough to make the category provider non-empty.
        context.getContentResolver().insert(ItemDataProvider.getBaseUri(context), category);
        AccountSyncAdapter.syncIfEmpty(context);
        // An unchanged count shows the second syncIfEmpty call asked for no sync.
        assertEquals(requests, ShadowContentResolver.getStatus(accounts[0], authority).syncRequests);
    }
}
