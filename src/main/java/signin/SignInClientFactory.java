/*
 * Client builder behind the public SignIn.API descriptor that turns connection settings and
 * callbacks into a DefaultSignInClient.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ServiceApi;
import common.ConnectionSettings;
import signinclient.DefaultSignInClient;

final class SignInClientFactory extends ServiceApi.ClientBuilder {
    SignInClientFactory() {
    }

    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object obj, ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener failedListener) {
        // The cast throws ClassCastException if the options object isn't a SignInOptions.
        SignInOptions signInOptions = (SignInOptions) obj;
        // The client's extras come from DefaultSignInClient.extrasFor applied to the same
        // settings.
        return new DefaultSignInClient(context, looper, true, settings, DefaultSignInClient.extrasFor(settings), callbacks, failedListener);
    }
}
