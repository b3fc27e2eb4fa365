package com.solrefen.android;

import android.app.Application;

/**
 * Performs no setup of its own beyond the platform's default onCreate.
 */
public class AItypeApplication extends Application {

    /**
     * called when this AItypeApplication object is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
