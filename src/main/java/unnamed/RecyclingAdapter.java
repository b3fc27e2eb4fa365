package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards everything to the delegate. getView also records which view shows which item and hides
 * items listed in hiddenItemIds.
 */
public final class RecyclingAdapter extends BaseAdapter implements ExtendedListAdapter {
    BiMap<View, Long> viewIds = new BiMap<>();
    KeyedItemIndex<Integer, View> viewsByPosition = new KeyedItemIndex<>();
    List<Long> hiddenItemIds = new ArrayList<>();
    private final ExtendedListAdapter delegate;

    public RecyclingAdapter(ExtendedListAdapter adapter) {
        delegate = adapter;
    }

    @Override
    public final View getViewAt(int position, View view, ViewGroup parent) {
        return delegate.getViewAt(position, view, parent);
    }

    @Override
    public final long getItemIdAt(int position) {
        return delegate.getItemIdAt(position);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public final boolean isEnabled(int i) {
        return delegate.isEnabled(i);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
        delegate.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        delegate.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public final int getCount() {
        return delegate.getCount();
    }

    @Override
    public final Object getItem(int i) {
        return delegate.getItem(i);
    }

    @Override
    public final long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public final boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View v = delegate.getView(position, view, parent);

        Long itemId = getItemId(position);
        // Keeps viewIds one-to-one. Old pairings of this view and of this id are removed in both
        // directions before the new pair is stored, so a recycled view never carries two ids.
        BiMap<View, Long> m = viewIds;
        if (m.getValue(v) != null) {
            m.valueToKey.remove(m.getValue(v));
        }
        m.keyToValue.remove(v);
        if (m.getKey(itemId) != null) {
            m.keyToValue.remove(m.getKey(itemId));
        }
        m.valueToKey.remove(itemId);
        m.keyToValue.put(v, itemId);
        m.valueToKey.put(itemId, v);

        KeyedItemIndex<Integer, View> k = viewsByPosition;
        // Narrowed to int, so large ids wrap: 4294967297 becomes 1 and shares a key with id 1.
        Integer positionKey = (int) getItemIdAt(position);
        Object key = k.keyMapper.toKey(positionKey);
        if (k.itemsByKey.get(key) == null) {
            k.itemsByKey.put(key, new ArrayList<View>());
        }

        // A recycled view is first removed from the list of its previous key and then filed under
        // the new key. The contains check keeps one entry per view.
        Object obj = k.keysByItem.get(k.keyMapper.toItemKey(v));
        if (obj != null) {
            k.itemsByKey.get(((KeyedItemIndex.KeyMapper) k.keyMapper).toKey(obj)).remove(v);
        }
        k.keysByItem.put(k.keyMapper.toItemKey(v), positionKey);
        if (!k.containsEquivalent(k.itemsByKey.get(k.keyMapper.toKey(positionKey)), v)) {
            k.itemsByKey.get(k.keyMapper.toKey(positionKey)).add(v);
        }

        long itemId2 = getItemIdAt(position);
        if (hiddenItemIds.contains(itemId2)) {
            // 8 is View.GONE and 0 is View.VISIBLE. Visibility is set on every bind because reused
            // views keep their old state.
            v.setVisibility(8);
        } else {
            v.setVisibility(0);
        }
        return v;
    }

    @Override
    public final int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public final int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public final boolean isEmpty() {
        return delegate.isEmpty();
    }
}
