/*
 * Package-private client builder used by the internal sign-in API. buildClient casts the options
 * object and then always throws NullPointerException, so it never returns a client.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ServiceApi;
import common.ConnectionSettings;

final class SignInStubFactory extends ServiceApi.ClientBuilder {
    SignInStubFactory() {
    }

    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object obj, ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener failedListener) {
        ServiceApi.Options options = (ServiceApi.Options) obj;
        throw new NullPointerException();
    }
}
