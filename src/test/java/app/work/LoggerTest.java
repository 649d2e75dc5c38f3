/*
 * Checks how Logger builds tags and how its process-wide logger is swapped out and reset. The
 * @After hook returns the logger to the unset state, so a custom logger set in one test cannot
 * reach other tests.
 */
package app.work;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LoggerTest {

    /**
     * Logger keeps its logger in static state. Without this reset, a later test in the same run
     * would see whatever was set here.
     */
    @After
    public void resetLogger() {
        Logger.setLogger(null);
    }

    @Test
    public void createTagPrefixesAndCutsAtTwenty() {
        // A 26-letter name keeps only its first 20 letters after the WM- prefix. The next line
        // checks the boundary: a name of exactly 20 letters is kept whole.
        assertEquals("WM-abcdefghijklmnopqrst", Logger.createTag("abcdefghijklmnopqrstuvwxyz"));
        assertEquals("WM-abcdefghijklmnopqrst", Logger.createTag("abcdefghijklmnopqrst"));
        assertEquals("WM-Worker", Logger.createTag("Worker"));
    }

    @Test
    public void getLoggerAfterSetLoggerNullMakesANewDefault() {
        Logger custom = new Logger.DefaultLogger(android.util.Log.ERROR);
        Logger.setLogger(custom);
        assertSame(custom, Logger.getLogger());

        // Passing null clears the slot. The next getLogger builds a new DefaultLogger and stores
        // it, which is why the repeated call returns the same object.
        Logger.setLogger(null);
        Logger fresh = Logger.getLogger();
        assertNotSame(custom, fresh);
        assertTrue(fresh instanceof Logger.DefaultLogger);
        assertSame(fresh, Logger.getLogger());
    }
}
