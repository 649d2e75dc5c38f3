package signin;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ServiceApi;
import common.ConnectionSettings;
import signinclient.DefaultSignInClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInApisTest {

    private final ConnectionSettings settings = new ConnectionSettings("someone@example.com");

    @Test
    public void signInApiBuilderMakesAClientWithExtrasFromItsSettings() {
        ServiceApi.Client client = SignInApis.signInApi.getClientBuilder().buildClient(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), settings, SignInOptions.DEFAULT, null, null);

        assertTrue(client instanceof DefaultSignInClient);
        assertEquals(DefaultSignInClient.extrasFor(settings).toString(), ((DefaultSignInClient) client).getExtras().toString());
    }

    @Test(expected = NullPointerException.class)
    public void internalApiBuilderThrows() {
        SignInApis.internalSignInApi.getClientBuilder().buildClient(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), settings, null, null, null);
    }
}
