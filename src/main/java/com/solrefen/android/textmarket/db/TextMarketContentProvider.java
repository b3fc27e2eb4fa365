/*
 * Content provider that keeps entries and categories in two SQLite tables, textMarketObjects and
 * textMarketCategories, through a BotBoxDatabaseHelper created in onCreate. Each URI names one
 * filter. query and delete turn it into a fixed WHERE clause on one column, filled only from the
 * caller's selectionArgs, while update takes the caller's selection and writes only to
 * textMarketObjects. query, insert, bulkInsert and delete find their case through matchUri, which
 * compares whole URI strings, whereas getType uses the UriMatcher built in the static block. Each
 * write runs in a transaction and then notifies observers of the given URI.
 */
package com.solrefen.android.textmarket.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.BotBoxContract;
import unnamed.BotBoxDatabaseHelper;

public class TextMarketContentProvider extends ContentProvider {

    /**
     * Codes in the 100s select textMarketObjects and those in the 200s select
     * textMarketCategories. Each code except the two ALLCOLUMNS ones maps to one WHERE clause in
     * query and delete.
     */
    private static final int ENTRIES_ALLCOLUMNS = 100;
    private static final int ENTRIES_ID = 101;
    private static final int ENTRIES_SERVER_ID = 107;
    private static final int ENTRIES_NAME = 102;
    private static final int ENTRIES_CONTENT = 103;
    private static final int ENTRIES_USER = 104;
    private static final int ENTRIES_LANGUAGE = 105;
    private static final int ENTRIES_CATEGORY = 106;

    private static final int CATEGORIES_ALLCOLUMNS = 200;
    private static final int CATEGORIES_ID = 201;
    private static final int CATEGORIES_NAME = 202;
    private static final int CATEGORIES_LOCALCATEGORY = 203;

    /**
     * This is static, so all instances share it. It is filled once in the static block and read
     * only by getType.
     */
    private static UriMatcher uriMatcher;

    /**
     * This is static and set in onCreate, so each later onCreate replaces the helper for every
     * instance.
     */
    private static BotBoxDatabaseHelper dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        //For all entries (no filter)
        String authority = BotBoxContract.EntryContract.contentUri.getAuthority();
        // substring(1) drops the leading slash of the path, so a path "/x" becomes the pattern
        // base "x".
        String base = BotBoxContract.EntryContract.contentUri.getPath().substring(1);
        uriMatcher.addURI(authority, base, ENTRIES_ALLCOLUMNS);
        // These are literal segments with no wildcards, so the value being filtered on travels in
        // selectionArgs and not in the URI.
        uriMatcher.addURI(authority, base + "/entry_id", ENTRIES_ID);
        uriMatcher.addURI(authority, base + "/entry_server_id", ENTRIES_SERVER_ID);
        uriMatcher.addURI(authority, base + "/entry_name", ENTRIES_NAME);
        uriMatcher.addURI(authority, base + "/entry_content", ENTRIES_CONTENT);
        uriMatcher.addURI(authority, base + "/entry_user", ENTRIES_USER);
        uriMatcher.addURI(authority, base + "/entry_language", ENTRIES_LANGUAGE);
        uriMatcher.addURI(authority, base + "/entry_category", ENTRIES_CATEGORY);

