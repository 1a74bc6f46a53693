package unnamed;

/**
 * Helpers for reading the bytes behind a ByteBuffer.
 */
public final class ByteArrayView {
    /** The backing array of a buffer, with the offset and limit of its bytes in it. */
    public static final class Slice {
        public final byte[] array;
        public final int offset;
        public final int limit;

        public Slice(byte[] array, int offset, int limit) {
            this.array = array;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
