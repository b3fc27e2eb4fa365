package com.solrefen.android.textmarket.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.solrefen.android.settings.BotBoxPreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppResources.StringIds;
import unnamed.Bot;

@RunWith(RobolectricTestRunner.class)
public class MarketUtilsTest {

    @Test
    public void keptBotReadsBackWithEveryFieldInPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BotBoxPreferenceManager.initialize(context);
        Bot kept = new Bot(-1, "text", "server1", "name", "en", "user", "userImage", "mail", 4.5f, 1200, 33f,
                true, true, new JSONArray("[\"k1\"]"), "tag", "url", "icon",
                new JSONArray("[{\"pn\":\"Kik\"}]"), "fs1");
        MarketUtils.insertItem(context, kept);
        assertTrue(kept.installed);

        // The projection the kept-bots list reads with (KeyboardActivity.onAttach).
        int[] ids = {StringIds.Z, StringIds.Y, StringIds.aj, StringIds.ae, StringIds.ad, StringIds.ai, StringIds.ab,
                StringIds.ah, StringIds.am, StringIds.af, StringIds.ag, StringIds.X, StringIds.an, 0, StringIds.al,
                StringIds.aa, StringIds.ao, StringIds.ak, StringIds.ac};
        String[] projection = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            projection[i] = ids[i] == 0 ? "_id" : context.getString(ids[i]);
        }
        Cursor cursor = context.getContentResolver().query(MarketUtils.getContentUri(context), projection, null, null, null);
        assertTrue(cursor.moveToFirst());
        Bot read = MarketUtils.readFromCursor(cursor);
        cursor.close();

        assertEquals(kept.localDbId, read.localDbId);
        assertEquals(kept.toString(), read.toString());
        assertEquals(kept.categories.toString(), read.categories.toString());
        assertEquals(kept.platforms.toString(), read.platforms.toString());
    }
}
