/*
 * Handles an instance ID token refresh by reading the current token, acting when it is missing or
 * no longer matches the current version, and then logging it.
 */
package com.solrefen.android.textmarket.utils;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.InstanceIdConstants;
import unnamed.InstanceIdStore;

public class FireBaseInstanceIdBotMarket extends FirebaseInstanceIdService {

	@Override
	public final void onTokenRefresh() {
		FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
		InstanceIdStore.Token token = firebaseInstanceId.b();
		// Request a new token when there is none or the stored one is outdated
		if (token == null || token.needsRefresh(InstanceIdConstants.currentVersion)) {
			FirebaseInstanceIdService.a(firebaseInstanceId.a.a());
		}
		// The logged value is the token read before the refresh check, or null when none was
		// stored.
		Log.d("CantBe", "Refreshed token: " + (token != null ? token.value : null));
	}
}
