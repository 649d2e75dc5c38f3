/*
 * Checks that RandomImpl hands out ThreadLocalRandom.current() for the calling thread, and that
 * nextInt(6) stays within 0 to 5 over 100 draws.
 */
package random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadLocalRandom;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// Robolectric: kotlin.random.Random's set-up reads android.os.Build when the android jar is on the classpath.
@RunWith(RobolectricTestRunner.class)
public class RandomImplTest {

    @Test
    public void handsOutTheCallingThreadsRandom() {
        RandomImpl random = new RandomImpl();
        // assertSame compares identity, so getImpl must return the thread's own instance.
        assertSame(ThreadLocalRandom.current(), random.getImpl());

        for (int i = 0; i < 100; i++) {
            int value = random.nextInt(6);
            assertTrue(value >= 0 && value < 6);
        }
    }
}
