package unnamed;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * Forwards section lookups unchanged to the wrapped adapter.
 */
public final class SectionIndexAdapter extends ListAdapterBase implements SectionIndexer {
    final SectionIndexer sectionIndexer;

    public SectionIndexAdapter(Context context, ExtendedListAdapter adapter) {
        super(context, adapter);
        // The adapter must also implement SectionIndexer, or construction throws
        // ClassCastException.
        sectionIndexer = (SectionIndexer) adapter;
    }

    @Override
    public final int getPositionForSection(int i) {
        return sectionIndexer.getPositionForSection(i);
    }

    @Override
    public final int getSectionForPosition(int i) {
        return sectionIndexer.getSectionForPosition(i);
    }

    @Override
    public final Object[] getSections() {
        return sectionIndexer.getSections();
    }
}
