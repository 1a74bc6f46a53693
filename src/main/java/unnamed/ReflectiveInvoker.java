package unnamed;

import java.lang.reflect.Method;

/** Invokes reflective methods (based on {@link Method}). */
public final class ReflectiveInvoker extends ReflectiveBase {

    public final Method method;
    public final Object target;

    public ReflectiveInvoker(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    /**
     * Invoke the method this object was constructed with, and cast the result to the given class.
     * @throws Exception for all errors.
     */
    @Override
    public final <T> T invokeAs(Class<T> type) throws Exception {
        checkInstantiable(type);
        // The requested class is the method's only argument. The unchecked cast defers any type
        // mismatch to where the result is used.
        return (T) method.invoke(target, type);
    }
}
