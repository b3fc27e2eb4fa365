// Stand-in for the Facebook SDK's ProfileTracker: with no logged-in user the current profile never changes, so a
// tracker is never told of a change and stopping it has nothing to undo.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
    }
}
