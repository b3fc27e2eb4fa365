// Stand-in for Play services' GoogleSignInResult: the status of a sign-in (a) and its account (b), null on failure.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    public final Status a;
    public final GoogleSignInAccount b;

    public GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.a = status;
        this.b = account;
    }
}
