// Stand-in for Play services' GoogleSignInAccount: the signed-in account's display name (f) and photo (g).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    public final String f;
    public final Uri g;

    public GoogleSignInAccount(String displayName, Uri photoUrl) {
        this.f = displayName;
        this.g = photoUrl;
    }
}
