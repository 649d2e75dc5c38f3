/*
 * Immutable value holder for sign-in preferences, compared and hashed field by field so that
 * separate instances with equal settings match. DEFAULT sets every flag to false and every
 * reference to null. The constructor is package-private, so only code in this package creates
 * instances.
 */
package signin;

import api.ServiceApi;
import common.ObjectUtils;

public final class SignInOptions implements ServiceApi.Options {
    /**
     * Argument order differs from field order: requestProfile is the seventh constructor argument,
     * here false, but the fifth field.
     */
    public static final SignInOptions DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    private final boolean includeEmail;
    private final boolean requestIdToken;
    private final String serverClientId;
    private final boolean forceCodeRefresh;
    private final boolean requestProfile;
    private final String accountName;
    private final String hostedDomain;
    /**
     * Boxed Long so a timeout can be absent as null, as in DEFAULT.
     */
    private final Long clientTimeout;
    private final Long cacheTimeout;

    /**
     * The trailing marker argument is not stored in any field.
     */
    SignInOptions(boolean includeEmailArg, boolean requestIdTokenArg, String serverClientIdArg, boolean forceCodeRefreshArg, String accountNameArg, String hostedDomainArg, boolean requestProfileArg, Long clientTimeoutArg, Long cacheTimeoutArg, SignInOptionsMarker marker) {
        this.includeEmail = includeEmailArg;
        this.requestIdToken = requestIdTokenArg;
        this.serverClientId = serverClientIdArg;
        this.forceCodeRefresh = forceCodeRefreshArg;
        this.requestProfile = requestProfileArg;
        this.accountName = accountNameArg;
        this.hostedDomain = hostedDomainArg;
        this.clientTimeout = clientTimeoutArg;
        this.cacheTimeout = cacheTimeoutArg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        SignInOptions signInOptions = (SignInOptions) obj;
        return this.includeEmail == signInOptions.includeEmail && this.requestIdToken == signInOptions.requestIdToken && ObjectUtils.equal(this.serverClientId, signInOptions.serverClientId) && this.forceCodeRefresh == signInOptions.forceCodeRefresh && this.requestProfile == signInOptions.requestProfile && ObjectUtils.equal(this.accountName, signInOptions.accountName) && ObjectUtils.equal(this.hostedDomain, signInOptions.hostedDomain) && ObjectUtils.equal(this.clientTimeout, signInOptions.clientTimeout) && ObjectUtils.equal(this.cacheTimeout, signInOptions.cacheTimeout);
    }

    @Override
    public final int hashCode() {
        // Hashes the same nine fields in the same order that equals compares them, which keeps
        // hash codes equal for equal objects; booleans are boxed to fit the Object array.
        return ObjectUtils.hashOf(new Object[]{Boolean.valueOf(this.includeEmail), Boolean.valueOf(this.requestIdToken), this.serverClientId, Boolean.valueOf(this.forceCodeRefresh), Boolean.valueOf(this.requestProfile), this.accountName, this.hostedDomain, this.clientTimeout, this.cacheTimeout});
    }
}
