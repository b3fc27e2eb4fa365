/*
 * Shows the favorite themes from a local content provider in a ListView. It reuses the paginated
 * fragment's layout and status view but turns off that fragment's network paging by setting
 * skipLoading. onAttach builds the projection and the cursor adapter and starts loader 0.
 * onViewCreated wires up the list and restarts that loader, and the LoaderCallbacks swap each new
 * cursor into the adapter. onResume and onDetach together replace the action bar title with the
 * favorites title and later put the host's own title back.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrefen.android.textmarket.utils.MarketUtils;

public class KeyboardActivity extends PaginatedThemeFragment implements LoaderManager.LoaderCallbacks {
    private ThemeCursorAdapter adapter;
    private String[] projection;
    private String sortOrder;
    public static final String TAG2 = "ca";
    private CharSequence savedTitle;

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        // The loader always produces a Cursor (see onCreateLoader), so the untyped data is cast. A
        // cursor with no rows, while the view exists, turns the status view into an
        // empty-favorites message whose button pops the back stack. A null cursor, or one with
        // rows, only ends the progress indicator.
        Cursor cursor = (Cursor) data;
        adapter.swapCursor(cursor);
        View root = getView();
        if (cursor != null && cursor.getCount() == 0 && root != null) {
            statusView.setProgressEnabled(false, true);
            statusView.setTextError(R.string.favorites_empty);
            statusView.setTextButton(R.string.favorites_back);
            statusView.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });
        } else {
            statusView.setProgressEnabled(false, false);
        }

    }

    public KeyboardActivity() {
        // Set here and again in onAttach so that the parent's loadThemes, search and scroll paging
        // all return early, and the parent's onViewCreated never creates its card adapter.
        this.skipLoading = true;
    }

    @Override
    public void onDetach() {
        // Puts back the title captured on the first onResume. If the fragment never resumed,
        // savedTitle is still null and the title is cleared.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setTitle(savedTitle);
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saves the host's title on the first resume only, before replacing it, so onDetach can
        // restore it.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar!=null) {
            if (savedTitle == null) {
                savedTitle = actionBar.getTitle();
            }
            actionBar.setTitle(R.string.favorites_title);
        }
    }
    protected ListView listView;
    @Override public void onAttach(final Context activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
        skipLoading = true;
        // MarketUtils.columns is a static array shared beyond this screen. It is filled from
        // string resources only on the first attach, and later attaches reuse the same names.
        // "_id" is written as a literal because a cursor adapter needs that column.
        if (MarketUtils.columns == null) {
            MarketUtils.columns = new String[]{activity.getString(R.string.column_user), activity.getString(R.string.column_creator_email),
                    activity.getString(R.string.column_server_id), activity.getString(R.string.column_own_theme),
                    activity.getString(R.string.column_editors_choice), activity.getString(R.string.column_rating),
                    activity.getString(R.string.column_download_count), activity.getString(R.string.column_rating_count), activity.getString(R.string.column_text),
                    activity.getString(R.string.column_language), activity.getString(R.string.column_name), activity.getString(R.string.column_categories),
                    activity.getString(R.string.column_user_image), "_id",
                    activity.getString(R.string.column_tag), activity.getString(R.string.column_url), activity.getString(R.string.column_icon_url),
                    activity.getString(R.string.column_platforms), activity.getString(R.string.column_image_fs_id)
            };
        }
        projection = MarketUtils.columns;
        // Rows with a larger _id come first.
        sortOrder = "_id DESC";
        int mode = activity.getResources().getInteger(R.integer.theme_view_mode);
        // The adapter starts without a cursor, and rows appear once onLoadFinished swaps one in.
        // The fragment manager must be set before any row is bound, because each row's binder
        // copies it so a click can open the detail screen.
        adapter = new ThemeCursorAdapter(activity.getApplicationContext(), R.layout.theme_row, projection, new int[]{R.id.theme_title}, inflater, mode);
        adapter.fragmentManager = getActivity().getSupportFragmentManager();
        // initLoader reuses loader 0 if it already exists. onViewCreated then calls restartLoader
        // with the same id, so each new view gets a fresh query.
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The favorite action is hidden on this screen; the null check covers menus that lack the
        // item.
        MenuItem favoriteItem = menu.findItem(R.id.favorite);
        if (favoriteItem!=null) {
            favoriteItem.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.theme_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (ListView) view.findViewById(R.id.theme_list);

        statusView.addHiddenView(listView);
        // swallow touches so they do not reach the fragments underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setupListView(listView,adapter);
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the scroll listener from the list that is going away; a later onViewCreated looks
        // up a new list.
        this.listView.setOnScrollListener(null);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = getContext();
            // Queries every favorite with no selection, using the projection and sort order chosen
            // in onAttach, so onAttach must run before the loader is created.
            return new CursorLoader(context, MarketUtils.getContentUri(context), projection, null, null, sortOrder);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's hold on the old cursor when the loader discards it.
        adapter.swapCursor(null);
    }

    @Override
    public final int getTitleResId() {
        return R.string.favorites_title;
    }

}
