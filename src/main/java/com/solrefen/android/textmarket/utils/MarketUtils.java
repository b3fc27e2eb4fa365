/*
 * Helpers for the bot market's local store and display. Bots are written to a content provider
 * with toContentValues and insertItem, and read back with readFromCursor. queryId finds a stored
 * bot's local row by its server id, and getContentUri builds the base URI for all of these. The
 * file also holds an enum of list loading states, a circular image loader and a rounding helper.
 */
package com.solrefen.android.textmarket.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.widget.ImageView;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import com.solrefen.botmarket.R;
import unnamed.Bot;
import unnamed.ScreenUtils;

public final class MarketUtils {

    public static String[] columns;

    /**
     * States a paged list can be in, from loading the first page through to errors, empty results
     * and the end of the data.
     */
    public enum LoadingMode {
        IN_PROGRESS_FIRST_PAGE,ERROR,LOADED,IN_PROGRESS_REFRESH,NO_MORE_ITEMS,EMPTY_RESULT,NO_NETWORK
    }

    /**
     * Create a bot object from a cursor that is on the correct position
     *
     * @param cursor Cursor with a bot entry on it
     * @return bot created from the cursor
     */
    public static Bot readFromCursor(Cursor cursor) {
        // Columns are read by fixed position, so the cursor's projection must follow this order: 0
        // server id, 1 title, 2 language, 3 and 4 the two flags, 5 rating, 6 downloads, 7 rating
        // count, 8 user, 9 community, 10 icon, 11 categories, 12 tag, 13 local id, 14 url, 15
        // image id, 16 user image, 17 platforms, 18 last updated.
        String user = cursor.getString(8);
        String language = cursor.getString(2);
        String icon = cursor.getString(10);
        String community = cursor.getString(9);
        String serverId = cursor.getString(0);
        String tag = cursor.getString(12);
        String title = cursor.getString(1);
        float rating = cursor.getFloat(5);
        int downloads = cursor.getInt(6);
        long ratingCount = cursor.getLong(7);
        // The flags are stored as text, so only the exact string "true" gives true; any other
        // value, including null, gives false.
        boolean isOwnPack = Boolean.TRUE.toString().equals(cursor.getString(3));
        boolean editorsChoice = Boolean.TRUE.toString().equals(cursor.getString(4));
        JSONArray categories;
        try {
            // Text that is not a valid JSON array leaves categories null rather than failing the
            // whole read.
            categories = new JSONArray(cursor.getString(11));
        } catch (JSONException e) {
            e.printStackTrace();
            categories = null;
        }
        cursor.getString(11);
        long id = cursor.getLong(13);
        String url = cursor.getString(14);
        String imageFsId = cursor.getString(15);
        String userImage = cursor.getString(16);
        JSONArray platforms;
        try {
            platforms = new JSONArray(cursor.getString(17));
        } catch (JSONException e) {
            e.printStackTrace();
            platforms = null;
        }
        String lastUpdated = cursor.getString(18);
        return new Bot(id, user, language, icon, community, serverId, tag, title,
                rating, downloads, ratingCount, isOwnPack, editorsChoice,categories,url, imageFsId,
                userImage, platforms, lastUpdated);
    }

    public static Uri getContentUri(Context context) {
        String authority = context.getString(R.string.syncAuthority);
        String path = context.getString(R.string.bots_path);
        return Uri.parse("content://" + authority).buildUpon().appendPath(path).build();
    }

