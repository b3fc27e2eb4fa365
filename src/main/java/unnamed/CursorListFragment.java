/*
 * Shows content-provider rows in a list dialog and lets the user tick them through a
 * CheckedStateStore. The loader starts in onAttach. onViewCreated builds the column projection and
 * the adapter, seeding the adapter with the store's current checks, and loaded cursors are swapped
 * into that adapter as they arrive. A result with no rows opens a notice dialog instead of leaving
 * the list blank. The dialog is narrower than its base class because it uses 85% of the inherited
 * width ratio.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

public final class CursorListFragment extends BaseInfoDialogFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    protected String sortOrder;
    /**
     * Must be set before the view is created, since onViewCreated reads its checked states.
     */
    CheckedStateStore store;
    private ColumnCursorAdapter adapter;
    private String[] projection;

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        adapter.swapCursor(data);

        // An empty result shows a notice dialog instead of an empty list
        if (data != null && adapter.getCount() == 0) {
            final View view = getView();
            if (view != null) {
                // Posted rather than shown at once because a fragment transaction may not be
                // committed from inside onLoadFinished.
                view.post(new Runnable() {

                    @Override
                    public void run() {
                        new DismissableDialogFragment()
                                .show(
                                        getActivity().getSupportFragmentManager(),
                                        "cant"
                                );
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Sorting by the primary column name with no direction gives ascending order.
        sortOrder = context.getString(R.string.primaryColumn);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = view.getContext();
        final ListView listView = (ListView) view.findViewById(R.id.list);

        // BaseColumns._ID is included because cursor adapters need an _id column.
        projection = new String[]{
                context.getString(R.string.primaryColumn),
                context.getString(R.string.secondaryColumn),
                context.getString(R.string.tertiaryColumn),
                BaseColumns._ID
        };

        adapter = new ColumnCursorAdapter(
                context,
                R.layout.cursor_list_item,
                projection,
                new int[]{R.id.itemText}
        );

        adapter.store = store;
        adapter.checkedStates = adapter.store.getCheckedStates();
        listView.setAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final Context context = getContext();
        return new CursorLoader(
                context,
                ItemDataProvider.getBaseUri(context),
                projection,
                null,
                null,
                sortOrder
        );
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Drops the adapter's cursor so the adapter holds no reference to loader data after a
        // reset.
        adapter.swapCursor(null);
    }

    @Override
    protected int getWidth() {
        // Scales layoutType by the width ratio and truncates the result; with a base ratio of 0.9,
        // the factor here is 0.765.
        return (int) (layoutType * getWidthRatio(getContext()));
    }

    @Override
    protected CharSequence getMessage() {
        return getContext().getString(R.string.cursorListMessage);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cursor_list_dialog;
    }

    @Override
    protected float getWidthRatio(final Context context) {
        return 0.85f * super.getWidthRatio(context);
    }
}
