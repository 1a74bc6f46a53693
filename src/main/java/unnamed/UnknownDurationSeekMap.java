package unnamed;

/**
 * Seek map used when the stream length in time is unknown.
 */
public final class UnknownDurationSeekMap extends BaseSeekMap implements SeekPointSource {
    public UnknownDurationSeekMap(long inputLength, long firstFramePosition, AudioHeaderUtil.TrackInfoBuilder trackInfoBuilder, boolean allowSeeks) {
        super(inputLength, firstFramePosition, trackInfoBuilder.bitrate, trackInfoBuilder.frameSize, allowSeeks);
    }

    @Override
    public final long getDurationUs() {
        // -1 marks the duration as unknown.
        return -1;
    }

    @Override
    public final long getPositionUs(long position) {
        return getTimeAtPosition(position);
    }
}
