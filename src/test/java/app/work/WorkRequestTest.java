/*
 * Checks the one-time work request builder. Each build gets its own id and its own work spec. The
 * worker's class name is added to the tags beside any tags the caller added. An expedited request
 * is refused if it has a charging constraint. A network constraint is accepted on an expedited
 * request, and charging is accepted on a normal one. The second and third tests set the expedited
 * flag straight on the builder's workSpec before calling build.
 */
package app.work;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.Worker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class WorkRequestTest {

    @Test
    public void buildingTwiceGivesTwoRequestsWithTheirOwnIdsAndTheWorkerTag() {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(Worker.class);
        builder.addTag("upload");

        // Both requests come from one builder, so this shows each build makes a new id and a new
        // spec rather than reusing the first one's.
        WorkRequest first = builder.build();
        WorkRequest second = builder.build();

        assertNotEquals(first.getId(), second.getId());
        assertEquals(first.getId(), first.getWorkSpec().id);
        assertEquals(second.getId(), second.getWorkSpec().id);
        assertNotSame(first.getWorkSpec(), second.getWorkSpec());
        assertEquals(Worker.class.getName(), second.getWorkSpec().workerClassName);
        // The worker class name is added as a tag automatically, in the same tag set as the
        // caller's "upload".
        assertTrue(second.getTags().contains(Worker.class.getName()));
        assertTrue(second.getTags().contains("upload"));
    }

    @Test
    public void expeditedRequestRefusesAChargingConstraint() {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(Worker.class);
        builder.setConstraints(new Constraints.Builder().setRequiresCharging(true).build());
        // The flag is set on the spec before build, because the constraint check runs during
        // build.
        builder.workSpec.expedited = true;
        try {
            builder.build();
            fail("an expedited request took a charging constraint");
        } catch (IllegalArgumentException expected) {
            // The message is compared word for word, so changing its text in the builder breaks
            // this test.
            assertEquals("Expedited jobs only support network and storage constraints", expected.getMessage());
        }
    }

    @Test
    public void chargingIsAcceptedWhenNotExpeditedAndNetworkWhenExpedited() {
        OneTimeWorkRequest.Builder charging = new OneTimeWorkRequest.Builder(Worker.class);
        charging.setConstraints(new Constraints.Builder().setRequiresCharging(true).build());
        // Without the expedited flag, the charging constraint carries through into the built spec.
        assertTrue(charging.build().getWorkSpec().constraints.requiresCharging());

        OneTimeWorkRequest.Builder network = new OneTimeWorkRequest.Builder(Worker.class);
        network.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        // With the flag set, a network-only constraint passes the check and the flag stays on the
        // built spec.
        network.workSpec.expedited = true;
        assertTrue(network.build().getWorkSpec().expedited);
    }
}
