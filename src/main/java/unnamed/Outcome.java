package unnamed;

import java.io.Serializable;

/**
 * The outcome of a computation: a value, or a ResultFailure holding the exception it failed with.
 */
public final class Outcome {

    /** A failed outcome. */
    public static final class ResultFailure implements Serializable {
        /**
         * Throwable is serializable, so the failure can be serialized along with its cause.
         */
        public final Throwable exception;

        public ResultFailure(Throwable exception) {
            this.exception = exception;
        }
    }
}
