/*
 * Sign-in client contract that adds callback registration and sign-out to the base service client.
 */
package signin;

import api.ServiceApi;
import signinclient.SignInCallbacks;

public interface SignInClient extends ServiceApi.Client {
    void registerCallback(SignInCallbacks callbacks);

    void signOut();
}
