// Stand-in for a shrinker-made helper the sign-in service calls (not served here): it stands for the cast of
// a client builder's options to the API's options type.
package android.support.v4.media.session;

import api.ServiceApi;

public final class b_2 {
    private b_2() {
    }

    public static void a(Object options) {
        ServiceApi.Options checked = (ServiceApi.Options) options;
    }
}
