package unnamed;

/**
 * The corner treatment of the rounded corner family (0).
 */
public class RoundedCornerTreatment extends ByteUtils {
}
