// Stand-in for the Facebook SDK's AccessTokenTracker: the current token never changes here (no user logs in), so a
// tracker is never told of a change and stopping it has nothing to undo.
package com.facebook;

public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
    }
}
