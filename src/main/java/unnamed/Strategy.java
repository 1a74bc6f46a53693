package unnamed;

/**
 * A strategy that ThrowableHelper creates.
 */
public abstract class Strategy {
}
