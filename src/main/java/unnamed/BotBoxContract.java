/*
 * Builds content URIs under one content provider authority: one base path per table, category and
 * entry, and one child path per column name under it. Each helper builds a new Uri on every call,
 * so callers get equal values but not the same instance.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BotBoxContract {
    private static final Uri baseUri = Uri.parse("content://com.solrefen.botbox");

    public static final class CategoryContract implements BaseColumns {
        /**
         * For example, categoryIdUri() appends category_id to this path, giving the authority
         * followed by /text_market_category/category_id.
         */
        public static final Uri contentUri = baseUri.buildUpon().appendPath("text_market_category").build();

        public static Uri localCategoryIdUri() {
            return contentUri.buildUpon().appendPath("local_category_id").build();
        }

        public static Uri categoryIdUri() {
            return contentUri.buildUpon().appendPath("category_id").build();
        }

        public static Uri categoryNameUri() {
            return contentUri.buildUpon().appendPath("category_name").build();
        }
    }

    public static final class EntryContract implements BaseColumns {
        /**
         * Entry helpers follow the same pattern, with one segment per name, such as
         * entry_server_id for entryServerIdUri().
         */
        public static final Uri contentUri = baseUri.buildUpon().appendPath("text_market_entry").build();

        public static Uri entryIdUri() {
            return contentUri.buildUpon().appendPath("entry_id").build();
        }

        public static Uri entryServerIdUri() {
            return contentUri.buildUpon().appendPath("entry_server_id").build();
        }

        public static Uri entryNameUri() {
            return contentUri.buildUpon().appendPath("entry_name").build();
        }

        public static Uri entryContentUri() {
            return contentUri.buildUpon().appendPath("entry_content").build();
        }

        public static Uri entryUserUri() {
            return contentUri.buildUpon().appendPath("entry_user").build();
        }

        public static Uri entryLanguageUri() {
            return contentUri.buildUpon().appendPath("entry_language").build();
        }

        public static Uri entryCategoryUri() {
            return contentUri.buildUpon().appendPath("entry_category").build();
        }
    }
}
