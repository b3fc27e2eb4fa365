/*
 * Decorates another ExtendedListAdapter so a ListView can show section headers. Every call except
 * getView is forwarded unchanged. getView places the delegate's row, and the delegate's header
 * view where a section starts, into one WrapperView. The constructor subscribes to the delegate,
 * so its change and invalidation events reach this adapter's own observers and the list redraws.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

import com.solrefen.android.settings.ui.listview.WrapperView;

/**
 * Wraps each row of the delegate in a WrapperView, with the section header above the first row of
 * each section (rows whose getItemIdAt differs from the row before).
 */
public class ListAdapterBase extends BaseAdapter implements ExtendedListAdapter {
    final ExtendedListAdapter delegate;
    private final Context context;

    public ListAdapterBase(Context context, ExtendedListAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
        // Without this relay the list would keep showing stale rows, because the ListView observes
        // this adapter and not the delegate.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WrapperView wrapper = (WrapperView) convertView;
        // A recycled wrapper hands its old row back to the delegate for reuse; a fresh call passes
        // null.
        View item = delegate.getView(position, wrapper == null ? null : wrapper.item, parent);
        // Checkable rows get a wrapper that passes the list's check state on to them.
        boolean checkable = item instanceof Checkable;
        // A recycled wrapper is replaced when its kind does not match the new row, for example
        // when a plain WrapperView comes back for a Checkable row.
        if (wrapper == null || (wrapper instanceof CheckableWrapperView) != checkable) {
            wrapper = checkable ? new CheckableWrapperView(context) : new WrapperView(context);
        }
        View header = null;
        // Example: with section ids 7, 7, 9 for rows 0 to 2, rows 0 and 2 get a header and row 1
        // gets none. Position 0 always gets one because there is no row before it to compare with.
        if (position == 0 || delegate.getItemIdAt(position) != delegate.getItemIdAt(position - 1)) {
            header = delegate.getViewAt(position, wrapper.header, wrapper);
        }
        wrapper.update(item, header);
        return wrapper;
    }

    @Override
    public View getViewAt(int position, View view, ViewGroup parent) {
        return delegate.getViewAt(position, view, parent);
    }

    @Override
    public long getItemIdAt(int position) {
        return delegate.getItemIdAt(position);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }
}
