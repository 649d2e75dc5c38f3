package app.work;

import android.os.Build;

import d1.p_2;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import app.work.b_2;

/**
 * Request holding an id, a work spec and a set of tags.
 */
public abstract class WorkRequest {
    private UUID id;
    private p_2 workSpec;
    private Set tags;

    /**
     * Creates an instance of the {@link WorkRequest}.
     *
     * @param id Unique identifier for this object
     */
    protected WorkRequest(UUID id, p_2 workSpec, Set tags) {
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
     * @return The {@link p_2} applied to this object.
     */
    public p_2 getWorkSpec() {
        return workSpec;
    }

    /**
     * Builder for {@link WorkRequest}s.
     */
    public abstract static class Builder {
        UUID id;
        p_2 workSpec;
        Set tags;
        boolean backoffSet = false;
        Class workerClass;

        Builder(Class workerClass) {
            this.id = UUID.randomUUID();
            this.workerClass = workerClass;
            this.workSpec = new p_2(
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
         * @param constraints a set of {@link b_2}s for the request.
         * @return The current {@link Builder}
         */
        public final Builder setConstraints(b_2 constraints) {
            // Replaces any earlier constraints; build calls methods on them, so they must not be
            // null by then.
            workSpec.j = constraints;
            return self();
        }


        /**
         * Specifies the initial input data for this work.
         *
         * @param inputData {@link androidx.work.b_2 } to be set on the work spec
         * @return The current {@link Builder}
         */
        public final Builder setInputData(androidx.work.b_2 inputData) {
            workSpec.e = inputData;
            return self();
        }

        /**
         * Creates a new {@link WorkRequest} based on current state of the {@link Builder}.
         *
         * @return A new {@link WorkRequest}
         */
        public final WorkRequest build() {
            WorkRequest returnValue = buildInternal();

            b_2 constraints = this.workSpec.j;

            boolean hasConflictingConstraints;
            int apiLevel = Build.VERSION.SDK_INT;
            // && binds tighter than ||, so the API 24 check gates only e(); f(), g() and h() count
            // on any API level.
            if (apiLevel >= 24 && constraints.e()
                    || constraints.f()
                    || constraints.g()
                    || constraints.h()) {
                hasConflictingConstraints = true;
            } else {
                hasConflictingConstraints = false;
            }

            // Throws only when workSpec.q is set; otherwise conflicting constraints are accepted.
            if (this.workSpec.q && hasConflictingConstraints)
                throw new IllegalArgumentException(
                        "Expedited jobs only support network and storage constraints");

            // the next build gets a new id and a copy of the work spec
            this.id = UUID.randomUUID();
            // buildInternal has already used the old id and spec; a new id and a copied spec let
            // the builder be reused without two requests sharing either.
            p_2 newWorkSpec = new p_2(this.workSpec);
            this.workSpec = newWorkSpec;
            // The copy keeps the old id until field a is overwritten here.
            newWorkSpec.a = this.id.toString();

            return returnValue;
        }

        /**
         * @return build internal data.
         */
        abstract WorkRequest buildInternal();

        abstract Builder self();
    }
}
