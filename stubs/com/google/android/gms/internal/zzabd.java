// Stand-in for Play services' holder of the activity an auto-managed client is tied to.
package com.google.android.gms.internal;

import android.app.Activity;

public class zzabd {

    final Activity activity;

    public zzabd(Activity activity) {
        this.activity = activity;
    }
}
