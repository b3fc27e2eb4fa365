// Stand-in for Play services' instance-id store: tokens and key pairs kept in the app's SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class TokenStore {

    private final SharedPreferences prefs;

    TokenStore(Context context) {
        prefs = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    /** The stored token, or null. */
    public String a(String subtype, String authorizedEntity, String scope) {
        return prefs.getString(tokenKey(subtype, authorizedEntity, scope), null);
    }

    public void a(String subtype, String authorizedEntity, String scope, String token, String appVersion) {
        prefs.edit().putString(tokenKey(subtype, authorizedEntity, scope), token).putString("appVersion", appVersion)
                .commit();
    }

    /** The stored key pair, or null when there is none or it cannot be read. */
    public KeyPair d(String subtype) {
        String publicKey = prefs.getString(subtype + "|public", null);
        String privateKey = prefs.getString(subtype + "|private", null);
        if (publicKey == null || privateKey == null) {
            return null;
        }
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Makes, stores and returns a new key pair, stamped with the given time. */
    public KeyPair a(String subtype, long creationTime) {
        KeyPair keyPair;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit()
                .putString(subtype + "|public", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP))
                .putString(subtype + "|private", Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .putLong(subtype + "|created", creationTime)
                .commit();
        return keyPair;
    }

    String appVersion() {
        return prefs.getString("appVersion", null);
    }

    private static String tokenKey(String subtype, String authorizedEntity, String scope) {
        return subtype + "|token|" + authorizedEntity + "|" + scope;
    }
}
