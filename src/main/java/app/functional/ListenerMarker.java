package app.functional;

/**
 * Marker interface without members.
 */
public interface ListenerMarker extends k5.c_2 {
}
