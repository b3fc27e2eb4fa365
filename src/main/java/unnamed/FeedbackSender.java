package unnamed;

import android.content.Context;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.android.utils.WebUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends user input to the server and ignores the reply.
 */
public class FeedbackSender
{
    private static final String TAG = "df";


    /**
     * Sends the bot id as "i" and the reason as "re" to the getReportOffensive URL with a GET
     * request. The response and any error are both ignored.
     */
    public static void sendFeedback(String botId, String reason, Context context)
    {
        Map<String, String> params = new HashMap<>();
        params.put("i", botId);
        params.put("re", reason);

        String url = BotBoxPreferenceManager.getReportOffensive();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {

            }
        });

        request.setParams(params);
        WebUtils.addToRequestQueue(context, request);
    }
}
