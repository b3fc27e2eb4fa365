/*
 * List adapter with extra position-based view and id lookups, which RecyclingAdapter forwards
 * unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface ExtendedListAdapter extends ListAdapter {
    View getViewAt(int position, View view, ViewGroup parent);

    long getItemIdAt(int position);
}
