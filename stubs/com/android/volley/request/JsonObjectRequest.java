// Stand-in for VolleyPlus's JsonObjectRequest: sends a JSON object as the body and hands the answer over as a JSON
// object. Params set on it go into the query string.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JsonObjectRequest extends Request<JSONObject> {

    private final String body;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = jsonRequest == null ? null : jsonRequest.toString();
    }

    @Override
    protected JSONObject parse(String text) throws JSONException {
        return new JSONObject(text);
    }

    @Override
    protected boolean paramsInBody() {
        return false;
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected byte[] getBody() {
        // A null JSON object gives an empty body here, where Volley's JsonRequest returns null.
        return body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    }
}
