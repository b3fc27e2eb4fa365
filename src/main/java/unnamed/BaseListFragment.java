/*
 * Subclasses supply loading through loadThemes and isLoadingDisabled, and report progress through
 * setLoadingMode and onItemsLoaded. onViewCreated finds the recycler, refresh and status views and
 * hands the recycler to the status view; setLoadingMode then stops the refresh spinner and sets
 * the status view's progress, message and button for each mode, with buttons that open Wi-Fi
 * settings or load the first page again. The card adapter is attached only once items have loaded.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.solrefen.android.ReloadEmptyView;
import com.solrefen.android.textmarket.utils.MarketUtils;

/**
 * Shows a card list in a RecyclerView, with a status view that covers it while the first page
 * loads, when there is no network, on an error and when nothing was found.
 */
public abstract class BaseListFragment extends BaseFragment {
    /**
     * Filled by subclasses; onItemsLoaded attaches it to the recycler.
     */
    CardAdapter<?> cardAdapter;
    boolean grid;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ReloadEmptyView statusView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // One span, so each card takes a full row.
        layoutManager = new GridLayoutManager(view.getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        statusView = (ReloadEmptyView) view.findViewById(R.id.status_view);
        statusView.addHiddenView(recyclerView);
    }

    protected abstract boolean isLoadingDisabled();

    protected abstract void loadThemes(Context context, boolean firstPage);

    /**
     * 0: the page sets no title of its own.
     */
    public int getTitleResId() {
        return 0;
    }

    /**
     * Shows the adapter's rows in the list. The card adapter is not used then.
     */
    protected void setupListView(ListView listView, ThemeCursorAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Called once loaded items are in the card adapter: shows them in place of the status view.
     */
    void onItemsLoaded() {
        // Attached once; setting it again would make the recycler drop and rebind all its rows on
        // every later load.
        if (recyclerView.getAdapter() != cardAdapter) {
            recyclerView.setAdapter(cardAdapter);
        }
        setLoadingMode(MarketUtils.LoadingMode.LOADED);
    }

    /**
     * Needs onViewCreated to have run, since it uses refreshLayout and statusView.
     */
    void setLoadingMode(MarketUtils.LoadingMode mode) {
        // Only a first-page load keeps the pull-to-refresh spinner going.
        if (mode != MarketUtils.LoadingMode.IN_PROGRESS_FIRST_PAGE) {
            refreshLayout.setRefreshing(false);
        }
        switch (mode) {
            case IN_PROGRESS_FIRST_PAGE:
                statusView.setProgressEnabled(true, true);
                break;
            case NO_NETWORK:
                // Request code 1: onActivityResult reloads when the user comes back from the
                // Wi-Fi settings.
                showError(R.string.noConnectionError, R.string.wifiSettingsButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1);
                    }
                });
                break;
            case ERROR:
                showError(R.string.loadError, R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry while loading is disabled does nothing; otherwise the list loads
                        // again from its first page.
                        if (!isLoadingDisabled()) {
                            loadThemes(getContext(), true);
                        }
                    }
                });
                break;
            case EMPTY_RESULT:
                // An empty result shows its message with the button hidden, and no click listener
                // is set for it.
                statusView.setProgressEnabled(false, true);
                statusView.setTextError(R.string.emptyResult);
                statusView.setButtonVisibility(View.GONE);
                break;
            default:
                // LOADED and NO_MORE_ITEMS: the list stays as it is.
                statusView.setProgressEnabled(false, false);
        }
    }

    /**
     * Shared by NO_NETWORK and ERROR: stops progress, then sets the message, button text and click
     * action.
     */
    private void showError(int textId, int buttonTextId, View.OnClickListener listener) {
        statusView.setProgressEnabled(false, true);
        statusView.setTextError(textId);
        statusView.setTextButton(buttonTextId);
        statusView.setActionClickListener(listener);
    }
}
