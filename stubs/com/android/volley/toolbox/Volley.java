// Stand-in for VolleyPlus's Volley: makes a request queue (the queue keeps no disk cache, so it needs no context).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        // No disk cache is made and nothing is started, unlike Volley, which builds a cached queue
        // and starts it.
        return new RequestQueue();
    }

    private Volley() {
    }
}
