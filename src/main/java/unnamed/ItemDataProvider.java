/*
 * Builds the content URIs for the item table under the sync authority and reads one row into a
 * MarketRecord, either by database id or by market id. Both lookups share a projection that is
 * built from string resources on first use.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public final class ItemDataProvider
{
    /**
     * Column order matters: indexes 0 to 5 are read as market id, title, created time, content,
     * modified time and _ID, in the order MarketRecord's constructor takes them.
     */
    public static String[] projection;

    private static void initProjection(Context context)
    {
        projection = new String[]{
                context.getString(R.string.columnMarketId),
                context.getString(R.string.columnTitle),
                context.getString(R.string.columnCreatedTime),
                context.getString(R.string.columnContent),
                context.getString(R.string.columnModifiedTime),
                BaseColumns._ID};
    }

    public static Uri getBaseUri(Context context)
    {
        return Uri.parse("content://" + context.getString(R.string.syncAuthority)).buildUpon().appendPath(context.getString(R.string.itemsPath)).build();
    }

    public static MarketRecord getById(Context context, long dbId)
    {
        // Negative ids return null without a query.
        if (dbId < 0)
        {
            return null;
        }
        if (projection == null)
        {
            initProjection(context);
        }
        // An extra path segment is appended, and the id is passed only as a selection argument
        // with no selection string.
        Uri url = getBaseUri(context).buildUpon().appendPath(context.getString(R.string.idPath)).build();
        Cursor cursor = context.getContentResolver().query(url, projection, null, new String[]{String.valueOf(dbId)}, null);
        try
        {
            // Only the first row is read; null is returned when none matched.
            return cursor.moveToFirst() ? new MarketRecord(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getLong(4), cursor.getLong(5)) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public static MarketRecord getByKey(Context context, String marketId)
    {
        if (TextUtils.isEmpty(marketId))
        {
            return null;
        }
        if (projection == null)
        {
            initProjection(context);
        }
        // The extra path segment here is the market id column name, and the key is passed as the
        // only selection argument.
        Uri url = getBaseUri(context).buildUpon().appendPath(context.getString(R.string.columnMarketId)).build();
        Cursor cursor = context.getContentResolver().query(url, projection, null, new String[]{marketId}, null);
        // A null cursor returns null, and so does an empty one.
        if (cursor != null)
        {
            try
            {
                return cursor.moveToFirst() ? new MarketRecord(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getLong(4), cursor.getLong(5)) : null;
            }
            finally
            {
                cursor.close();
            }
        }
        return null;
    }
}
