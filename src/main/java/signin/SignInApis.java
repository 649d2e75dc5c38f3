/*
 * Declares the public and internal sign-in API descriptors as static constants, each pairing a
 * name with its own client builder and client key, plus the profile and email scopes.
 */
package signin;

import com.google.android.gms.common.api.Scope;

import api.ServiceApi;

public abstract class SignInApis {
    public static final ServiceApi.ClientKey clientKey = new ServiceApi.ClientKey();
    public static final ServiceApi.ClientKey internalClientKey = new ServiceApi.ClientKey();
    public static final ServiceApi.ClientBuilder clientBuilder = new SignInClientFactory();
    static final ServiceApi.ClientBuilder internalClientBuilder = new SignInStubFactory();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    /**
     * Static initializers run top to bottom, so clientBuilder and clientKey are already set when
     * this line uses them.
     */
    public static final ServiceApi signInApi = new ServiceApi("SignIn.API", clientBuilder, clientKey);
    public static final ServiceApi internalSignInApi = new ServiceApi("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
}
