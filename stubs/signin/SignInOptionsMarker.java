// Stand-in for the sign-in service's constructor marker type (Play services internals, not served here); SignInOptions ignores it.
package signin;

final class SignInOptionsMarker {
    private SignInOptionsMarker() {
    }
}
