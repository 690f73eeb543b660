// Stand-in for Firebase Performance Monitoring (firebase-perf): no tracing, the connection is
// handed back unwrapped.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
