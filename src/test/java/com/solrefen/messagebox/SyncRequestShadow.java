/*
 * Overrides only the SyncRequest form of requestSync with a no-op and keeps every other
 * ShadowContentResolver behavior.
 */
package com.solrefen.messagebox;

import android.content.ContentResolver;
import android.content.SyncRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric's content resolver, which has no sync service for a SyncRequest: such a request
 * (the app's weekly periodic sync) is taken and dropped. Named in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class SyncRequestShadow extends ShadowContentResolver {

    /**
     * Nothing is recorded, so ShadowContentResolver.getStatus counts never include these requests.
     */
    @Implementation
    protected static void requestSync(SyncRequest request) {
    }
}
