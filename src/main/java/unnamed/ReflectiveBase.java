package unnamed;

import java.lang.reflect.Modifier;

/**
 * Makes instances of a class without calling its constructors.
 */
public abstract class ReflectiveBase {

    /**
     * Returns a new instance of the given type; implementations may throw any exception.
     */
    public abstract <T> T invokeAs(Class<T> type) throws Exception;

    /** Throws AssertionError for interfaces and abstract classes, which have no instances. */
    protected static void checkInstantiable(Class<?> type) {
        int modifiers = type.getModifiers();
        String message = null;
        // Interfaces are tested first because their modifiers also carry the abstract flag.
        if (Modifier.isInterface(modifiers)) {
            message = "Interfaces can't be instantiated! Register an InstanceCreator "
                    + "or a TypeAdapter for this type. Interface name: " + type.getName();
        } else if (Modifier.isAbstract(modifiers)) {
            message = "Abstract classes can't be instantiated! Register an InstanceCreator "
                    + "or a TypeAdapter for this type. Class name: " + type.getName();
        }
        if (message != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + message);
        }
    }
}
