package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;

/**
 * Seek map that also gives the stream time of a byte position.
 */
public interface SeekPointSource extends SeekMap {
    /** Returns the time in microseconds of the given byte position in the stream. */
    long getPositionUs(long position);
}
