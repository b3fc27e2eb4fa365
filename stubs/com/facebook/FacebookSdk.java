// Stand-in for the Facebook SDK's FacebookSdk: initialising it keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            // Unlike the SDK, which throws its subclass FacebookSdkNotInitializedException here,
            // this stub throws a plain FacebookException.
            throw new FacebookException("The SDK has not been initialized");
        }
        return applicationContext;
    }

    private FacebookSdk() {
    }
}
