// Stand-in for the sign-in service's client (Play services internals, not served here): holds what it connects with; it never reaches a service.
package signinclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.ApiClient;
import api.ServiceApi;
import common.ConnectionSettings;

public class DefaultSignInClient implements ServiceApi.Client {
    private final Context context;
    private final Looper looper;
    private final boolean requiresSignIn;
    private final ConnectionSettings settings;
    private final Bundle extras;
    private final ApiClient.ConnectionCallbacks callbacks;
    private final ApiClient.ConnectionFailedListener failedListener;

    public DefaultSignInClient(Context context, Looper looper, boolean requiresSignIn, ConnectionSettings settings, Bundle extras,
                               ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.requiresSignIn = requiresSignIn;
        this.settings = settings;
        this.extras = extras;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** The connection extras for the given settings: the account they name. */
    public static Bundle extrasFor(ConnectionSettings settings) {
        Bundle extras = new Bundle();
        extras.putString("account_name", settings.getAccountName());
        return extras;
    }
}
