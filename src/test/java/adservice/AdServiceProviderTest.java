/*
 * Checks that getInstance always returns the same provider object, while that provider's b method
 * builds a new, non-null AdService on each call.
 */
package adservice;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class AdServiceProviderTest {

    @Test
    public void getInstanceIsOneInstanceThatMakesANewServiceEachTime() {
        AdServiceProvider provider = AdServiceProvider.getInstance();

        assertSame(provider, AdServiceProvider.getInstance());
        AdService service = provider.b();
        assertNotNull(service);
        assertNotSame(service, provider.b());
    }
}
