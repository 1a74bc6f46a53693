/*
 * Constant-bitrate seek map built from an MPEG audio frame header's bitrate and frame size; it
 * reports an unknown duration but still maps byte positions to times.
 */
package unnamed;

import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.extractor.ConstantBitrateSeekMap;

public final class UnknownDurationSeekMap extends ConstantBitrateSeekMap implements SeekPointSource {
    public UnknownDurationSeekMap(long inputLength, long firstFramePosition, MpegAudioUtil.Header header, boolean allowSeeks) {
        super(inputLength, firstFramePosition, header.bitrate, header.frameSize, allowSeeks);
    }

    @Override
    public final long getDurationUs() {
        // Always -1, whatever the input length.
        return -1;
    }

    @Override
    public final long getPositionUs(long position) {
        return getTimeUsAtPosition(position);
    }
}
