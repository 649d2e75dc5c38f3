/*
 * Checks the two client builders in SignInApis. The public one builds a DefaultSignInClient from
 * the application, main looper, connection settings and default options. The internal one throws
 * NullPointerException when called with null options and listeners.
 */
package signin;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ServiceApi;
import common.ConnectionSettings;
import signinclient.DefaultSignInClient;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInApisTest {

    /**
     * One settings object per test instance, passed to both builders.
     */
    private final ConnectionSettings settings = new ConnectionSettings("someone@example.com");

    @Test
    public void signInApiBuilderMakesASignInClient() {
        ServiceApi.Client client = SignInApis.clientBuilder.buildClient(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), settings, SignInOptions.DEFAULT, null, null);

        assertTrue(client instanceof DefaultSignInClient);
    }

    @Test(expected = NullPointerException.class)
    public void internalApiBuilderThrows() {
        SignInApis.internalClientBuilder.buildClient(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), settings, null, null, null);
    }
}
