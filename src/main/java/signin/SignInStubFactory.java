package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ServiceApi;
import common.ConnectionSettings;
import signinclient.DefaultSignInClient;

/**
 * Builder registered under the internal sign-in API key.
 */
final class SignInStubFactory extends ServiceApi.ClientBuilder {
    SignInStubFactory() {
    }

    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object obj, ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener failedListener) {
        android.support.v4.media.session.b_2.a(obj);
        int i = DefaultSignInClient.CLIENT_CODE;
        throw null;
    }
}
