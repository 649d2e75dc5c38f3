/*
 * Checks that the factory built from two suppliers asks both suppliers again every time b makes a
 * loader, and that each call returns a new loader.
 */
package adservice;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adconfig.AdConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderFactoryTest {

    @Test
    public void bReadsBothProvidersOnEachCall() {
        Context context = RuntimeEnvironment.getApplication();
        AdConfig config = new AdConfig();
        // reads[0] counts calls to the context supplier and reads[1] counts calls to the config
        // supplier. An array is used because lambdas can only capture effectively final locals,
        // though they may change an array's contents.
        int[] reads = new int[2];
        AdLoaderFactory factory = AdLoaderFactory.create(() -> {
            reads[0]++;
            return context;
        }, () -> {
            reads[1]++;
            return config;
        });

        AdLoader first = factory.b();
        AdLoader second = factory.b();

        assertNotNull(first);
        assertNotSame(first, second);
        // There are two calls to b, so a count of 2 means one read per call. A factory that read
        // each supplier only once would leave the count at 1.
        assertEquals(2, reads[0]);
        assertEquals(2, reads[1]);
    }
}
