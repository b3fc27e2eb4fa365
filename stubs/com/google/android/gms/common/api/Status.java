// Stand-in for Play services' Status: whether a call succeeded (a()).
package com.google.android.gms.common.api;

public final class Status {

    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean a() {
        return success;
    }
}
