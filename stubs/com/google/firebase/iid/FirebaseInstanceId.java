// Stand-in for Firebase's FirebaseInstanceId: the app (a) and its stored token (b()), made ready when a
// FirebaseInstanceIdService is created.
package com.google.firebase.iid;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import unnamed.InstanceIdStore;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    public final FirebaseApp a;

    private FirebaseInstanceId(FirebaseApp app) {
        this.a = app;
    }

    static synchronized void init(Context context) {
        if (instance == null || instance.a.a() != context.getApplicationContext()) {
            instance = new FirebaseInstanceId(new FirebaseApp(context));
        }
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            // The library instead ties this to the default FirebaseApp and needs no created
            // service.
            throw new IllegalStateException("No FirebaseInstanceIdService has been created");
        }
        return instance;
    }

    /** The stored token, or null. */
    public InstanceIdStore.Token b() {
        return new InstanceIdStore(a.a()).get();
    }
}