    /**
     * A null context makes this a silent no-op. Otherwise the bot is inserted, gets its new local
     * id, and, if installed, is reported to a URL stored in preferences.
     */
    public static void insertItem(final Context context, final Bot bot) {
        if (context == null) {
            return;
        }
        ContentValues cv = toContentValues(context, bot);
        final Uri inserted = context.getContentResolver().insert(getContentUri(context), cv);
        // The provider must return a URI whose last segment is the numeric row id; a non-numeric
        // segment makes parseLong throw NumberFormatException.
        bot.setLocalDbId(Long.parseLong(inserted.getLastPathSegment()));
        if (bot.installed) {
            String eadUrl = BotBoxPreferenceManager.getEadValue();
            // Both listeners are empty, so neither the response nor a failure has any effect here.
            StringRequest request = new StringRequest(Request.Method.GET, eadUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            HashMap<String, String> eadBody = new HashMap<>();
            // Sends the server id and the categories' JSON text, so categories must be non-null
            // for an installed bot.
            eadBody.put("i", bot.serverId);
            eadBody.put("cid", bot.categories.toString());
            request.setParams(eadBody);
            // The tag marks these requests in the shared queue, where Volley can cancel them as a
            // group by tag.
            request.setTag("tmmdrt");
            WebUtils.addToRequestQueue(context, request);
        }

    }

    /**
     * Column names come from string resources so they match the provider's columns. categories and
     * platforms must be non-null because toString is called on them. The two flags are stored as
     * the text "true" or "false", the form readFromCursor reads.
     */
    public static ContentValues toContentValues(Context context, Bot bot) {
        ContentValues cv = new ContentValues();
        cv.put(context.getString(R.string.column_text), bot.text);
        cv.put(context.getString(R.string.column_server_id), bot.serverId);
        cv.put(context.getString(R.string.column_name), bot.name);
        cv.put(context.getString(R.string.column_language), bot.language);
        cv.put(context.getString(R.string.column_creator_email), bot.creatorEmail);
        cv.put(context.getString(R.string.column_user), bot.user);
        cv.put(context.getString(R.string.column_rating), bot.rating);
        cv.put(context.getString(R.string.column_user_image), bot.userImage);
        cv.put(context.getString(R.string.column_rating_count), bot.ratingCount);
        cv.put(context.getString(R.string.column_download_count), bot.downloadCount);
        cv.put(context.getString(R.string.column_own_theme), String.valueOf(bot.ownTheme));
        cv.put(context.getString(R.string.column_editors_choice), String.valueOf(bot.editorsChoice));
        cv.put(context.getString(R.string.column_categories), bot.categories.toString());
        cv.put(context.getString(R.string.column_tag), bot.tag);
        cv.put(context.getString(R.string.column_url), bot.url);
        cv.put(context.getString(R.string.column_icon_url), bot.iconUrl);
        cv.put(context.getString(R.string.column_platforms), bot.platforms.toString());
        cv.put(context.getString(R.string.column_image_fs_id), bot.imageFsId);
        return cv;
    }

    /**
     * Returns the local row id of the first stored bot with this bot's server id, or -1 when the
     * context is null, the query returns no cursor, or nothing matches.
     */
    public static long queryId(Context context, Bot bot) {
        if (context == null) {
            return -1;
        }
        Uri uri = getContentUri(context).buildUpon().appendPath(context.getString(R.string.bot_by_server_id_path)).build();
        // The selection is null and the server id is passed only as a selection argument, so the
        // provider's handler for this path must apply it.
        Cursor cur = context.getContentResolver().query(uri, new String[]{BaseColumns._ID},
                null, new String[]{bot.serverId}, null);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return cur.getLong(0);
                }
            } finally {
                cur.close();
            }
        }
        return -1;
    }


    /**
     * Shows the image cropped to a circle, and a failed load leaves the view unchanged. Picasso
     * keeps a target only weakly, so the view holds it in its tag.
     */
    public static void loadImageInto(String url, final ImageView target) {
        Target imageViewTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                target.setImageBitmap(ScreenUtils.createCircularBitmap(bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        target.setTag(imageViewTarget);
        Picasso.with(target.getContext()).load(url).into(imageViewTarget);
    }

    /**
     * Multiplies by 10, rounds half up and divides back: 4.26 becomes 42.6, then 43, then 4.3;
     * -4.25 becomes -42.5, which Math.round takes to -42, giving -4.2.
     */
    public static double roundToOneDecimal(double amount) {
        double factor = (long) Math.pow(10, 1);
        return (double) (Math.round(amount * factor)) / factor;
    }
}
