// Stand-in for the Facebook SDK's Profile: with no access token there is no profile to fetch.
package com.facebook;

public final class Profile {

    public static void fetchProfileForCurrentAccessToken() {
    }

    private Profile() {
    }
}
