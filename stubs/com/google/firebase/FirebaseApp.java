// Stand-in for Firebase's FirebaseApp: holds the application context (a()).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private final Context context;

    public FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context a() {
        return context;
    }
}
