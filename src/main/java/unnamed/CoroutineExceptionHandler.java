package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine context element that handles exceptions no coroutine caught.
 */
public interface CoroutineExceptionHandler extends CoroutineContext.Element {

    /** The key of the handler in a coroutine context. */
    final class Key implements CoroutineContext.Key<CoroutineExceptionHandler> {
        public static final Key INSTANCE = new Key();

        private Key() {
        }
    }

    void handleException(CoroutineContext context, Throwable exception);
}
