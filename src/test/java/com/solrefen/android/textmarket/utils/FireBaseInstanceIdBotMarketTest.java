/*
 * Checks that starting FireBaseInstanceIdBotMarket refreshes the token held in InstanceIdStore
 * only when it is missing or old. refreshedToken starts the service and reads the stored token
 * back, so each call is one refresh attempt.
 */
package com.solrefen.android.textmarket.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.InstanceIdStore;

@RunWith(RobolectricTestRunner.class)
public class FireBaseInstanceIdBotMarketTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String refreshedToken() {
        Robolectric.buildService(FireBaseInstanceIdBotMarket.class).create().startCommand(0, 1);
        // The store is read right after startCommand returns, so the refresh must have written the
        // token by then.
        InstanceIdStore.Token token = new InstanceIdStore(context).get();
        assertNotNull(token);
        return token.value;
    }

    @Test
    public void tokenRefreshAsksForANewTokenOnlyWhenMissingOrOld() {
        String first = refreshedToken();
        assertEquals(first, refreshedToken());

        // The same token, made long ago.
        context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).edit().putLong("timestamp", 0).commit();
        assertNotEquals(first, refreshedToken());
    }
}
