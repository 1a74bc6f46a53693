package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.Map;

/** Represents an HLS media playlist. */
public final class HlsMediaPlaylist extends HlsPlaylist {

    public final int version;
    /**
     * Either unset or clamped into 0 to durationUs. Negative requests count back from the end.
     */
    public final long startOffsetUs;
    /**
     * True when the requested offset was zero or positive, even if it was clamped.
     */
    public final boolean hasPositiveStartOffset;
    public final long startTimeUs;

    /**
     * The end time of the last trailing part, or else of the last segment, relative to the start of
     * the playlist, in microseconds.
     */
    public final long durationUs;

    public final boolean hasEndTag;

    public final boolean hasProgramDateTime;
    public final boolean hasDrmInitData;

    public final DrmInitData drmInitData;

    public final boolean hasIndependentSegments;
    public final long targetDurationUs;

    public final int discontinuitySequence;
    public final int partTargetDurationCount;
    public final ImmutableList<Segment> segments;

    public final HlsMediaPlaylist.ServerControl serverControl;
    public final ImmutableMap<Uri, HlsMediaPlaylist.InitSegment> renditionReports;

    public final long partTargetDurationUs;

    public final long partHoldBackUs;

    /** Parts at the end of the playlist. */
    public final ImmutableList<HlsMediaPlaylist.PartSegment> trailingParts;

    /**
     * Creates an instance.
     *
     * @param version see {@link #version}.
     * @param baseUri the base URI of the playlist.
     * @param tags    the tags of the playlist.
     * @param startOffsetUs the requested start offset, or unset; see {@link #startOffsetUs}.
     * @param hasIndependentSegments see {@link #hasIndependentSegments}.
     * @param targetDurationUs   see {@link #targetDurationUs}.
     * @param hasEndTag              see {@link #hasEndTag}.
     * @param partTargetDurationCount see {@link #partTargetDurationCount}.
     * @param startTimeUs     see {@link #startTimeUs}.
     * @param discontinuitySequence see {@link #discontinuitySequence}.
     * @param partTargetDurationUs see {@link #partTargetDurationUs}.
     * @param partHoldBackUs see {@link #partHoldBackUs}.
     * @param hasPlaylistEndTag      passed to the base playlist.
     * @param hasProgramDateTime     see {@link #hasProgramDateTime}.
     * @param hasDrmInitData         see {@link #hasDrmInitData}.
     * @param drmInitData            see {@link #drmInitData}.
     * @param segments               see {@link #segments}.
     * @param trailingParts          see {@link #trailingParts}.
     * @param serverControl          see {@link #serverControl}.
     * @param renditionReports       see {@link #renditionReports}.
     */
    public HlsMediaPlaylist(
            int version,
            String baseUri,
            List<String> tags,
            long startOffsetUs,
            boolean hasIndependentSegments,
            long targetDurationUs,
            boolean hasEndTag,
            int partTargetDurationCount,
            long startTimeUs,
            int discontinuitySequence,
            long partTargetDurationUs,
            long partHoldBackUs,
            boolean hasPlaylistEndTag,
            boolean hasProgramDateTime,
            boolean hasDrmInitData,
            DrmInitData drmInitData,
            List<Segment> segments,
            List<HlsMediaPlaylist.PartSegment> trailingParts,
            HlsMediaPlaylist.ServerControl serverControl,
            Map<Uri, HlsMediaPlaylist.InitSegment> renditionReports) {
        // hasPlaylistEndTag goes to the base class and is independent of hasEndTag.
        super(baseUri, tags, hasPlaylistEndTag);
        this.version = version;
        this.hasIndependentSegments = hasIndependentSegments;
        this.targetDurationUs = targetDurationUs;
        this.hasEndTag = hasEndTag;
        this.partTargetDurationCount = partTargetDurationCount;
        this.startTimeUs = startTimeUs;
        this.discontinuitySequence = discontinuitySequence;
        this.partTargetDurationUs = partTargetDurationUs;
        this.partHoldBackUs = partHoldBackUs;
        this.hasProgramDateTime = hasProgramDateTime;
        this.hasDrmInitData = hasDrmInitData;
        this.drmInitData = drmInitData;
        this.segments = ImmutableList.copyOf(segments);
        this.trailingParts = ImmutableList.copyOf(trailingParts);

        this.renditionReports = ImmutableMap.copyOf(renditionReports);
        // Trailing parts follow the last segment, so they take precedence. A last part starting at
        // 18000000 and lasting 1000000 gives 19000000.
        if (!trailingParts.isEmpty()) {
            HlsMediaPlaylist.SegmentBase last = Iterables.getLast(trailingParts);
            durationUs = last.relativeStartTimeUs + last.durationUs;
        } else if (!segments.isEmpty()) {
            HlsMediaPlaylist.SegmentBase last = Iterables.getLast(segments);
            durationUs = last.relativeStartTimeUs + last.durationUs;
        } else {
            // With no segments or parts, any start offset other than unset clamps to 0.
            durationUs = 0L;
        }
        // The unset value passes through without clamping.
        if (C.TIME_UNSET == startOffsetUs){
            this.startOffsetUs = C.TIME_UNSET;
        } else {
            // With durationUs 60000000, a request of 70000000 becomes 60000000, -10000000 becomes
            // 50000000 and -90000000 becomes 0.
            this.startOffsetUs = startOffsetUs >= 0
                    ? Math.min(durationUs, startOffsetUs)
                    : Math.max(0L, durationUs + startOffsetUs);
        }
        // Uses the raw argument. The unset value is negative, so it yields false.
        this.hasPositiveStartOffset = startOffsetUs >= 0;
        this.serverControl = serverControl;
    }

