/*
 * Supplies the theme pager's four tabs. The first is a CategoryFragment, and the others are
 * PaginatedThemeFragments that each request one list type. The adapter keeps the current query and
 * platform filter and passes them to each list fragment it creates or finds in the fragment
 * manager. setQuery also pushes a new query to all list fragments already there, and each of them
 * reloads from page 0.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrefen.android.utils.WebUtils;

import java.util.List;

public final class ThemeTabsAdapter extends FragmentPagerAdapter {
    protected String query;
    public String categoryName;
    /**
     * The platform filter, handed to list tabs made or reused later.
     */
    public String platformFilter;

    private static final Integer[] titleIds = new Integer[]{R.string.tab_editors_choice, R.string.tab_most_recent,
            R.string.tab_top_rated, R.string.tab_user_bots};

    private final String[] titles;

    private final boolean showDefault;
    public final FragmentManager fragmentManager;

    public ThemeTabsAdapter(Context context, FragmentManager fragmentManager, boolean showDefault) {
        super(fragmentManager);
        this.showDefault = showDefault;
        // Titles are resolved once, so getPageTitle does no resource lookup; the order of titleIds
        // is the tab order.
        titles = new String[titleIds.length];
        Resources res = context.getResources();

        for (int i = 0, c = titleIds.length; i < c; i++) {
            titles[i] = res.getString(titleIds[i]);
        }
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Fragment getItem(int position) {
        // Before making a page, looks for a PaginatedThemeFragment the manager already holds for
        // this position, such as one restored after recreation. If found, it is reused with the
        // current query and platform filter.
        if (position > 0) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof PaginatedThemeFragment) {
                        final PaginatedThemeFragment paginatedThemeFragment = (PaginatedThemeFragment) fragment;
                        // The found fragment gets "pn" written directly, and setCategory then
                        // stores the query and reloads, so that request already carries the
                        // filter.
                        if (paginatedThemeFragment.position == position) {
                            paginatedThemeFragment.requestParams.put("pn", platformFilter);
                            paginatedThemeFragment.setCategory(query);
                            return paginatedThemeFragment;
                        }
                    }
                }
            }

            PaginatedThemeFragment listFragment = new PaginatedThemeFragment();
            // The new fragment records its position so the loop above can find it again.
            listFragment.position = position;
            Bundle bundle = new Bundle();

            WebUtils.RequestType type = null;
            // Positions 1, 2 and 3 reach this switch and choose most recent, top rated and user
            // themes, in the same order as the tab titles. The type travels as the "t" argument
            // that loadThemes reads.
            switch (position) {
                case 0:
                    type = WebUtils.RequestType.MOST_POPULAR;
                    break;
                case 1:
                    type = WebUtils.RequestType.MOST_RECENT;
                    break;
                case 2:
                    type = WebUtils.RequestType.TOP_RATED;
                    break;
                case 3:
                    type = WebUtils.RequestType.USER_THEMES;
                    break;
            }


            bundle.putString("t", type.paramString);
            bundle.putString("ct", query);

            listFragment.setArguments(bundle);
            // Neither call fetches yet: the fragment has no activity or card adapter, so
            // loadThemes returns and only "pn" and "ct" are stored for its first load.
            listFragment.setPublisher(platformFilter);
            listFragment.setCategory(query);
            return listFragment;
        } else {
            return new CategoryFragment();
        }
    }

    @Override
    public final int getCount() {
        // Always four, the length of titleIds.
        return titleIds.length;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        return titles[position];
    }

    public final void setQuery(String query) {
        // Stored first so that tabs created later also get it. A null list from getFragments is
        // skipped.
        this.query = query;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PaginatedThemeFragment) {
                    final PaginatedThemeFragment paginatedThemeFragment = (PaginatedThemeFragment) fragment;
                    paginatedThemeFragment.setCategory(this.query);
                }
            }
        }
    }
}
