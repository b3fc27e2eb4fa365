// Stand-in for Answers' SessionEvent: an event to record, built by a with its type, name (d) and attributes (e).
package com.crashlytics.android.answers;

import java.util.Map;

public final class SessionEvent {

    public enum Type {
        CUSTOM
    }

    public static class a {

        final Type type;
        public String d;
        public Map<String, Object> e;

        public a(Type type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type + " event " + d + " " + e;
        }
    }

    private SessionEvent() {
    }
}
