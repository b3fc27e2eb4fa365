/*
 * Supplies the intro pager's pages by inflating one layout per position and giving its root a
 * fixed id. The pager then attaches, matches and removes these views through the overrides below,
 * each using the view itself as the page key. Four pages are listed, but getCount reports three.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class IntroPagerAdapter extends PagerAdapter {
    /**
     * Index i holds the layout and id for position i, so the order of the adds is the order shown.
     */
    private final List<Page> pages = new ArrayList<>();
    private LayoutInflater inflater;

    public IntroPagerAdapter(LayoutInflater inflater) {
        pages.add(new Page(R.layout.first_page, R.id.firstPage));
        pages.add(new Page(R.layout.second_page, R.id.secondPage));
        pages.add(new Page(R.layout.third_page, R.id.thirdPage));
        pages.add(new Page(R.layout.fourth_page, R.id.fourthPage));
        this.inflater = inflater;
    }

    // The last page is not shown.
    @Override
    public final int getCount() {
        return pages.size() - 1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Positions run from 0 to 2, so the page at index 3 is never inflated.
        final Page page = pages.get(position);
        final View view = inflater.inflate(page.layoutRes, container, false);
        // Gives each page a fixed id so it can be found by id once it is attached.
        view.setId(page.viewId);
        container.addView(view);
        // The view is its own key: isViewFromObject compares by identity and destroyItem removes
        // that same view.
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The position is ignored; the object is the same view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pairs a page layout with the id its inflated root receives.
     */
    final class Page {
        final int layoutRes;
        final int viewId;

        public Page(int layoutRes, int viewId) {
            this.layoutRes = layoutRes;
            this.viewId = viewId;
        }
    }
}
