/*
 * Binds each cursor row through SimpleCursorAdapter, then sets its CheckedTextView from
 * checkedStates and gives it a click listener that toggles it and reports the new state to store.
 * Both fields must be set before rows bind or are tapped.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.CheckedTextView;

import java.util.Map;

/**
 * One checkable row per category. The first column is the shown name and the second the category
 * key; a row is checked when checkedStates holds TRUE for its key, and each toggle goes to store.
 */
final class ColumnCursorAdapter extends SimpleCursorAdapter {
    CheckedStateStore store;
    Map<String, Boolean> checkedStates;
    private final String[] columns;

    ColumnCursorAdapter(Context context, int layout, String[] from, int[] to) {
        // Starts with no cursor and no flags, so no rows show until a cursor is supplied.
        super(context, layout, null, from, to, 0);
        this.columns = from;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        final String name = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
        final String key = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
        final CheckedTextView row = (CheckedTextView) view.findViewById(R.id.itemText);
        // A key missing from the map, or mapped to null, reads as unchecked.
        row.setChecked(Boolean.TRUE.equals(checkedStates.get(key)));
        // Set on every bind, so a recycled row reports the key of the row it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled first, so isChecked gives the new state that store receives.
                row.toggle();
                store.setCheckedState(name, key, row.isChecked());
            }
        });
    }
}
