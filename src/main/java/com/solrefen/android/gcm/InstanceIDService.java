/*
 * Reacts to a token refresh from Google Play services by starting GcmRegistrationIntentService
 * with an explicit intent; no state is kept here.
 */
package com.solrefen.android.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Asks for a new registration token whenever the instance id says the tokens must be made again.
 */
public class InstanceIDService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        startService(new Intent(this, GcmRegistrationIntentService.class));
    }
}
