package com.solrefen.android.gcm;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;

import unnamed.PackageUtils;
import com.solrefen.botmarket.R;

/**
 * Receives GCM messages and shows them as notifications.
 */
public class AItypeGcmIntentService extends GcmListenerService {
	public static final String TAG = "AItypeGcmIntentService";

	/**
	 * Handle the GCM message.
	 */
	@Override
	public final void a(final Bundle extras) {
		// Messages without an "action" key are dropped; title and message come back null when
		// their keys are absent.
		if (extras.containsKey("action")) {
			final String title = extras.getString("title");
			final String msg = extras.getString("message");
			final String action = extras.getString("action");
			showNotification(title, msg, action);
			if (!TextUtils.isEmpty(action)) {
				showNotification(title, msg, action);
			}
		}

	}

	/**
	 * Show a notification in the notification bar
	 *
	 * @param title
	 *            title of the notification
	 * @param msg
	 *            message of the notification
	 * @param action
	 *            "ACTIVITY:" followed by an activity class name, or an
	 *            http:// or market:// address to open
	 */
	private void showNotification(String title, String msg, String action) {
		final NotificationManagerCompat nmc = NotificationManagerCompat.from(this);
		if (!TextUtils.isEmpty(action)) {
			PendingIntent contentIntent = null;
			// Only the prefix check ignores case; the text after the first colon keeps its case,
			// so "activity:.ui.Main" gives ".ui.Main", and "pkg/.ui.Main" resolves the leading dot
			// against the package name.
			if (action.toUpperCase().startsWith("ACTIVITY:")) {
				final String activity = action.substring(action.indexOf(":") + 1);
				final Intent launchIntent = new Intent();
				launchIntent.setComponent(ComponentName.unflattenFromString(getPackageName() + "/" + activity));
				contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT);
			} else if (action.startsWith("http://") || action.startsWith("market://")) {
				final Intent launchIntent = new Intent(Intent.ACTION_VIEW);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setData(Uri.parse(action));
				contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT);
			}
			// Actions matching neither form leave contentIntent null, so no notification is shown.
			if (contentIntent == null)
				return;
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setContentTitle(title)
					.setContentText(msg)
					.setSmallIcon(R.drawable.ic_notification)
					.setAutoCancel(true)
					.setOnlyAlertOnce(true)
					.setTicker(title);
			// Only a BitmapDrawable icon can supply a large-icon bitmap; any other drawable type
			// leaves just the small icon.
			final Drawable appIconAsDrawable = PackageUtils.getAppIcon(this);
			if (appIconAsDrawable instanceof BitmapDrawable)
				builder.setLargeIcon(((BitmapDrawable) appIconAsDrawable).getBitmap());
			builder.setContentIntent(contentIntent);
			// The fixed id 1 makes each new notification replace the previous one instead of
			// stacking.
			nmc.notify(1, builder.build());

		}

	}

}
