// Stand-in for Play services' Auth: the sign-in API. This device has no signed-in Google account; a sign-in result
// intent that carries an account (extras "displayName" and "photoUrl") gives a successful result with that account.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {

    /** The sign-in API, added to a client with its options. */
    public static final Api f = new Api("Auth.GOOGLE_SIGN_IN_API");

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {

        /** The intent that asks for an account; its result intent goes to getSignInResultFromIntent. */
        public Intent getSignInIntent(GoogleApiClient client) {
            // The client is ignored, and the intent names no activity, so starting it needs some
            // app that handles this action.
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        /** Successful when the intent carries an account name; a null intent (nothing chosen) fails. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String name = data == null ? null : data.getStringExtra("displayName");
            if (name == null) {
                return new GoogleSignInResult(new Status(false), null);
            }
            String photoUrl = data.getStringExtra("photoUrl");
            Uri photo = photoUrl == null ? null : Uri.parse(photoUrl);
            return new GoogleSignInResult(new Status(true), new GoogleSignInAccount(name, photo));
        }

        private SignInApi() {
        }
    }

    private Auth() {
    }
}
