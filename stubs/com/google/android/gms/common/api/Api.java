// Stand-in for Play services' Api: names one API a client is built with.
package com.google.android.gms.common.api;

public final class Api {

    final String name;

    public Api(String name) {
        this.name = name;
    }
}
