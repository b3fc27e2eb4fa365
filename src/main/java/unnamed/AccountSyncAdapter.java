/*
 * Fetches two server feeds during a sync and writes the results into content providers. The URL
 * from getEagclValue returns a JSON array of records that replaces every row under
 * ItemDataProvider's base URI. The URL from getOluValue is sent the comma-joined server ids of
 * rows already stored, and its reply's "it" array is bulk-inserted through MarketUtils. Both
 * requests go onto the Volley queue through WebUtils, so onPerformSync returns before any response
 * is handled and the writes happen later in the listeners. The static helpers create the local
 * sync account, schedule a weekly periodic sync and request an immediate one.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountSyncAdapter extends AbstractThreadedSyncAdapter
{
    public final String logTag = AccountSyncAdapter.class.getSimpleName();
    private static final String TAG = "da";


    public AccountSyncAdapter(Context context)
    {
        // The true argument asks the framework to auto-initialize the adapter. The preference
        // manager is initialized with the application context here because onPerformSync reads its
        // URL getters without initializing it itself.
        super(context, true);
        BotBoxPreferenceManager.initialize(context.getApplicationContext());
        BotBoxUrlFetcher.fetch(context.getApplicationContext());
    }


    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient contentProviderClient, SyncResult syncResult)
    {
        String eagclFileUrl = BotBoxPreferenceManager.getEagclValue();
        if (TextUtils.isEmpty(eagclFileUrl))
        {
            // An empty first URL ends the whole sync here, so the second feed is skipped too, even
            // when its URL is set.
            return;
        }
        Context context = getContext();
        if (!TextUtils.isEmpty(eagclFileUrl))
        {
            StringRequest request = new StringRequest(eagclFileUrl, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        // The application context is looked up only when the response arrives,
                        // because the listener runs after onPerformSync has returned.
                        Context context = getContext().getApplicationContext();
                        // The body must be a top-level JSON array; if it does not parse, the
                        // exception is printed and the stored rows stay as they were.
                        JSONArray jsonArray = new JSONArray(response);
                        int numObjects = jsonArray.length();
                        // An empty array skips both the delete and the insert, so an empty
                        // response leaves the existing rows in place.
                        if (numObjects > 0)
                        {
                            ContentValues[] values = new ContentValues[numObjects];
                            for (int i = 0; i < numObjects; i++)
                            {
                                try
                                {
                                    MarketRecord record = new MarketRecord((JSONObject) jsonArray.get(i));
                                    ContentValues value = new ContentValues();
                                    // Column names come from string resources and must match the
                                    // ones ItemDataProvider reads back through its projection.
                                    value.put(context.getString(R.string.columnMarketId), record.marketId);
                                    value.put(context.getString(R.string.columnTitle), record.title);
                                    value.put(context.getString(R.string.columnCreatedTime), record.createdTime);
                                    value.put(context.getString(R.string.columnModifiedTime), record.modifiedTime);
                                    value.put(context.getString(R.string.columnContent), record.content);
                                    values[i] = value;
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // Deleting every row before the insert makes the response the full new
                            // contents of the table rather than an addition to it.
                            context.getContentResolver().delete(ItemDataProvider.getBaseUri(context), null, null);
                            context.getContentResolver().bulkInsert(ItemDataProvider.getBaseUri(context), values);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {

                }
            });
            // ie is "true" only in the com.solrefen.smileyart package. dl is the last saved
            // language, or the device locale language if none is saved. ln is "emoji" for that
            // package, otherwise the last language, and it is omitted when no language is saved.
            Map<String, String> paramsMap = new HashMap<String, String>();
            String lastLanguage = BotBoxPreferenceManager.getLastLang();
            boolean exportEmoji = "com.solrefen.smileyart".equals(getContext().getApplicationContext().getPackageName());
            paramsMap.put("ie", String.valueOf(exportEmoji));
            if (lastLanguage != null)
            {
                paramsMap.put("dl", lastLanguage);
            }
            else
            {
                paramsMap.put("dl", Locale.getDefault().getLanguage());
            }
            if (exportEmoji)
            {
                paramsMap.put("ln", "emoji");
            }
            else if (lastLanguage != null)
            {
                paramsMap.put("ln", lastLanguage);
            }
            // A request is only sent once it is queued, so the params have to be set before
            // addToRequestQueue.
            request.setParams(paramsMap);
            WebUtils.addToRequestQueue(context, request);
        }

        // The same variable now holds the second feed's URL. This block runs whether or not the
        // first request succeeds.
        eagclFileUrl = BotBoxPreferenceManager.getOluValue();
        if (!TextUtils.isEmpty(eagclFileUrl))
        {
            String fullItemFetchUrl = eagclFileUrl;
            final String itemIdTag = getContext().getString(R.string.column_server_id);
            Cursor cursor = null;
            String itemIdsListSeparatedByComma = null;
            try
            {
                // Only the server-id column is read, through the provider client that the
                // framework passed to this sync.
                cursor = contentProviderClient.query(MarketUtils.getContentUri(getContext()), new String[]{itemIdTag}, null, null, null);
                // With no stored rows nothing is sent, so this feed only refreshes items that are
                // already in the table.
                if (cursor != null && cursor.getCount() > 0)
                {
                    StringBuilder builder = new StringBuilder();
                    while (cursor.moveToNext())
                    {
                        builder.append(cursor.getString(0));
                        builder.append(",");
                    }
                    // The loop leaves one trailing comma, which is cut off here: ids "a" and "b"
                    // build "a,b," and become "a,b". A count above zero means the loop ran at
                    // least once, so the builder is not empty.
                    itemIdsListSeparatedByComma = builder.substring(0, builder.length() - 1);
                    StringRequest request = new StringRequest(fullItemFetchUrl, new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                Context context = getContext().getApplicationContext();
                                JSONObject jsonObject = new JSONObject(response);
                                // Unlike the first feed, this body is an object whose records sit
                                // in its "it" array; a missing key throws and is caught below.
                                JSONArray jsonArray = jsonObject.getJSONArray("it");
                                int numObjects = jsonArray.length();
                                if (numObjects > 0)
                                {
                                    ContentValues[] values = new ContentValues[numObjects];
                                    for (int i = 0; i < numObjects; i++)
                                    {
                                        try
                                        {
                                            values[i] = MarketUtils.toContentValues(context, new Bot((JSONObject) jsonArray.get(i)));
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    // No delete runs before this insert, unlike the first feed's
                                    // full replace.
                                    context.getContentResolver().bulkInsert(MarketUtils.getContentUri(context), values);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError volleyError)
                        {
                        }
                    });
                    Map<String, String> smartFetchMap = new HashMap<String, String>();
                    // The ids go in the single "ids" parameter as one comma-separated string.
                    smartFetchMap.put("ids", itemIdsListSeparatedByComma);
                    request.setParams(smartFetchMap);
                    WebUtils.addToRequestQueue(getContext(), request);
                }
            }
            catch (Exception e)
            {
                // A failure while querying or building the request is logged instead of ending the
                // sync with an exception; the finally block closes the cursor on every path.
                Log.e(logTag, "error syncing objects", e);
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }

    /**
     * SYNC_EXTRAS_MANUAL makes the framework run the sync even when automatic sync is off, and
     * SYNC_EXTRAS_EXPEDITED puts it ahead of other queued syncs. getOrCreateAccount creates and
     * schedules the account on first use.
     */
    public static void requestManualSync(Context context)
    {
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(getOrCreateAccount(context), context.getString(R.string.syncAuthority), settingsBundle);
    }

    /**
     * The account is identified by the name and type string resources. A null password is taken to
     * mean the account is missing. The account is then added with an empty password so that later
     * checks find one, and on success periodic sync is set up. Returns null when the account
     * cannot be added.
     */
    private static Account getOrCreateAccount(Context context)
    {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // Create the account type and default account
        Account newAccount = new Account(context.getString(R.string.accountName), context.getString(R.string.accountType));
        // If the password doesn't exist, the account doesn't exist
        if (accountManager.getPassword(newAccount) == null)
        {
            /*
            * Add the account and account type, no password or user data.
            * If that fails, return null.
            */
            if (!accountManager.addAccountExplicitly(newAccount, "", null))
            {
                return null;
            }
            else
            {
                setupPeriodicSync(newAccount, context);
            }
        }
        return newAccount;
    }

    private static void setupPeriodicSync(Account account, Context context)
    {
        // The account is looked up again here for the schedule, while the passed account is the
        // one switched to automatic sync below.
        Account currentAccount = getOrCreateAccount(context);
        String syncAuthority = context.getString(R.string.syncAuthority);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // The period is 7 * 24 * 60 * 60 = 604800 seconds, one week. The flex time of half
            // that, 302400 seconds, lets the framework start each run up to that much earlier.
            SyncRequest request = new SyncRequest.Builder()
                    .syncPeriodic(7 * 24 * 60 * 60, 7 * 24 * 60 * 60 / 2)
                    .setSyncAdapter(currentAccount, syncAuthority)
                    .setExtras(new Bundle()).build();
            ContentResolver.requestSync(request);
        }
        else
        {
            // Sync once a week.
            ContentResolver.addPeriodicSync(currentAccount, syncAuthority, new Bundle(), 7 * 24 * 60 * 60);
        }
        // Automatic sync is enabled for the authority, and then requestManualSync runs one sync
        // right away, so data arrives without waiting for the first period.
        ContentResolver.setSyncAutomatically(account, context.getString(R.string.syncAuthority), true);
        requestManualSync(context);
    }

    /**
     * Checks only whether any row exists at ItemDataProvider's base URI. When the table is empty,
     * the schedule is set up again and an immediate sync is requested.
     */
    public static void syncIfEmpty(Context context)
    {
        Account account = getOrCreateAccount(context);
        Cursor cursor = context.getContentResolver().query(ItemDataProvider.getBaseUri(context), null, null, null, null);
        try
        {
            if (!cursor.moveToFirst())
            {
                setupPeriodicSync(account, context);
            }
        }
        finally
        {
            cursor.close();
        }
    }
}
