// Stand-in for Play services' argument checks: b(expression, message) fails when the expression is false.
package com.google.android.gms.common.internal;

public final class zzac {

    public static void b(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    private zzac() {
    }
}
