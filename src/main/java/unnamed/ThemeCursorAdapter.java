/*
 * Adapts a cursor of favorite rows to list rows. Each row is turned into a Bot by
 * MarketUtils.readFromCursor and handed to a ThemeItemBinder kept in the row view's tag. The
 * adapter starts without a cursor, and the owner swaps cursors in and out. fragmentManager must be
 * set before rows are bound, because each new binder copies it.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrefen.android.textmarket.utils.MarketUtils;

public final class ThemeCursorAdapter extends SimpleCursorAdapter {
    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    FragmentManager fragmentManager;
    private final LayoutInflater inflater;
    private final int viewMode;

    public ThemeCursorAdapter(final Context context, final int layout, final String[] from, final int[] to, final LayoutInflater inflater, final int viewMode) {
        // No initial cursor and flags 0, so no content observer is registered; new data arrives
        // only through swapCursor.
        super(context, layout, null, from, to, 0);

        this.inflater = inflater;
        this.viewMode = viewMode;

    }

@Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        int position = cursor.getPosition();
        // A binder is made once per row view and stored in its tag, so a recycled view reuses its
        // binder.
        ThemeItemBinder viewHolder = (ThemeItemBinder) view.getTag();
        if (viewHolder == null) {
            viewHolder = createHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.bind(MarketUtils.readFromCursor(cursor),position, view);
    }

    private ThemeItemBinder createHolder(View view) {
        ThemeItemBinder viewHolder = new ThemeItemBinder(view);
        // Copied at creation, so a manager set later reaches only binders made after that.
        viewHolder.fragmentManager = fragmentManager;
        return viewHolder;

    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // In every view mode a missing row view is inflated here with its binder attached, and
        // it is read below once the cursor reaches the position.
        if (convertView == null) {
            // Inflates theme_row whatever layout was given to the constructor.
            convertView = inflater.inflate(R.layout.theme_row, parent, false);
            convertView.setTag(createHolder(convertView));
        }
        final Cursor cursor = getCursor();
        // A position the cursor cannot reach leaves the view unbound.
        if (cursor != null && cursor.moveToPosition(position)) {
            ThemeItemBinder viewHolder = (ThemeItemBinder) convertView.getTag();
            Bot currentBot = MarketUtils.readFromCursor(cursor);
            viewHolder.bind(currentBot, position, convertView);
        }
        return convertView;
    }

}
