/*
 * Checks that GcmRegistrationIntentService gets a token, stores it with the app version, and
 * reports it to the test BotMarketServer only when the token is new. The server comes from
 * BotBoxUrlFetcherTest, which also fetches the server URLs into preferences. register starts the
 * service and waits for it to finish. reportsReceived asks the server for its report count through
 * the stored user-report URL, and subtracts the probes this test itself made.
 */
package com.solrefen.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.solrefen.android.settings.BotBoxPreferenceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BotMarketServer;
import unnamed.BotBoxUrlFetcherTest;
import unnamed.RegistrationPrefs;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationIntentServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BotMarketServer server;
    /**
     * Counts the probe requests made so far, since each probe adds one to the server's report
     * count.
     */
    private int probes;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the service as the app does and waits until it has stopped itself and its report, if
     * any, has had time to arrive.
     */
    private void register() throws Exception {
        // get() returns the created service so the loop below can poll whether it has stopped
        // itself.
        Service service = Robolectric.buildService(GcmRegistrationIntentService.class).create().startCommand(0, 1).get();
        // Polls up to 500 × 20 ms, about 10 s of real time, because the service's work finishes
        // off the test thread.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        // About half a second more of looper rounds lets callbacks posted back to the main thread,
        // such as the report, run.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The user-report URL answers how many reports the server holds, this probe's own included.
     */
    private int reportsReceived() throws Exception {
        // The URL is stored under "object_request" by the fetch done when the server was started.
        String url = BotBoxPreferenceManager.getPrefs().getString("object_request", null);
        try (InputStream in = new URL(url).openStream()) {
            probes++;
            // Worked case: after one report the first probe reads n = 2 with probes = 1, giving 1;
            // after a second register with no report, n = 3 and probes = 2, again 1.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("n") - probes;
        }
    }

    @Test
    public void registrationStoresTokenAndVersionAndReportsEachNewTokenOnce() throws Exception {
        server = BotBoxUrlFetcherTest.startServerAndFetchUrls(context);
        register();
        SharedPreferences prefs = RegistrationPrefs.preferences.sharedPreferences;
        String token = prefs.getString("g_reg", null);
        assertNotNull(token);
        // "g_reg_v" holds the app version the token was made for; -1 as default would show it
        // missing.
        assertEquals(RegistrationPrefs.getAppVersion(context), prefs.getInt("g_reg_v", -1));
        assertEquals(1, reportsReceived());

        // The token is kept, so a second registration reports nothing.
        register();
        assertEquals(token, prefs.getString("g_reg", null));
        assertEquals(1, reportsReceived());
    }
}