        // The authority is taken from the entry URI, so category URIs match only if both contracts
        // share that authority.
        base = BotBoxContract.CategoryContract.contentUri.getPath().substring(1);
        uriMatcher.addURI(authority, base, CATEGORIES_ALLCOLUMNS);
        uriMatcher.addURI(authority, base + "/category_id", CATEGORIES_ID);
        uriMatcher.addURI(authority, base + "/category_name", CATEGORIES_NAME);
        uriMatcher.addURI(authority, base + "/local_category_id", CATEGORIES_LOCALCATEGORY);

    }

    /**
     * Compares the whole URI string with each contract URI in turn, so a URI with a query string
     * or an extra segment matches none of them. The fallback looks only at the last segment: one
     * equal to "ct" gives CATEGORIES_ID and anything else gives -1, which the callers' switches
     * reject with UnsupportedOperationException.
     */
    private static int matchUri(Uri uri) {
        String uriString = uri.toString();
        if (uriString.contentEquals(BotBoxContract.EntryContract.contentUri.toString())) {
            return ENTRIES_ALLCOLUMNS;
        } else if (uriString.contentEquals(BotBoxContract.CategoryContract.contentUri.toString())) {
            return CATEGORIES_ALLCOLUMNS;
        } else if (uriString.contentEquals(BotBoxContract.EntryContract.entryIdUri().toString())) {
            return ENTRIES_ID;
        } else if (uriString.contentEquals(BotBoxContract.EntryContract.entryServerIdUri().toString())) {
            return ENTRIES_SERVER_ID;
        } else if (uriString.contentEquals(BotBoxContract.EntryContract.entryNameUri().toString())) {
            return ENTRIES_NAME;
        } else if (uriString.contentEquals(BotBoxContract.EntryContract.entryContentUri().toString())) {
            return ENTRIES_CONTENT;
        } else if (uriString.contentEquals(BotBoxContract.EntryContract.entryUserUri().toString())) {
            return ENTRIES_USER;
        } else if (uriString.contentEquals(BotBoxContract.EntryContract.entryLanguageUri().toString())) {
            return ENTRIES_LANGUAGE;
        } else if (uriString.contentEquals(BotBoxContract.EntryContract.entryCategoryUri().toString())) {
            return ENTRIES_CATEGORY;

        } else if (uriString.contentEquals(BotBoxContract.CategoryContract.categoryIdUri().toString())) {
            return CATEGORIES_ID;
        } else if (uriString.contentEquals(BotBoxContract.CategoryContract.categoryNameUri().toString())) {
            return CATEGORIES_NAME;
        } else if (uriString.contentEquals(BotBoxContract.CategoryContract.localCategoryIdUri().toString())) {
            return CATEGORIES_LOCALCATEGORY;
        } else {
            String last = uri.getLastPathSegment();

            if (last.contentEquals("ct"))
                return CATEGORIES_ID;

            return -1;
        }
    }

    public TextMarketContentProvider() {
    }


    @Override
    public boolean onCreate() {
        // The application context is used so the static helper does not hold a shorter-lived
        // context.
        dbHelper = new BotBoxDatabaseHelper(getContext().getApplicationContext());
        return true;
    }

    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean success = false;
        db.beginTransaction();
        try {
            // The caller's selection and arguments go to textMarketObjects whatever the URI, and a
            // row that clashes on a key is replaced.
            if (db.updateWithOnConflict("textMarketObjects",
                    values, selection, selectionArgs, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                success = true;
            }
            // The transaction is marked successful even when no row changed. endTransaction in the
            // finally block then commits, or rolls back if the update threw.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Observers are told of a change whether or not any rows changed.
        getContext().getContentResolver().notifyChange(uri, null);


        // Returns 1 for any positive count and 0 otherwise, so 5 updated rows still give 1.
        return success ? 1 : 0;
    }


    @Override
    public String getType(Uri uri) {
        // Both ALLCOLUMNS cases give the same dir type. The id-like filters (entry id, server id,
        // category id and local category) give item types, and the rest give dir types.
        switch (uriMatcher.match(uri)) {
            case CATEGORIES_ALLCOLUMNS:
                return "vnd.android.cursor.dir/com.solrefen.botbox/";

            case CATEGORIES_NAME:
                return "vnd.android.cursor.dir/com.solrefen.botbox/category_name";

            case CATEGORIES_LOCALCATEGORY:
                return "vnd.android.cursor.item/com.solrefen.botbox/local_category_id";

            case CATEGORIES_ID:
                return "vnd.android.cursor.item/com.solrefen.botbox/category_id";

            case ENTRIES_ALLCOLUMNS:
                return "vnd.android.cursor.dir/com.solrefen.botbox/";

            case ENTRIES_CATEGORY:
                return "vnd.android.cursor.dir/com.solrefen.botbox/entry_category";

            case ENTRIES_CONTENT:
                return "vnd.android.cursor.dir/com.solrefen.botbox/entry_content";

            case ENTRIES_LANGUAGE:
                return "vnd.android.cursor.dir/com.solrefen.botbox/entry_language";

            case ENTRIES_NAME:
                return "vnd.android.cursor.dir/com.solrefen.botbox/entry_name";

            case ENTRIES_SERVER_ID:
                return "vnd.android.cursor.item/com.solrefen.botbox/entry_server_id";

            case ENTRIES_USER:
                return "vnd.android.cursor.dir/com.solrefen.botbox/entry_user";
            case ENTRIES_ID:
                return "vnd.android.cursor.item/com.solrefen.botbox/entry_id";

            default:
                throw new UnsupportedOperationException("Unknown uri :" + uri);
        }

    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {


        // The table and WHERE clause are fixed for each case and the caller's selection string is
        // not used. selectionArgs must give one value per "?", which is two for ENTRIES_USER.
        final int match = matchUri(uri);
        Cursor cursor = null;
        switch (match) {

            // There is no WHERE clause, so every row is returned and selectionArgs are not used.
            case ENTRIES_ALLCOLUMNS:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        null,
                        null, null, null, sortOrder);
                break;

            case ENTRIES_ID:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        "_id = ?",
                        selectionArgs, null, null, sortOrder);
                break;

            case ENTRIES_SERVER_ID:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        "id = ?",
                        selectionArgs, null, null, sortOrder);
                break;

            // LIKE takes the argument as given, so the caller adds any % wildcards itself, for
            // example "%bot%".
            case ENTRIES_NAME:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        "n LIKE ?",
                        selectionArgs, null, null, sortOrder);
                break;

            case ENTRIES_CONTENT:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        "c LIKE ?",
                        selectionArgs, null, null, sortOrder);
                break;

            // Both placeholders need a value, for example {"%a%", "%a%"}, to search both columns
            // for the same text.
            case ENTRIES_USER:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        "cn LIKE ? OR uid LIKE ?",
                        selectionArgs, null, null, sortOrder);
                break;

            case ENTRIES_LANGUAGE:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        "ln = ?",
                        selectionArgs, null, null, sortOrder);
                break;

            case ENTRIES_CATEGORY:
                cursor = dbHelper.getReadableDatabase().query("textMarketObjects",
                        projection,
                        "ct = ?",
                        selectionArgs, null, null, sortOrder);
                break;

            // The category cases set the notification URI and return at once, so the shared tail
            // after the switch runs only for entry cases.
            case CATEGORIES_ALLCOLUMNS:
                cursor = dbHelper.getReadableDatabase().query("textMarketCategories",
                        projection,
                        null,
                        null, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            case CATEGORIES_ID:
                cursor = dbHelper.getReadableDatabase().query("textMarketCategories",
                        projection,
                        "ct = ?",
                        selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            case CATEGORIES_NAME:
                cursor = dbHelper.getReadableDatabase().query("textMarketCategories",
                        projection,
                        "n LIKE ?",
                        selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            case CATEGORIES_LOCALCATEGORY:
                cursor = dbHelper.getReadableDatabase().query("textMarketCategories",
                        projection,
                        "_id = ?",
                        selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new UnsupportedOperationException("Unknown Uri" + uri);
        }
        // Ties the cursor to this URI so it learns of the notifyChange calls that the write
        // methods make on the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Maps every known code to its table and throws for -1, so insert and bulkInsert stop on an
     * unknown URI before writing.
     */
    private static String getTableName(Uri uri) {
        final int match = matchUri(uri);
        String tableName;
        switch (match) {
            case ENTRIES_ALLCOLUMNS:
            case ENTRIES_CATEGORY:
            case ENTRIES_CONTENT:
            case ENTRIES_ID:
            case ENTRIES_LANGUAGE:
            case ENTRIES_NAME:
            case ENTRIES_SERVER_ID:
            case ENTRIES_USER:
                tableName = "textMarketObjects";
                break;
            case CATEGORIES_ALLCOLUMNS:
            case CATEGORIES_ID:
            case CATEGORIES_LOCALCATEGORY:
            case CATEGORIES_NAME:
                tableName = "textMarketCategories";
                break;

            default:
                throw new UnsupportedOperationException("Unknown Uri" + uri);
        }
        return tableName;
    }

    /**
     * A row with an existing key replaces the old one, as the tables declare; a failed insert
     * yields rowId -1, so the returned URI then ends in "-1". It is always built on the entry id
     * URI.
     */
    @Override
    public Uri insert(Uri uri,
                      ContentValues values) {


        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = -1;
        db.beginTransaction();
        try {
            // An unknown URI throws here. The finally block still ends the transaction, which was
            // never marked successful, so nothing is committed.
            rowId = db.insertWithOnConflict(getTableName(uri), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        getContext().getContentResolver().notifyChange(uri, null);

        // Row 42 gives the entry id URI followed by "/42", even when the row went into the
        // category table.
        return Uri.withAppendedPath(BotBoxContract.EntryContract.entryIdUri(), String.valueOf(rowId));
    }

    /**
     * Inserts all values in one transaction and notifies once; a row with an existing key replaces
     * the old one and is counted, failed rows are not, and an empty array returns 0.
     */
    @Override
    public int bulkInsert(Uri uri,
                          ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int insertedRows = 0;
        db.beginTransaction();
        try {
            // The table is looked up for each value, so with an unknown URI the first value throws
            // and the whole batch rolls back. An empty array never reaches the lookup, so it
            // returns 0 with no error.
            for (ContentValues value : values) {
                long rowId = db.insertWithOnConflict(getTableName(uri), null, value,
                        SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId == -1) {
                    continue;
                }
                insertedRows++;
            }

            // All rows are committed at once, so 3 values with one failed insert commit 2 rows and
            // return 2.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return insertedRows;
    }

    @Override
    public int delete(Uri uri,
                      String selection,
                      String[] selectionArgs) {

        // Like update, the result is only a flag and not a count.
        boolean success = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            String where = null;
            // The table and the WHERE clause both come from matchUri, so they always refer to the
            // same table.
            String table = getTableName(uri);
            switch (matchUri(uri)) {

                // A null WHERE clause, as in the two ALLCOLUMNS cases, deletes every row of the
                // table, and selectionArgs are then not used.
                case ENTRIES_ALLCOLUMNS:
                    break;
                case ENTRIES_CATEGORY:
                    where = "ct = ?";
                    break;
                case ENTRIES_ID:
                    where = "_id = ?";
                    break;
                case ENTRIES_CONTENT:
                    where = "c LIKE ?";
                    break;
                case ENTRIES_LANGUAGE:
                    where = "ln = ?";
                    break;
                case ENTRIES_SERVER_ID:
                    where = "id = ?";
                    break;
                case ENTRIES_NAME:
                    where = "n LIKE ?";
                    break;
                case ENTRIES_USER:
                    where = "cn LIKE ? OR uid LIKE ?";
                    break;
                case CATEGORIES_ALLCOLUMNS:
                    break;
                case CATEGORIES_ID:
                    where = "ct = ?";
                    break;
                case CATEGORIES_NAME:
                    where = "n LIKE ?";
                    break;
                case CATEGORIES_LOCALCATEGORY:
                    where = "_id = ?";
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown Uri" + uri);
            }

            // As in query, the caller's selection string is not used, and only selectionArgs fill
            // the fixed clause.
            if (db.delete(table, where, selectionArgs) > 0) {
                success = true;
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


        // Observers are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);


        // Returns 1 when any row was removed and 0 otherwise, so deleting 10 rows still gives 1.
        return success ? 1 : 0;
    }
}
