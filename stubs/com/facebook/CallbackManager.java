// Stand-in for the Facebook SDK's CallbackManager: what login callbacks are registered with (Factory.create()).
package com.facebook;

/**
 * A class with no onActivityResult here, where the SDK's CallbackManager is an interface that has
 * it.
 */
public final class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private CallbackManager() {
    }
}
