/*
 * Adds section indexing to ListAdapterBase by forwarding the three SectionIndexer calls to the
 * wrapped adapter. That adapter must also implement SectionIndexer, or the constructor throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.widget.SectionIndexer;

public final class SectionIndexAdapter extends ListAdapterBase implements SectionIndexer {
    final SectionIndexer sectionIndexer;

    public SectionIndexAdapter(Context context, ExtendedListAdapter adapter) {
        super(context, adapter);
        sectionIndexer = (SectionIndexer) adapter;
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        return sectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public final int getSectionForPosition(int position) {
        return sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public final Object[] getSections() {
        return sectionIndexer.getSections();
    }
}
