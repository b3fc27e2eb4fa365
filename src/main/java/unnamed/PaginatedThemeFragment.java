/*
 * Loads theme lists page by page from a server with Volley. It parses each answer's JSON "it"
 * array into Bot items and appends them to the inherited card adapter. Swipe to refresh,
 * scroll-triggered paging, a search mode and category and publisher filters all feed into this.
 * Every request shares the loading flag, so only one runs at a time, and a search typed meanwhile
 * waits in pendingQuery until an answer's callback runs it. Query parameters build up in
 * requestParams across calls, and the latest raw answer is kept so a recreated view can be
 * refilled without the network. Nothing is fetched until onViewCreated has created the card
 * adapter, so filters set earlier are only stored.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class PaginatedThemeFragment extends BaseListFragment implements FilterableFragment {
    public static final String TAG = "cd";
    /**
     * True while a request is in flight. loadThemes returns immediately while it is set, search
     * keeps its text in pendingQuery, and the response callbacks clear it.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * The search text typed while a request was in flight, run when that request answers.
     */
    private String pendingQuery;
    /**
     * When true, as in the favorites subclass, no card adapter is made and every loading path
     * returns at once.
     */
    protected boolean skipLoading;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set after an empty page or by a search. It stops scroll paging and keeps the trailing
     * placeholder item off the list. Each loadThemes call resets it to false.
     */
    private boolean noMorePages;
    /**
     * Zero-based page number sent as "p". First-page loads reset it, and scroll loads add one.
     */
    private int pageIndex = 0;
    /**
     * Holds only the body of the latest successful answer, so a restored list shows just that
     * page.
     */
    String cachedResponse;
    /**
     * Keeps "p", "t", "ct" and "pn" between calls. A category or publisher, once set, goes with
     * every later page request until it is replaced.
     */
    protected Map<String, String> requestParams = new HashMap<>();
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            GridLayoutManager layoutManager =  (GridLayoutManager) recyclerView.getLayoutManager();
            int lastVisible = layoutManager.findLastVisibleItemPosition();

            // request the next page when close to the end of the list
            if (!skipLoading
                    && !loading.get()
                    && !noMorePages
                    && lastVisible >= recyclerView.getAdapter().getItemCount() - 6) {
                loadThemes(recyclerView.getContext(), false);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };
    /**
     * Tab position, set by ThemeTabsAdapter and used there to find this fragment again. It is -1
     * until set, and it is saved with the instance state only when above 0.
     */
    int position = -1;

    public final void setCategory(String categoryName) {
        // Stores the category and reloads from the first page. Before the view exists, loadThemes
        // returns early, so only the parameter is kept.
        requestParams.put("ct", categoryName);
        loadThemes(getActivity(), true);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Restores the tab position and the last answer when the state bundle holds them.
        // onViewCreated then parses the cached answer instead of fetching.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("position")) {
                position = savedInstanceState.getInt("position");
            }
            if (savedInstanceState.containsKey("response_from_server")) {
                cachedResponse = savedInstanceState.getString("response_from_server");
            }
        }
        return inflater.inflate(R.layout.theme_list_fragment, container, false);
    }



    @Override
    protected final boolean isLoadingDisabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // Pulling to refresh reloads from page 0 and clears the list first.
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadThemes(getContext(), true);
            }
        });

        if (!skipLoading) {
            final Context context = getContext();
            cardAdapter = new CardAdapter<>(context, grid, new CardAdapter.ActivityProvider() {
                @Override
                public AppCompatActivity getActivity() {
                    return (AppCompatActivity) PaginatedThemeFragment.this.getActivity();
                }
            });
            // A cached answer wins over the network, so a recreated view shows the same items
            // without a request. A malformed cached answer is only logged, which leaves the new
            // adapter empty.
            if (!TextUtils.isEmpty(cachedResponse)) {
                try {
                    JSONObject jsonObject = new JSONObject(cachedResponse);
                    parseResponse(jsonObject, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (WebUtils.isNetworkAvailable(context)) {
                loadThemes(context, true);
                setLoadingMode(MarketUtils.LoadingMode.IN_PROGRESS_FIRST_PAGE);
            } else {
                setLoadingMode(MarketUtils.LoadingMode.NO_NETWORK);
            }
        }
        // The divider and scroll listener are added whether or not loading is skipped. Because
        // this instance is retained, the same listener is added to every new view, and
        // onDestroyView removes it from the old one.
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addItemDecoration(decoration);


    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

    }

    @Override
    protected final void loadThemes(final Context context, boolean firstPage) {
        // The guards run in this order. A request in flight wins first. A missing network, checked
        // only when a context is given, then shows NO_NETWORK. Last, a disabled or not-yet-created
        // adapter ends the call. Before attach, getActivity() is null, so setCategory and
        // setPublisher skip the network check and stop at the adapter check.
        if (loading.get()) {
            return;
        }
        if (context != null && !WebUtils.isNetworkAvailable(context)) {
            setLoadingMode(MarketUtils.LoadingMode.NO_NETWORK);
            return;
        }
        if (skipLoading || cardAdapter == null) {
            return;
        }
        noMorePages = false;
        // A first-page load empties the adapter before the request, so the list is blank while it
        // runs. Later pages keep the items and append to them. Example: a refresh sends p=0, and
        // three scroll loads after it send p=1, 2 and 3.
        if (firstPage) {
            pageIndex = 0;
            cardAdapter.clear();
            setLoadingMode(MarketUtils.LoadingMode.IN_PROGRESS_FIRST_PAGE);
        } else {
            pageIndex++;
        }
        requestParams.put("p", String.valueOf(pageIndex));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The request type comes from the "t" argument that ThemeTabsAdapter sets when it
            // creates the tab.
            requestParams.put("t", arguments.getString("t"));
        }

        // The list URL comes from preferences. Without one, no request is made and the list shows
        // ERROR.
        String themeListURL = BotBoxPreferenceManager.getOluValue();
        if (themeListURL != null) {
            StringRequest request = new StringRequest(Request.Method.GET, themeListURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // runPendingSearch clears the loading flag first, on success and on
                            // error alike, so the next request may start. If a search was typed
                            // meanwhile, this answer is dropped and the search runs instead. An
                            // empty body changes nothing else.
                            if (runPendingSearch()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    cachedResponse = response;
                                    parseResponse(jsonObject, context);
                                } catch (JSONException e) {
                                    setLoadingMode(MarketUtils.LoadingMode.ERROR);
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    (new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            if (runPendingSearch()) {
                                return;
                            }
                            setLoadingMode(MarketUtils.LoadingMode.ERROR);
                            error.printStackTrace();


                        }
                    }));
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 2); // 5 s timeout, one retry, backoff multiplier 2
            request.setRetryPolicy(retryPolicy);
            request.setParams(requestParams);
            request.setShouldCache(false);
            // Set only once the request is ready to queue, so every return above leaves the flag
            // clear.
            loading.set(true);
            WebUtils.addToRequestQueue(context, request);
        } else {
            setLoadingMode(MarketUtils.LoadingMode.ERROR);
        }
    }

    private void parseResponse(JSONObject jsonObject, Context context) {
        // Bad entries are skipped one at a time: an item that throws while converting is logged
        // and the rest still load. A missing "it" array counts as an error.
        List<Bot> result = new ArrayList<>();
        JSONArray theArray = null;
        try {
            theArray = jsonObject.getJSONArray("it");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (theArray != null) {
            for (int i = 0; i < theArray.length(); i++) {
                try {
                    JSONObject theInfo = (JSONObject) theArray.get(i);
                    if (theInfo != null) {
                        Bot bot = new Bot(theInfo);
                        bot.setLocalDbId(MarketUtils.queryId(context, bot));
                        result.add(bot);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error ", e);
                }
            }
            if (!result.isEmpty()) {
                // defaultItem stays last while more pages may follow. It is removed, the new page
                // is appended, and it is put back at the end unless paging has ended. Search sets
                // noMorePages before its request, so a search answer ends without it.
                cardAdapter.items.remove(cardAdapter.defaultItem);
                cardAdapter.items.addAll(result);
                if (!noMorePages) {
                    cardAdapter.items.add(cardAdapter.defaultItem);
                }
                if (!cardAdapter.items.isEmpty()) {
                    cardAdapter.notifyDataSetChanged();
                }
                onItemsLoaded();
                // The pull-to-refresh spinner is stopped here, only after a non-empty page.
                swipeRefresh.setRefreshing(false);

            } else {
                // An empty page drops the trailing item and ends paging. If items remain, the list
                // shows "no more items"; otherwise it shows "empty result".
                noMorePages = true;
                cardAdapter.items.remove(cardAdapter.defaultItem);
                cardAdapter.notifyDataSetChanged();
                if (cardAdapter.getItemCount() > 0) {
                    setLoadingMode(MarketUtils.LoadingMode.NO_MORE_ITEMS);
                } else {
                    setLoadingMode(MarketUtils.LoadingMode.EMPTY_RESULT);
                }

            }
        } else {
            setLoadingMode(MarketUtils.LoadingMode.ERROR);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (WebUtils.isNetworkAvailable(getActivity())) {
                loadThemes(getActivity(), true);
            } else {
                setLoadingMode(MarketUtils.LoadingMode.NO_NETWORK);
            }
        }
    }


    /**
     * Clears the loading flag. When a search was typed meanwhile, it runs in place of handling the
     * answer, and true is returned.
     */
    private boolean runPendingSearch() {
        loading.set(false);
        String query = pendingQuery;
        pendingQuery = null;
        if (query == null) {
            return false;
        }
        // search may queue a request and set the flag again, which is why the flag is cleared
        // before it.
        search(query);
        return true;
    }

    public final void refreshAdapter() {
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields through configuration changes, and only the view is
        // rebuilt. That lets onViewCreated replay cachedResponse straight from the field.
        this.setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Neither position 0 nor the unset -1 is saved.
        if (position > 0) {
            outState.putInt("position", position);
        }
        if (!TextUtils.isEmpty(cachedResponse)) {
            outState.putString("response_from_server", cachedResponse);
        }
    }

    public final void setPublisher(String publisherId) {
        requestParams.put("pn", publisherId);
        loadThemes(getActivity(), true);
    }

    /**
     * Search uses its own URL, sends only "q" rather than requestParams, and keeps the default
     * retry policy. Its answer holds every match, so no later page is requested. An empty query
     * reloads the list.
     */
    public final void search(String query) {
        // Examples: text typed while a page loads is only recorded, and a later keystroke replaces
        // it, so just the last text runs once the answer comes. An empty text reloads the normal
        // list from page 0.
        if (skipLoading || cardAdapter == null) {
            return;
        }
        if (loading.get()) {
            pendingQuery = query;
        } else if (TextUtils.isEmpty(query)) {
            loadThemes(getActivity(), true);
        } else {
            String searchUrl = BotBoxPreferenceManager.getSearchQuery();
            if (!TextUtils.isEmpty(searchUrl)) {
                pageIndex = 0;
                // Setting noMorePages before the request stops scrolling from paging through the
                // search answer, and parseResponse adds no trailing item.
                noMorePages = true;
                cardAdapter.clear();
                setLoadingMode(MarketUtils.LoadingMode.IN_PROGRESS_FIRST_PAGE);
                // The activity is captured now and used both to queue the request and to parse its
                // answer later.
                final FragmentActivity activity = getActivity();
                Map<String, String> params = new HashMap<>();
                params.put("q", query);
                StringRequest request = new StringRequest(Request.Method.GET, searchUrl,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (runPendingSearch()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        cachedResponse = response;
                                        parseResponse(jsonObject, activity);
                                    } catch (JSONException e) {
                                        setLoadingMode(MarketUtils.LoadingMode.ERROR);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        (new Response.ErrorListener() {
                            public void onErrorResponse(VolleyError error) {
                                if (runPendingSearch()) {
                                    return;
                                }
                                setLoadingMode(MarketUtils.LoadingMode.ERROR);
                                error.printStackTrace();


                            }
                        }));
                request.setShouldCache(false);
                request.setParams(params);
                loading.set(true);
                WebUtils.addToRequestQueue(activity, request);
            } else {
                setLoadingMode(MarketUtils.LoadingMode.ERROR);
            }
        }


    }

    @Override
    public void setSearchQuery(String query) {
        // These interface calls map onto this class: the search text goes to search, and the
        // platform goes to the publisher parameter "pn".
        search(query);
    }

    @Override
    public void setPlatformFilter(String platformName) {
        setPublisher(platformName);
    }

    @Override
    public void refresh() {
        // Only redraws the current items; it does not fetch.
        refreshAdapter();
    }
}
