// Stand-in for the sign-in service's client listeners (Play services internals, not served here).
package api;

public interface ApiClient {
    /** Told when a client connects or loses its connection. */
    interface ConnectionCallbacks {
    }

    /** Told when a client fails to connect. */
    interface ConnectionFailedListener {
    }
}
