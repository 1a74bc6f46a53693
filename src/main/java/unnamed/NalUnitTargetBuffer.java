package unnamed;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Gathers the data of one NAL unit type, behind a 3 byte start code prefix.
 */
public final class NalUnitTargetBuffer {
    private final int targetType;
    private boolean isFilling;

    public byte[] nalData;
    public int nalLength;

    public NalUnitTargetBuffer(int targetType) {
        this.targetType = targetType;
        // Room for 128 bytes after the start code 00 00 01 in the first three bytes.
        nalData = new byte[3 + 128];
        nalData[2] = 1;
    }

    /** Stops filling; the buffered data is dropped at the next start. */
    public void reset() {
        isFilling = false;
    }

    /** Starts filling, after the start code, when the unit has the target type. */
    public void startNalUnit(int type) {
        // A unit must be ended or the buffer reset before the next start; starting while still
        // filling throws IllegalStateException.
        Assertions.checkState(!isFilling);
        isFilling = type == targetType;
        if (isFilling) {
            // The length counts the three start code bytes, so nalData[0..nalLength) is the whole
            // unit with its prefix.
            nalLength = 3;
        }
    }

    /** Appends data[offset..limit) while filling. */
    public void append(byte[] data, int offset, int limit) {
        if (!isFilling) {
            return;
        }
        int readLength = limit - offset;
        if (nalData.length < nalLength + readLength) {
            // Grows to twice the needed size.
            nalData = Arrays.copyOf(nalData, (nalLength + readLength) * 2);
        }
        System.arraycopy(data, offset, nalData, nalLength, readLength);
        nalLength += readLength;
    }

    /**
     * Ends the unit, dropping the last discardPadding bytes, which belong to the next one.
     * Returns false when nothing was being filled.
     */
    public boolean endNalUnit(int discardPadding) {
        if (!isFilling) {
            return false;
        }
        nalLength -= discardPadding;
        isFilling = false;
        return true;
    }
}
