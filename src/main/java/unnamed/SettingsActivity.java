/*
 * Lists the categories from ItemDataProvider's base URI, sorted by title, under a fixed first row
 * that means any category. A loader fills the SimpleCursorAdapter: onCreateLoader builds the
 * query, onLoadFinished swaps the cursor in and onLoaderReset drops it. A click stores the row's
 * id and tells the host through openPage with DONE_EVENT; after that the host can read
 * getSelectedCategoryId.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrefen.botmarket.R;

/**
 * The topic chooser: a first row for any category, then the categories of the content provider.
 * A pick is reported to the host with DONE_EVENT.
 */
public class SettingsActivity extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String DONE_EVENT = "SettingsActivity.DONE_EVENT";
    /**
     * The local _id of the picked category; -1 for any category.
     */
    private long selectedCategoryId = -1;
    private SimpleCursorAdapter adapter;

    public long getSelectedCategoryId() {
        return selectedCategoryId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.inflater.inflate(R.layout.topic_chooser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(R.id.topic_list);
        // Inflated with the list as parent but not attached, so its layout parameters suit a list
        // row.
        TextView anyRow = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, list, false);
        anyRow.setText(R.string.any_category);
        // A header row's id is -1, the id of "any category".
        list.addHeaderView(anyRow, null, true);
        // The cursor starts null and arrives from the loader; flags 0 leaves requerying to the
        // loader.
        adapter = new SimpleCursorAdapter(getContext(), android.R.layout.simple_list_item_1, null,
                new String[]{getString(R.string.columnTitle)}, new int[]{android.R.id.text1}, 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // For cursor rows the list passes the _id column as the id, so this is the
                // category's local id.
                selectedCategoryId = id;
                getFragmentHost().openPage(DONE_EVENT, null);
            }
        });
        // initLoader reuses an existing loader 0 when the view is rebuilt instead of starting a
        // new query.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String title = getString(R.string.columnTitle);
        // One string resource names both the column shown and the sort order.
        return new CursorLoader(getContext(), ItemDataProvider.getBaseUri(getContext()),
                new String[]{"_id", title}, null, null, title);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
