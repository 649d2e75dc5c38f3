// Stand-in for the sign-in service's result callbacks (Play services internals, not served here).
package signinclient;

public interface SignInCallbacks {
}
