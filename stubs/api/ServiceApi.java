// Stand-in for the sign-in service's API descriptor (Play services internals, not served here): names an API and holds its client builder and key.
package api;

import android.content.Context;
import android.os.Looper;

import common.ConnectionSettings;

public final class ServiceApi {
    private final String name;
    private final ClientBuilder clientBuilder;
    private final ClientKey clientKey;

    public ServiceApi(String name, ClientBuilder clientBuilder, ClientKey clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** Tells the clients of one API apart from those of another; compared by identity. */
    public static final class ClientKey {
    }

    /** Makes the client of an API from its connection settings and options. */
    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object options,
                                           ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener failedListener);
    }

    /** A connection to the service. */
    public interface Client {
    }

    /** The options an API is added with. */
    public interface Options {
    }
}
