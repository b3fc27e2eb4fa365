/*
 * Builds one form POST whose result is ignored and hands it to the shared request queue. The
 * preference manager is initialized first because the target URL is read from its preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;

public final class UserInfoReporter {

    /**
     * Sends this user's id and the stored push token to the object-request URL of the URL config.
     * Nothing is sent while that URL is unknown; the response and any error are ignored.
     */
    public static void reportUserInfo(Context context) {
        BotBoxPreferenceManager.initialize(context.getApplicationContext());
        String url = BotBoxPreferenceManager.getPrefs().getString("object_request", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("uid", DeviceUtils.getUserId(context));
        // getRegistrationId returns null when no token is stored for this app version, so the map
        // can hold null for g_reg. RegistrationPrefs.init must have run before this call reads its
        // preferences.
        params.put("g_reg", RegistrationPrefs.getRegistrationId(context));
        request.setParams(params);
        // The request runs on the queue's threads, so this method returns at once.
        WebUtils.addToRequestQueue(context, request);
    }
}
