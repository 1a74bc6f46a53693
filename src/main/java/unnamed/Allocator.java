package unnamed;

/**
 * A source of allocations that can give back what it keeps but does not need.
 */
public interface Allocator {
    /** Frees the pooled allocations beyond what is in use. */
    void trim();
}
