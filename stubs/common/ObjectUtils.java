// Stand-in for the Play services object helpers (not served here): null-tolerant equality and a hash of several values.
package common;

import java.util.Arrays;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }
}
