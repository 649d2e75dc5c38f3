package app.work;

import androidx.work.impl.model.WorkSpec;

import java.util.Set;
import java.util.UUID;

/**
 * The concrete request, so a caller can build one through its public Builder.
 */
public final class OneTimeWorkRequest extends WorkRequest {

    /**
     * Package-private, so requests are made through Builder.buildInternal.
     */
    OneTimeWorkRequest(UUID id, WorkSpec workSpec, Set tags) {
        super(id, workSpec, tags);
    }

    /**
     * Builder for {@link OneTimeWorkRequest}s.
     */
    public static final class Builder extends WorkRequest.Builder {

        public Builder(Class workerClass) {
            super(workerClass);
        }

        @Override
        WorkRequest buildInternal() {
            return new OneTimeWorkRequest(id, workSpec, tags);
        }

        /**
         * Returns this builder typed as Builder, so chained calls keep the subclass type.
         */
        @Override
        Builder self() {
            return this;
        }
    }
}
