// Stand-in for the Facebook SDK's AccessToken: no Facebook user logs in here, so there is no current token.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken current;

    private final Date expires;

    private AccessToken(Date expires) {
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        // Always null in this stub, since nothing ever sets current.
        return current;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
