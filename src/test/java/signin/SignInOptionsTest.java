/*
 * Checks SignInOptions equality. DEFAULT equals a freshly built all-false, all-null instance both
 * ways and with the same hash, and never equals a string or null. Two instances built with the
 * same requested values are equal and differ from DEFAULT.
 */
package signin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class SignInOptionsTest {

    @Test
    public void defaultEqualsAnEqualOptionsWithTheSameHash() {
        // Ten arguments, all false or null, match DEFAULT field by field.
        SignInOptions other = new SignInOptions(false, false, null, false, null, null, false, null, null, null);

        assertEquals(SignInOptions.DEFAULT, other);
        assertEquals(other, SignInOptions.DEFAULT);
        assertEquals(SignInOptions.DEFAULT.hashCode(), other.hashCode());
        assertFalse(SignInOptions.DEFAULT.equals("DEFAULT"));
        assertFalse(SignInOptions.DEFAULT.equals(null));

        SignInOptions requested = new SignInOptions(true, true, "server", false, "a@b.c", null, true, 5L, 10L, null);
        assertNotEquals(SignInOptions.DEFAULT, requested);
        assertEquals(requested, new SignInOptions(true, true, "server", false, "a@b.c", null, true, 5L, 10L, null));
    }
}
