/*
 * Fetches a JSON document of remote settings with a Volley GET and writes each field to the
 * preference manager. All state is static. fetchInProgress keeps a second call from sending while
 * one is pending, and when not forced, the stored fetch time plus a completeness check let a call
 * skip the request. Every outcome (skipped, parsed, empty or failed) ends in notifyFinished.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BotBoxUrlFetcher {
    public static String serverUrl = "https://urls.service.example/server/bb/urls";
    private static final String TAG = "bl";
    private static WeakReference<Object> callbackRef;
    private static boolean fetchInProgress;
    private static boolean forceRefresh = true;

    public static void fetch(Context context) {
        if (context == null) {
            return;
        }

        String url = serverUrl;
        // A pending fetch always skips. When forceRefresh is false, the call also skips if the
        // stored values are complete and the last fetch started no more than 259200000 ms (three
        // days) ago. While forceRefresh is set, only a pending fetch skips.
        if (fetchInProgress || (!forceRefresh && (fetchInProgress || (!BotBoxPreferenceManager.isIncomplete() && System.currentTimeMillis() - BotBoxPreferenceManager.getEaurtsTime() <= 259200000)))) {
            BotBoxPreferenceManager.isIncomplete();
            notifyFinished();
        } else {
            fetchInProgress = true;
            // The time is stored before sending, so the window counts from the start of the
            // request, whether or not it succeeds.
            BotBoxPreferenceManager.setEaurtsTimeNow();
            // method 0 is GET
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    fetchInProgress = false;

                    try {
                        if (!TextUtils.isEmpty(response)) {
                            // A malformed body throws here, before any value is stored; optString
                            // stores an absent key as an empty string.
                            JSONObject json = new JSONObject(response);
                            BotBoxPreferenceManager.setEarValue(json.optString("pr", ""));
                            BotBoxPreferenceManager.setEadValue(json.optString("md", ""));
                            BotBoxPreferenceManager.setEauValue(json.optString("ul", ""));
                            BotBoxPreferenceManager.setEagclValue(json.optString("ecl", ""));
                            BotBoxPreferenceManager.setOluValue(json.optString("olu", ""));
                            BotBoxPreferenceManager.setReportOffensive(json.optString("earo", ""));
                            BotBoxPreferenceManager.setObjectRequest(json.optString("o", ""));
                            BotBoxPreferenceManager.setBotImage(json.optString("oir", ""));
                            BotBoxPreferenceManager.setCommentsBaseUrl(json.optString("ocr", ""));
                            BotBoxPreferenceManager.setSearchQuery(json.optString("seq", ""));

                            notifyFinished();
                        } else
                            notifyFinished();
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyFinished();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    notifyFinished();
                    fetchInProgress = false;
                    volleyError.printStackTrace();
                }
            });
            // A forced fetch also bypasses Volley's response cache.
            if (forceRefresh) {
                request.setShouldCache(false);
            }
            WebUtils.addToRequestQueue(context, request);
        }
    }


    private static void notifyFinished() {
        if (callbackRef != null) {
            callbackRef.get();
        }
    }
}
