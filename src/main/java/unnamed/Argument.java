package unnamed;

/**
 * An argument passed through to a listener callback.
 */
public class Argument {
}
