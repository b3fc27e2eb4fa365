/*
 * Android service that builds a StubAccountAuthenticator once in onCreate and returns that
 * authenticator's binder to each client that binds.
 */
package com.solrefen.android.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.StubAccountAuthenticator;

public class AuthenticatorService extends Service {

    /**
     * Instance of the authenticator
     */
    private StubAccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new StubAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before any bind, so the field is already set when this is called.
        return authenticator.getIBinder();
    }
}
