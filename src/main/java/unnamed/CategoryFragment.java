/*
 * Fetches the main page list over the network and shows it in a RecyclerView behind a
 * ReloadEmptyView that handles progress, errors and a retry action. onViewCreated sets up the
 * views and calls loadMainPage. That method checks connectivity, cancels any request still in
 * flight by its tag, and queues a Volley GET whose response is parsed from the "it" array into Bot
 * objects for an ItemListAdapter. Without a network the Wi-Fi settings screen is offered, and
 * onActivityResult retries when the user comes back from it.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrefen.android.ReloadEmptyView;
import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.textmarket.utils.MarketUtils;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryFragment extends Fragment {
    ReloadEmptyView emptyView;
    private RecyclerView recyclerView;
    /**
     * True from the moment a request is queued until either callback runs; loadMainPage reads it
     * to cancel a request still in flight.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_page, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = ((ReloadEmptyView) view.findViewById(R.id.reloadEmptyView));
        recyclerView = ((RecyclerView) view.findViewById(R.id.categoryList));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        emptyView.addHiddenView(recyclerView);
        emptyView.setProgressEnabled(true, true);
        loadMainPage(view.getContext());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to launch Wi-Fi settings in showWifiError. The result
        // code is not checked, only whether a network is now available.
        if (1 == requestCode) {
            if (WebUtils.isNetworkAvailable(getActivity())) {
                loadMainPage(getActivity());
                return;
            }
            // Still offline: show the error and the settings button again so the user can retry.
            showWifiError();
        }
    }

    private void showWifiError() {
        emptyView.setProgressEnabled(false, true);
        emptyView.setTextError(R.string.noConnectionError);
        emptyView.setTextButton(R.string.wifiSettingsButton);
        // Opening settings for a result lets onActivityResult retry the load when the user
        // returns.
        emptyView.setActionClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void loadMainPage(@Nullable final Context context) {
        // With a null context the connectivity check is skipped and the request is queued with
        // that null context.
        if (context != null) {
            if (!WebUtils.isNetworkAvailable(context)) {
                showWifiError();
                return;
            }
        }
        // Only one main page request is kept: a new load cancels the previous one by its tag
        // before queueing.
        if (loading.get()) {
            WebUtils.cancelRequests("main_page_request");
        }
        // The URL is read from preferences on every load, so a changed value takes effect on the
        // next call.
        final String url = BotBoxPreferenceManager.getOluValue();
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                // Cleared first so that every exit path below, including the early returns, leaves
                // the flag false.
                loading.set(false);
                // An empty response, an empty object, a missing "it" array or no usable entries
                // all end in setProgressEnabled(false, true). Only a non-empty list passes false
                // as the second argument.
                if (!TextUtils.isEmpty(response)) {
                    JSONArray array = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.length() > 0) {
                            List<Bot> botList = new ArrayList<>();
                            try {
                                array = jsonObject.getJSONArray("it");
                            } catch (JSONException e) {
                                emptyView.setProgressEnabled(false, true);
                                e.printStackTrace();
                                return;
                            }
                            if (array == null) {
                                emptyView.setProgressEnabled(false, true);
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    // An entry that is not an object fails the cast and, like any
                                    // other exception for that entry, is skipped without ending
                                    // the loop.
                                    JSONObject item = (JSONObject) array.get(i);
                                    if (item != null) {
                                        Bot bot = new Bot(item);
                                        // Each bot gets the id that MarketUtils.queryId returns
                                        // for it before it is listed.
                                        bot.setLocalDbId(MarketUtils.queryId(getContext(), bot));
                                        botList.add(bot);
                                    }
                                } catch (Exception e) {
                                    // malformed entries are skipped
                                }
                            }

                            if (!botList.isEmpty()) {
                                // A new adapter is built for each response, so a reload replaces
                                // the list rather than appending to it.
                                ItemListAdapter itemAdapter = new ItemListAdapter(getContext(),
                                        botList, new FragmentActivityProvider(CategoryFragment.this));
                                emptyView.setProgressEnabled(false, false);
                                recyclerView.setAdapter(itemAdapter);
                            } else {
                                emptyView.setProgressEnabled(false, true);
                            }
                            return;
                        }
                        emptyView.setProgressEnabled(false, true);
                    } catch (JSONException e) {
                        emptyView.setProgressEnabled(false, true);
                        e.printStackTrace();
                    }
                    return;
                }
                emptyView.setProgressEnabled(false, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                loading.set(false);
                emptyView.setProgressEnabled(false, true);
                error.printStackTrace();
            }
        });
        // Each attempt gets a 5000 ms initial timeout and one retry is allowed; the backoff
        // multiplier of 2.0 lengthens the timeout for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                2.0F));

        Map<String, String> map = new HashMap<>();
        map.put("ec", Boolean.TRUE.toString());
        stringRequest.setParams(map);
        // Caching is off, so each load goes to the network and a reload never shows a stored copy.
        stringRequest.setShouldCache(false);
        // Must match the tag that cancelRequests uses above.
        stringRequest.setTag("main_page_request");
        // Set before queueing, so a load started before the response arrives sees this request as
        // in flight.
        loading.set(true);
        WebUtils.addToRequestQueue(context, stringRequest);
        // Progress is turned on again here because loadMainPage also runs from onActivityResult,
        // after an error state has been shown.
        emptyView.setProgressEnabled(true, true);
    }
}
