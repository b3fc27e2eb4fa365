/*
 * Hosts one sync adapter kept in a static field shared across service instances: onCreate
 * initialises preferences, then builds the adapter under a lock only if none exists, and onBind
 * returns that adapter's binder.
 */
package com.solrefen.android.textmarket.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solrefen.android.settings.BotBoxPreferenceManager;

import unnamed.AccountSyncAdapter;

public class CategorySyncService extends Service{
	private static final Object syncLock=new Object();
	private static AccountSyncAdapter syncAdapter;
	@Override
	public void onCreate() {
		BotBoxPreferenceManager.initialize(getApplicationContext());
		synchronized (syncLock) {
			if (syncAdapter == null) {
				syncAdapter = new AccountSyncAdapter(getApplicationContext());
			}
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Android calls onCreate before onBind, so the adapter is set by the time this runs.
		return syncAdapter.getSyncAdapterBinder();
	}
}
