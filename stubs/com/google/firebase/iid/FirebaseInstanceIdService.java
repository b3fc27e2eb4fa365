// Stand-in for Firebase's FirebaseInstanceIdService: each start of the service calls onTokenRefresh(); a(Context) makes
// a new token on this device and stores it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

import unnamed.InstanceIdStore;

public class FirebaseInstanceIdService extends Service {

    public static void a(Context context) {
        // A local random token; the library gets its tokens from Firebase's servers instead.
        new InstanceIdStore(context).put(UUID.randomUUID().toString());
    }

    public void onTokenRefresh() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
