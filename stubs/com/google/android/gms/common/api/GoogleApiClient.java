// Stand-in for Play services' GoogleApiClient: Play services are available here, so connecting (e()) succeeds at once;
// i() tells whether it is connected and j() whether it is still connecting. The Builder takes the auto-manage holder
// (e), client id (f) and failure listener (g) in fields, APIs with a(...) and builds with b().
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.zzabd;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        public zzabd e;
        public int f = -1;
        public OnConnectionFailedListener g;
        private final Map<Api, GoogleSignInOptions> apis = new HashMap<>();

        public Builder(Context context) {
        }

        public Builder a(Api api, GoogleSignInOptions options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient b() {
            if (apis.isEmpty()) {
                throw new IllegalStateException("At least one API must be added");
            }
            // The added APIs, their options and the e, f and g fields are not passed on to the
            // client.
            return new GoogleApiClient();
        }
    }

    private boolean connected;

    private GoogleApiClient() {
    }

    public void e() {
        // This only sets the flag, and no ConnectionCallbacks are ever called, while a real client
        // calls onConnected once it has connected.
        connected = true;
    }

    public boolean i() {
        return connected;
    }

    public boolean j() {
        return false;
    }
}
