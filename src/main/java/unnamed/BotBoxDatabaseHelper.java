/*
 * Opens a SQLite database file at schema version 2 that holds two tables, objects and categories.
 * A new install runs createTables. Any version change, up or down, drops both tables and recreates
 * them empty, so stored rows do not survive it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BotBoxDatabaseHelper extends SQLiteOpenHelper {
    public BotBoxDatabaseHelper(Context context) {
        super(context, "text_market.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropTables(sqLiteDatabase);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropTables(sqLiteDatabase);
    }

    private static void dropTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS textMarketObjects");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS textMarketCategories");
        createTables(sqLiteDatabase);
    }

    private static void createTables(SQLiteDatabase sqLiteDatabase) {
        // UNIQUE ON CONFLICT REPLACE on id here and on ct below means that inserting a row with an
        // existing value deletes the old row and keeps the new one.
        sqLiteDatabase.execSQL("CREATE TABLE textMarketObjects (_id INTEGER PRIMARY KEY,id TEXT UNIQUE ON CONFLICT REPLACE,cn TEXT ,uid TEXT ,n TEXT ,iut TEXT ,ec TEXT ,r REAL ,d INTEGER ,rc INTEGER ,ct TEXT ,c TEXT ,ui TEXT ,ln TEXT ,tag TEXT ,url TEXT ,url_icon TEXT ,platforms TEXT ,image_fs_id TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE textMarketCategories (_id INTEGER PRIMARY KEY,ct TEXT UNIQUE ON CONFLICT REPLACE,n TEXT ,msg TEXT ,d INTEGER ,u INTEGER)");
    }
}
