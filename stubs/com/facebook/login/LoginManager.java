// Stand-in for the Facebook SDK's LoginManager: there is no Facebook app or web login here, so no login starts and a
// registered callback is never called; nothing is kept.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback) {
    }

    private LoginManager() {
    }
}
