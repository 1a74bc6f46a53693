package unnamed;

/**
 * The corner treatment of the cut corner family (1).
 */
public class CutCornerTreatment extends ByteUtils {
}
