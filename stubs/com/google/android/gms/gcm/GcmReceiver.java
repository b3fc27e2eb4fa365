// Stand-in for Play services' GcmReceiver: the manifest's receiver of GCM's broadcasts. Each message is handed, with its
// extras, to the app's service that listens for the same action, as the intent that starts it.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent message = new Intent(intent.getAction()).setPackage(context.getPackageName()).putExtras(intent);
        ResolveInfo listener = context.getPackageManager().resolveService(message, 0);
        if (listener != null) {
            // No wake lock is held; the library's receiver starts the service wakefully.
            context.startService(message.setClassName(context, listener.serviceInfo.name));
        }
    }
}
