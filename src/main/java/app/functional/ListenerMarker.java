package app.functional;

/**
 * Marker interface without members.
 */
public interface ListenerMarker extends kotlin.Function {
}