    /** Returns this playlist; the given list is ignored. */
    @Override
    public final HlsMediaPlaylist copy(List list) {
        // Returns the same instance, so callers share it.
        return this;
    }

    /**
     * Fields shared by full segments and parts. Ordering compares the relative start time with a
     * Long time.
     */
    public static class SegmentBase implements Comparable {
        public final String url;
        /** The segment to initialize the segment */
        public final Segment initSegment;

        public final long durationUs;
        public final int relativeDiscontinuitySequence;
        /** The start time of the segment in microseconds, relative to the start of the playlist. */
        public final long relativeStartTimeUs;

        public final DrmInitData drmInitData;

        public final String fullSegmentEncryptionKeyUri;
        public final String encryptionIV;

        public final long byteRangeOffset;
        public final long byteRangeLength;

        public final boolean hasGapTag;

        public SegmentBase(
                String url,
                Segment initSegment,
                long durationUs,
                int relativeDiscontinuitySequence,
                long relativeStartTimeUs,
                DrmInitData drmInitData,
                String fullSegmentEncryptionKeyUri,
                String encryptionIV,
                long byteRangeOffset,
                long byteRangeLength,
                boolean hasGapTag) {
            this.url = url;
            this.initSegment = initSegment;
            this.durationUs = durationUs;
            this.relativeDiscontinuitySequence = relativeDiscontinuitySequence;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.drmInitData = drmInitData;
            this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
            this.encryptionIV = encryptionIV;
            this.byteRangeOffset = byteRangeOffset;
            this.byteRangeLength = byteRangeLength;
            this.hasGapTag = hasGapTag;
        }

        /** Compares the relative start time with the given {@link Long} start time. */
        @Override
        public final int compareTo(Object startTimeUs) {
            // Compares against a Long, not another segment. Any other type throws
            // ClassCastException, and null throws NullPointerException on unboxing.
            Long time = (Long) startTimeUs;
            return relativeStartTimeUs > time ? 1 : (relativeStartTimeUs < time ? -1 : 0);
        }
    }

    /**
     * A full media segment. Besides the shared fields it has a title and its own parts.
     */
    public static final class Segment extends SegmentBase {

        public final String title;

        /** Parts belonging to this segment. */
        public final ImmutableList<HlsMediaPlaylist.PartSegment> parts;

        /**
         * Creates a media segment with a null {@link #initSegment initialization segment}, empty
         * {@link #title} and {@link #parts}, zero duration and an unset start time.
         *
         * @param url See {@link #url}.
         * @param byteRangeOffset See {@link #byteRangeOffset}.
         * @param byteRangeLength See {@link #byteRangeLength}.
         * @param fullSegmentEncryptionKeyUri See {@link #fullSegmentEncryptionKeyUri}.
         * @param encryptionIV See {@link #encryptionIV}.
         */
        public Segment(
                String url,
                long byteRangeOffset,
                long byteRangeLength,
                String fullSegmentEncryptionKeyUri,
                String encryptionIV) {
            // Yields a segment known only by URL, byte range and encryption: zero duration, unset
            // start time, discontinuity -1, empty title and no parts.
            this(
                    url,
                    /* initSegment= */ null,
                    /* title= */ "",
                    /* durationUs= */ 0,
                    /* relativeDiscontinuitySequence= */ -1,
                    /* relativeStartTimeUs= */ C.TIME_UNSET,
                    /* drmInitData= */ null,
                    fullSegmentEncryptionKeyUri,
                    encryptionIV,
                    /* byteRangeOffset= */ byteRangeOffset,
                    /* byteRangeLength= */ byteRangeLength,
                    /* hasGapTag= */ false,
                    /* parts= */ ImmutableList.of());
        }

