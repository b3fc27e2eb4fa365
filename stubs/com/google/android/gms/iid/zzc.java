// Stand-in for Play services' token request: a new random token is made on this device for each request of a sender
// with a key pair, and comes back as the "registration_id" extra of the reply intent.
package com.google.android.gms.iid;

import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.security.KeyPair;
import java.util.UUID;

public class zzc {

    /** The reply to a token request. */
    public Intent a(Bundle extras, KeyPair keyPair) throws IOException {
        if (extras.getString("sender") == null || keyPair == null) {
            throw new IOException("INVALID_PARAMETERS");
        }
        // Made locally; the library instead obtains tokens from Google's servers through Play
        // services.
        return new Intent().putExtra("registration_id", UUID.randomUUID().toString());
    }

    /** The token in a reply; no reply or one without a token fails. */
    public static String a(Intent reply) throws IOException {
        String token = reply == null ? null : reply.getStringExtra("registration_id");
        if (token == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return token;
    }
}
