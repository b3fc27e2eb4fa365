// Stand-in for Play services' GoogleSignInOptions: the scopes a sign-in asks for. e is the default (profile), b the
// email scope, and Builder copies options, takes scopes in its set a and builds with b().
package com.google.android.gms.auth.api.signin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final String b = "email";
    public static final GoogleSignInOptions e = new GoogleSignInOptions(Collections.singleton("profile"));

    final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
    }

    public static final class Builder {

        public final Set<String> a;

        public Builder(GoogleSignInOptions options) {
            a = new HashSet<>(options.scopes);
        }

        public GoogleSignInOptions b() {
            return new GoogleSignInOptions(a);
        }
    }
}
