/*
 * Drives the text market content provider through the application's ContentResolver. Entries and
 * categories are inserted, looked up through the URIs built by BotBoxContract, replaced, and
 * deleted. The tests also check getType strings and that an unknown path is refused. Queries pass
 * only selection args: the URI decides which column the args match, and some lookups treat the arg
 * as a LIKE pattern. Entry values use short column keys: "id" for the server id, "n" name, "cn"
 * user, "c" text and "ct" category key.
 */
package com.solrefen.android.textmarket.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BotBoxContract.CategoryContract;
import unnamed.BotBoxContract.EntryContract;

@RunWith(RobolectricTestRunner.class)
public class TextMarketContentProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Every entry gets category "fun", so a lookup by that category matches all rows inserted.
     */
    private static ContentValues entry(String serverId, String name, String user) {
        ContentValues values = new ContentValues();
        values.put("id", serverId);
        values.put("n", name);
        values.put("cn", user);
        values.put("c", "text of " + name);
        values.put("ct", "fun");
        return values;
    }

    private static ContentValues category(String key, String name) {
        ContentValues values = new ContentValues();
        values.put("ct", key);
        values.put("n", name);
        return values;
    }

    /**
     * Selection is null and only args are passed, so the URI picks the column they are matched
     * against; the cursor is closed even when getCount throws.
     */
    private int count(Uri uri, String... args) {
        Cursor cursor = resolver.query(uri, null, null, args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void entriesAreInsertedQueriedReplacedAndDeleted() {
        Uri inserted = resolver.insert(EntryContract.contentUri, entry("s1", "Alpha", "ann"));
        // insert returns the base URI with the new row id appended as last segment.
        long rowId = Long.parseLong(inserted.getLastPathSegment());
        assertTrue(rowId > 0);
        // bulkInsert returns how many rows went in, here both.
        assertEquals(2, resolver.bulkInsert(EntryContract.contentUri,
                new ContentValues[]{entry("s2", "Beta", "bob"), entry("s3", "Gamma", "ann")}));

        assertEquals(3, count(EntryContract.contentUri));
        assertEquals(1, count(EntryContract.entryServerIdUri(), "s2"));
        // The name lookup treats its arg as a pattern: "Gam%" matches "Gamma" only.
        assertEquals(1, count(EntryContract.entryNameUri(), "Gam%"));
        // The user URI takes the user twice; "ann" matches Alpha and Gamma.
        assertEquals(2, count(EntryContract.entryUserUri(), "ann", "ann"));
        assertEquals(3, count(EntryContract.entryCategoryUri(), "fun"));

        // A second insert of the same server id replaces the row instead of being ignored.
        resolver.insert(EntryContract.contentUri, entry("s1", "Alpha 2", "ann"));
        // Projecting only "n" puts the name in column 0.
        Cursor cursor = resolver.query(EntryContract.entryServerIdUri(), new String[]{"n"}, null,
                new String[]{"s1"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Alpha 2", cursor.getString(0));
        cursor.close();
        // Still three rows: the repeat insert replaced s1 instead of adding a row.
        assertEquals(3, count(EntryContract.contentUri));

        // delete returns the number of rows removed: 1 the first time, 0 once s2 is gone.
        assertEquals(1, resolver.delete(EntryContract.entryServerIdUri(), null, new String[]{"s2"}));
        assertEquals(0, resolver.delete(EntryContract.entryServerIdUri(), null, new String[]{"s2"}));
        assertEquals(2, count(EntryContract.contentUri));
    }

    @Test
    public void categoriesAreInsertedQueriedAndDeleted() {
        assertEquals(2, resolver.bulkInsert(CategoryContract.contentUri,
                new ContentValues[]{category("fun", "Fun"), category("news", "News")}));
        // The category id URI matches the key column "ct", not the local row id.
        assertEquals(1, count(CategoryContract.categoryIdUri(), "news"));
        // "F%" matches "Fun" and not "News".
        assertEquals(1, count(CategoryContract.categoryNameUri(), "F%"));
        // Any URI ending in the key column looks categories up by key.
        assertEquals(1, count(Uri.withAppendedPath(CategoryContract.contentUri, "ct"), "fun"));

        Cursor cursor = resolver.query(CategoryContract.categoryIdUri(), new String[]{"_id"}, null,
                new String[]{"fun"}, null);
        assertTrue(cursor.moveToFirst());
        // "_id" is the provider's local row id, different from the "ct" key.
        String localId = cursor.getString(0);
        cursor.close();
        // The local id URI looks categories up by that row id.
        assertEquals(1, count(CategoryContract.localCategoryIdUri(), localId));

        assertEquals(1, resolver.delete(CategoryContract.contentUri, null, null));
        assertEquals(0, count(CategoryContract.contentUri));
    }

    @Test
    public void getTypeNamesEachUri() {
        // The base URI gets the dir type with nothing after the authority's slash; the other URIs
        // add their path name.
        assertEquals("vnd.android.cursor.dir/com.solrefen.botbox/",
                resolver.getType(EntryContract.contentUri));
        assertEquals("vnd.android.cursor.item/com.solrefen.botbox/entry_id",
                resolver.getType(EntryContract.entryIdUri()));
        assertEquals("vnd.android.cursor.item/com.solrefen.botbox/local_category_id",
                resolver.getType(CategoryContract.localCategoryIdUri()));
        assertEquals("vnd.android.cursor.dir/com.solrefen.botbox/category_name",
                resolver.getType(CategoryContract.categoryNameUri()));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void unknownUriIsRefused() {
        // A path the provider does not match throws UnsupportedOperationException instead of
        // returning a null cursor.
        resolver.query(Uri.withAppendedPath(EntryContract.contentUri, "nothing"), null, null, null,
                null);
    }
}
