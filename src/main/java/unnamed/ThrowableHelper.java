/*
 * Adds a suppressed exception to a throwable by reflection. Throwable.addSuppressed is looked up
 * once in a lazily initialised holder and called only if it was found. The class also supplies a
 * default strategy object.
 */
package unnamed;

import java.lang.reflect.Method;

public class ThrowableHelper {

    /**
     * The static initialiser runs on first access to this holder, so the lookup happens once and
     * its result is shared by all calls.
     */
    public static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            Class<Throwable> cls = Throwable.class;
            Method[] methods = cls.getMethods();
            ByteUtils.checkNotNullValue(methods, "throwableMethods");
            Method method = null;
            int length = methods.length;
            int index = 0;
            while (true) {
                // Stops at the first public method named addSuppressed that takes exactly one
                // Throwable; if there is none, addSuppressedMethod stays null.
                if (index >= length) {
                    break;
                }
                Method candidate = methods[index];
                if (ByteUtils.areEqual(candidate.getName(), "addSuppressed")) {
                    boolean matches = false;
                    Class[] parameterTypes = candidate.getParameterTypes();
                    ByteUtils.checkNotNullValue(parameterTypes, "it.parameterTypes");
                    if (parameterTypes.length == 1 && ByteUtils.areEqual(parameterTypes[0], cls)) {
                        matches = true;
                    }
                    if (matches) {
                        method = candidate;
                        break;
                    }
                }
                index++;
            }
            addSuppressedMethod = method;
            int length2 = methods.length;
            int index2 = 0;
            while (true) {
                if (index2 >= length2) {
                    break;
                } else if (ByteUtils.areEqual(methods[index2].getName(), "getSuppressed")) {
                    break;
                } else {
                    index2++;
                }
            }
        }
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            ByteUtils.checkNotNullParameter(cause, "cause");
            ByteUtils.checkNotNullParameter(exception, "exception");
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            // When the lookup found nothing, the call does nothing and the exception is not
            // recorded.
            if (method != null) {
                method.invoke(cause, new Object[]{exception});
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Strategy createStrategy() {
        return new DefaultStrategy();
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
