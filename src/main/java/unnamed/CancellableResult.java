/*
 * Pairs a result with the function to run if it is cancelled, and gives it field-wise equality,
 * hashing and a readable string.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancellableResult {
    public final Function1<Throwable, Unit> onCancellation;
    public final Object result;

    public CancellableResult(Object result, Function1<? super Throwable, Unit> onCancellation) {
        this.result = result;
        // The unchecked cast is sound because a function accepting any supertype of Throwable also
        // accepts a Throwable.
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
    }

    @Override
    public final String toString() {
        return new StringBuilder("CompletedWithCancellation(result=").append(this.result).append(", onCancellation=").append(this.onCancellation).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CancellableResult)) {
            return false;
        }
        CancellableResult cancellableResult = (CancellableResult) obj;
        if (!ByteUtils.areEqual(this.result, cancellableResult.result)) {
            return false;
        }
        if (!ByteUtils.areEqual(this.onCancellation, cancellableResult.onCancellation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object result = this.result;
        // result may be null and then hashes as 0, but onCancellation is dereferenced directly;
        // e.g. a null result gives just onCancellation's hash.
        int hashCode = (result == null ? 0 : result.hashCode()) * 31;
        return this.onCancellation.hashCode() + hashCode;
    }
}
