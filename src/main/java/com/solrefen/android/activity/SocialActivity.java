/*
 * AppCompat activity base whose Google API client accessor always returns null.
 */
package com.solrefen.android.activity;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public class SocialActivity extends AppCompatActivity {

    public GoogleApiClient getGoogleApiClient() {

        return null;
    }
}
