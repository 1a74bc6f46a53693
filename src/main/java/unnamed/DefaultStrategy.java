package unnamed;

/**
 * The default strategy.
 */
public class DefaultStrategy extends Strategy {
}
