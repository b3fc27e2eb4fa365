/*
 * Forwards every adapter call to a wrapped ExtendedListAdapter, and in getView also records where
 * the returned view sits. viewIds pairs each view with one item id. viewsBySection groups views
 * under an int key taken from getItemIdAt. Any view whose getItemIdAt value is listed in
 * hiddenItemIds is hidden.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RecyclingAdapter extends BaseAdapter implements ExtendedListAdapter {
    /**
     * Kept one-to-one by getView: each view maps to one id, and each id maps to one view.
     */
    BiMap<View, Long> viewIds = new BiMap<>();
    KeyedItemIndex<Integer, View> viewsBySection = new KeyedItemIndex<>();
    /**
     * Ids whose views getView sets to GONE; the list is checked on every bind.
     */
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
    public final boolean isEnabled(int position) {
        return delegate.isEnabled(position);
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
    public final Object getItem(int position) {
        return delegate.getItem(position);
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
        View itemView = delegate.getView(position, view, parent);

        // Unlinks the view's old id and the id's old view before pairing them. Example: view V
        // bound to id 5 is rebound to id 9, which view W holds; 5 and W lose their entries, and V
        // pairs with 9.
        Long itemId = getItemId(position);
        BiMap<View, Long> ids = viewIds;
        if (ids.getValue(itemView) != null) {
            ids.valueToKey.remove(ids.getValue(itemView));
        }
        ids.keyToValue.remove(itemView);
        if (ids.getKey(itemId) != null) {
            ids.keyToValue.remove(ids.getKey(itemId));
        }
        ids.valueToKey.remove(itemId);
        ids.keyToValue.put(itemView, itemId);
        ids.valueToKey.put(itemId, itemView);

        KeyedItemIndex<Integer, View> index = viewsBySection;
        // The long id is cast to int, which keeps only its low 32 bits, so ids 4294967297 and 1
        // fall under the same key.
        Integer sectionKey = (int) getItemIdAt(position);
        Object key = index.keyMapper.toKey(sectionKey);
        if (index.itemsByKey.get(key) == null) {
            index.itemsByKey.put(key, new ArrayList<View>());
        }

        // A reused view is first removed from its previous key's list, then added under the new
        // key unless an equivalent view is already there, so it moves between lists instead of
        // appearing twice.
        Integer previousKey = index.keysByItem.get(index.keyMapper.toItemKey(itemView));
        if (previousKey != null) {
            index.itemsByKey.get(index.keyMapper.toKey(previousKey)).remove(itemView);
        }
        index.keysByItem.put(index.keyMapper.toItemKey(itemView), sectionKey);
        if (!index.containsEquivalent(index.itemsByKey.get(index.keyMapper.toKey(sectionKey)), itemView)) {
            index.itemsByKey.get(index.keyMapper.toKey(sectionKey)).add(itemView);
        }

        // The hidden check uses getItemIdAt, not the getItemId value stored in viewIds above.
        long sectionId = getItemIdAt(position);
        if (hiddenItemIds.contains(sectionId)) {
            // Visibility is set on every bind because reused views keep their old state.
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return itemView;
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
