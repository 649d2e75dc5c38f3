package app.work;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Request holding an id, a work spec and a set of tags.
 */
public abstract class WorkRequest {
    private UUID id;
    private WorkSpec workSpec;
    private Set tags;

    /**
     * Creates an instance of the {@link WorkRequest}.
     *
     * @param id Unique identifier for this object
     */
    protected WorkRequest(UUID id, WorkSpec workSpec, Set tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
    /**
     * @return The {@link UUID} identifier for this object.
     */
    public String getId() {
        // Returns the UUID as a string, not the UUID itself.
        return id.toString();
    }

    /**
     * @return The set of {@link String} tags for this unit of work.
     */
    public Set getTags() {
        return tags;
    }

    /**
     * @return The {@link WorkSpec} applied to this object.
     */
    public WorkSpec getWorkSpec() {
        return workSpec;
    }

    /**
     * Builder for {@link WorkRequest}s.
     */
    public abstract static class Builder {
        UUID id;
        WorkSpec workSpec;
        Set tags;
        boolean backoffSet = false;
        Class workerClass;

        Builder(Class workerClass) {
            this.id = UUID.randomUUID();
            this.workerClass = workerClass;
            this.workSpec = new WorkSpec(
                    this.id.toString(),
                    workerClass.getName());
            this.tags = new HashSet();
            // Every request starts tagged with its worker class name.
            addTag(workerClass.getName());
        }

        /**
         * Add a tag for this {@link WorkRequest}.
         *
         * @param tag A tag for identifying the {@link WorkRequest}
         * @return The current {@link Builder}
         */
        public final Builder addTag(String tag) {
            tags.add(tag);
            return self();
        }

        /**
         * Sets constraints for a {@link WorkRequest}.
         *
         * @param constraints a set of {@link Constraints}s for the request.
         * @return The current {@link Builder}
         */
        public final Builder setConstraints(Constraints constraints) {
            // Replaces any earlier constraints; build calls methods on them, so they must not be
            // null by then.
            workSpec.constraints = constraints;
            return self();
        }


        /**
         * Specifies the initial input data for this work.
         *
         * @param inputData {@link Data } to be set on the work spec
         * @return The current {@link Builder}
         */
        public final Builder setInputData(Data inputData) {
            workSpec.input = inputData;
            return self();
        }

        /**
         * Creates a new {@link WorkRequest} based on current state of the {@link Builder}.
         *
         * @return A new {@link WorkRequest}
         */
        public final WorkRequest build() {
            WorkRequest returnValue = buildInternal();

            Constraints constraints = this.workSpec.constraints;

            boolean hasConflictingConstraints;
            int apiLevel = Build.VERSION.SDK_INT;
            // && binds tighter than ||, so the API 24 check gates only hasContentUriTriggers(); the
            // other three count on any API level.
            if (apiLevel >= 24 && constraints.hasContentUriTriggers()
                    || constraints.requiresBatteryNotLow()
                    || constraints.requiresCharging()
                    || constraints.requiresDeviceIdle()) {
                hasConflictingConstraints = true;
            } else {
                hasConflictingConstraints = false;
            }

            // Throws only when workSpec.expedited is set; otherwise conflicting constraints are accepted.
            if (this.workSpec.expedited && hasConflictingConstraints)
                throw new IllegalArgumentException(
                        "Expedited jobs only support network and storage constraints");

            // the next build gets a new id and a copy of the work spec
            this.id = UUID.randomUUID();
            // buildInternal has already used the old id and spec; a new id and a copied spec let
            // the builder be reused without two requests sharing either.
            WorkSpec newWorkSpec = new WorkSpec(this.workSpec);
            this.workSpec = newWorkSpec;
            // The copy keeps the old id until its id is overwritten here.
            newWorkSpec.id = this.id.toString();

            return returnValue;
        }

        /**
         * @return build internal data.
         */
        abstract WorkRequest buildInternal();

        abstract Builder self();
    }
}
