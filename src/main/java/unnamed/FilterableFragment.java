/*
 * The three calls a page must accept: the search text, a platform name, and refresh.
 */
package unnamed;

/**
 * A pager page that the main screen's search and platform filter reach.
 */
public interface FilterableFragment {
    void setSearchQuery(String query);

    void setPlatformFilter(String platformName);

    void refresh();
}