        /**
         * Creates a segment.
         *
         * @param url See {@link #url}.
         * @param initSegment See {@link #initSegment}.
         * @param title See {@link #title}.
         * @param durationUs See {@link #durationUs}.
         * @param relativeDiscontinuitySequence See {@link #relativeDiscontinuitySequence}.
         * @param relativeStartTimeUs See {@link #relativeStartTimeUs}.
         * @param drmInitData See {@link #drmInitData}.
         * @param fullSegmentEncryptionKeyUri See {@link #fullSegmentEncryptionKeyUri}.
         * @param encryptionIV See {@link #encryptionIV}.
         * @param byteRangeOffset See {@link #byteRangeOffset}.
         * @param byteRangeLength See {@link #byteRangeLength}.
         * @param hasGapTag See {@link #hasGapTag}.
         * @param parts See {@link #parts}.
         */
        public Segment(
                String url,
                Segment initSegment,
                String title,
                long durationUs,
                int relativeDiscontinuitySequence,
                long relativeStartTimeUs,
                DrmInitData drmInitData,
                String fullSegmentEncryptionKeyUri,
                String encryptionIV,
                long byteRangeOffset,
                long byteRangeLength,
                boolean hasGapTag,
                List<HlsMediaPlaylist.PartSegment> parts) {
            super(
                    url,
                    initSegment,
                    durationUs,
                    relativeDiscontinuitySequence,
                    relativeStartTimeUs,
                    drmInitData,
                    fullSegmentEncryptionKeyUri,
                    encryptionIV,
                    byteRangeOffset,
                    byteRangeLength,
                    hasGapTag);
            this.title = title;
            this.parts = ImmutableList.copyOf(parts);
        }
    }

    /** A media part. */
    public static final class PartSegment extends SegmentBase {

        public final boolean isIndependent;

        public final boolean isPreload;

        /**
         * Creates a part.
         *
         * @param url See {@link #url}.
         * @param initSegment See {@link #initSegment}.
         * @param durationUs See {@link #durationUs}.
         * @param relativeDiscontinuitySequence See {@link #relativeDiscontinuitySequence}.
         * @param relativeStartTimeUs See {@link #relativeStartTimeUs}.
         * @param drmInitData See {@link #drmInitData}.
         * @param fullSegmentEncryptionKeyUri See {@link #fullSegmentEncryptionKeyUri}.
         * @param encryptionIV See {@link #encryptionIV}.
         * @param byteRangeOffset See {@link #byteRangeOffset}.
         * @param byteRangeLength See {@link #byteRangeLength}.
         * @param hasGapTag See {@link #hasGapTag}.
         * @param isIndependent See {@link #isIndependent}.
         * @param isPreload See {@link #isPreload}.
         */
        public PartSegment(
                String url,
                Segment initSegment,
                long durationUs,
                int relativeDiscontinuitySequence,
                long relativeStartTimeUs,
                DrmInitData drmInitData,
                String fullSegmentEncryptionKeyUri,
                String encryptionIV,
                long byteRangeOffset,
                long byteRangeLength,
                boolean hasGapTag,
                boolean isIndependent,
                boolean isPreload) {
            super(
                    url,
                    initSegment,
                    durationUs,
                    relativeDiscontinuitySequence,
                    relativeStartTimeUs,
                    drmInitData,
                    fullSegmentEncryptionKeyUri,
                    encryptionIV,
                    byteRangeOffset,
                    byteRangeLength,
                    hasGapTag);
            this.isPreload = isPreload;
            this.isIndependent = isIndependent;
        }
    }

    /** The server control attributes of a playlist. */
    public static final class ServerControl {

        public final long canBlockReload;

        public final long holdBackUs;

        public final long partHoldBackUs;

        public final boolean canSkipUntilUs;

        public final boolean canSkipDateRanges;

        /** Creates a server control for playlists. */
        public ServerControl(
                long canBlockReload,
                boolean canSkipUntilUs,
                long holdBackUs,
                long partHoldBackUs,
                boolean canSkipDateRanges) {
            // Arguments come in a different order from the fields. The boolean canSkipUntilUs is
            // second, before holdBackUs.
            this.canBlockReload = canBlockReload;
            this.canSkipUntilUs = canSkipUntilUs;
            this.holdBackUs = holdBackUs;
            this.partHoldBackUs = partHoldBackUs;
            this.canSkipDateRanges = canSkipDateRanges;
        }
    }

    /** An entry of {@link HlsMediaPlaylist#renditionReports}. */
    public static final class InitSegment {

        public final Uri uri;

        public final long byteRangeOffset;

        /**
         * The length is held as an int, while the offset is a long.
         */
        public final int byteRangeLength;

        /** Creates a new instance. */
        public InitSegment(Uri uri, long byteRangeOffset, int byteRangeLength) {
            this.uri = uri;
            this.byteRangeOffset = byteRangeOffset;
            this.byteRangeLength = byteRangeLength;
        }
    }
}
