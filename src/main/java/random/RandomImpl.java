package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import baserandom.BaseRandom;
import nullcheck.NullChecks;

/**
 * Supplies the calling thread's ThreadLocalRandom in place of a shared Random.
 */
public final class RandomImpl extends BaseRandom {
    @Override
    public Random getRandom() {
        // Thread-bound, so hand the result to no other thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        NullChecks.checkExpressionNotNull(current, "current()");
        return current;
    }
}
