package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.SeiReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/** Parses an MPEG-2 video stream and extracts its format and samples. */
public final class MpegVideoReader implements StreamReader {
    
    /**
     * Indexed by the sequence header's 4-bit frame rate code minus one, so only codes 1 to 8 map
     * to a rate.
     */
    public static final double[] FRAME_RATES =
            new double[] {
                    23.976023976023978d,
                    24d,
                    25d,
                    29.97002997002997d,
                    30d,
                    50d,
                    59.94005994005994d,
                    60d
            };
    
    
    /**
     * Carries partial start code prefixes between consume calls. Cleared by reset.
     */
    public final boolean[] prefixFlags;
    public final MpegVideoReader.StartCodeBuffer sequenceHeader;
    public final NalUnitTargetBuffer userDataBuffer;
    public final SeiReader seiReader;
    
    // Holds the unescaped user data passed to the SEI reader.
    public final ParsableByteArray seiScratch;
    
    public TrackOutput trackOutput;
    public String formatId;
    
    /**
     * Time from updateTimestamp, applied at the next sample start. C.TIME_UNSET means
     * unset.
     */
    public long pendingTimeUs;
    public long currentTimeUs;
    
    // Whether the track format has been output.
    public boolean hasOutputFormat;
    
    public boolean sequenceStarted;
    /**
     * Value of totalBytes at which the current sample begins.
     */
    public long lastStartPosition;
    public long totalBytes;
    public long frameDurationUs;
    
    /**
     * True when the most recent picture or sequence start code was a picture start code.
     */
    public boolean sampleHasPicture;
    public boolean gopFound; // Whether a group start code was seen for the current sample.
    
    public MpegVideoReader(SeiReader seiReader) {
        this.seiReader = seiReader;
        this.prefixFlags = new boolean[4];
        this.sequenceHeader = new MpegVideoReader.StartCodeBuffer();
        if (seiReader != null) {
            this.userDataBuffer = new NalUnitTargetBuffer(178);
            this.seiScratch = new ParsableByteArray();
        } else {
            this.userDataBuffer = null;
            this.seiScratch = null;
        }
        this.pendingTimeUs = C.TIME_UNSET;
        this.currentTimeUs = C.TIME_UNSET;
    }
    
    @Override
    public void consume(ParsableByteArray data) {
        Assertions.checkStateNotNull(trackOutput);
        int offset = data.getPosition();
        int limit = data.limit();
        byte[] dataArray = data.getData();
        
        // All input goes to the track before scanning, so sample sizes and offsets are computed
        // from totalBytes.
        totalBytes += limit - offset;
        trackOutput.sampleData(data, limit - offset);
        
        while (true) {
            int startCodeOffset = NalUnitUtil.findNalUnit(dataArray, offset, limit, prefixFlags);
            // No start code is left, so the rest is buffered until more data arrives.
            if (startCodeOffset == limit) {
                if (!hasOutputFormat) {
                    sequenceHeader.append(dataArray, offset, limit);
                }
                
                if (userDataBuffer != null) {
                    userDataBuffer.append(dataArray, offset, limit);
                }
                return;
            }
            
            // Indicates the start of a unit preceded by a 3 byte start code prefix. Determine the
            // type.
            int nextStartCodeValue = dataArray[startCodeOffset + 3] & 0xFF;
            // Scanning resumes at the start code value byte, which the buffers receive with the
            // next append.
            int nextStartCodeOffset = startCodeOffset + 3;
            // Negative when the start code prefix began in an earlier buffer. Its magnitude is the
            // number of prefix bytes already appended to the buffers.
            int lengthToStartCode = startCodeOffset - offset;
            
            if (!hasOutputFormat) {
                if (lengthToStartCode > 0) {
                    sequenceHeader.append(dataArray, offset, startCodeOffset);
                }
                
                boolean readingSampleHeader =
                        sequenceHeader.onStartCode(
                                nextStartCodeValue, lengthToStartCode < 0 ? -lengthToStartCode : 0);
                if (readingSampleHeader) {
                    // The format is output once, when the first complete sequence header has been
                    // buffered.
                    Pair<Format, Long> result = parseSampleHeader(sequenceHeader, formatId);
                    
                    trackOutput.format(result.first);
                    frameDurationUs = result.second;
                    hasOutputFormat = true;
                }
            }
            
            if (userDataBuffer != null) {
                int bytesAlreadyPassed = 0;
                if (lengthToStartCode > 0) {
                    userDataBuffer.append(dataArray, offset, startCodeOffset);
                } else {
                    bytesAlreadyPassed = -lengthToStartCode;
                }
                
                // True once a user data unit has ended. Its bytes are then unescaped and handed to
                // the SEI reader with the current sample time.
                if (userDataBuffer.endNalUnit(bytesAlreadyPassed)) {
                    int unescapedSize =
                            NalUnitUtil.unescapeStream(userDataBuffer.nalData, userDataBuffer.nalLength);
                    seiScratch.reset(userDataBuffer.nalData, unescapedSize);
                    
                    // Feed the user data into the SEI reader.
                    seiReader.consume(currentTimeUs, seiScratch);
                }
                
                // 178 is the user data start code.
                if (nextStartCodeValue == 178
                        && (dataArray[startCodeOffset + 2] & 0xFF) == 0x01) {
                    // Only a prefix whose third byte is 0x01 starts user data buffering.
                    userDataBuffer.startNalUnit(nextStartCodeValue);
                }
            }
            
            // 0 starts a picture, 179 starts a sequence header.
            if (nextStartCodeValue == 0
                    || nextStartCodeValue == 179) {
                int bytesWrittenPastStartCode = limit - startCodeOffset;
                // No metadata is written until a picture has begun a sample and the format is
                // known.
                if (sampleHasPicture && hasOutputFormat) {
                    // Samples with an unset time are written as data but get no metadata.
                    if (currentTimeUs != C.TIME_UNSET) {
                        int flags = 0;
                        if (gopFound) {
                            flags |= C.BUFFER_FLAG_KEY_FRAME;
                        }
                        // Size runs from the sample start to this start code prefix. Bytes past
                        // the prefix already belong to the next sample. With totalBytes 5000,
                        // lastStartPosition 1000 and 300 bytes past the prefix, size is 3700 and
                        // offset 300.
                        int size = (int) (totalBytes - lastStartPosition) - bytesWrittenPastStartCode;
                        trackOutput.sampleMetadata(currentTimeUs, flags, size, bytesWrittenPastStartCode, null);
                    }
                }
                // A picture right after a sequence header stays in the sample begun at the
                // sequence header, so its start position and time are kept.
                if (sequenceStarted && !sampleHasPicture) {
                    // Started a new picture header within a sequence.
                } else {
                    lastStartPosition = totalBytes - bytesWrittenPastStartCode;
                    // A pending time from updateTimestamp wins, else the previous time plus one
                    // frame, else it stays unset. At 25 fps, 1000000 becomes 1040000.
                    currentTimeUs = pendingTimeUs != C.TIME_UNSET ? pendingTimeUs
                            : currentTimeUs != C.TIME_UNSET ? currentTimeUs + frameDurationUs : C.TIME_UNSET;
                    gopFound = false;
                    pendingTimeUs = C.TIME_UNSET;
                    sequenceStarted = true;
                }
                // A sequence header sets this false.
                sampleHasPicture = nextStartCodeValue == 0;
            } else if (nextStartCodeValue == 184) { // Group start code.
                gopFound = true;
            }
            offset = nextStartCodeOffset;
        }
    }
    
    @Override
    public void reset() {
        NalUnitUtil.clearPrefixFlags(prefixFlags);
        sequenceHeader.reset();
        if (userDataBuffer != null) {
            userDataBuffer.reset();
        }
        totalBytes = 0;
        sequenceStarted = false;
        pendingTimeUs = C.TIME_UNSET;
        currentTimeUs = C.TIME_UNSET;
    }
    
    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        formatId = idGenerator.getFormatId();
        trackOutput = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_VIDEO);
        
        // The SEI reader gets its own tracks only when one was given.
        if (seiReader != null) {
            seiReader.createTracks(extractorOutput, idGenerator);
        }
    }
    
    @Override
    public void finished() {
        // do nothing
    }
    
    @Override
    public void updateTimestamp(long timeUs, int flags) {
        // Applied at the next picture or sequence start. The flags are not used.
        pendingTimeUs = timeUs;
    }
    
    private Pair<Format, Long> parseSampleHeader(
            MpegVideoReader.StartCodeBuffer sequenceHeader, String formatId) {
        Objects.requireNonNull(formatId);
        // Parse the sequence header at start code 0x000001B3 (ISO/IEC-13818-2 6.3.3 Sequence header)
        byte[] sequenceHeaderBytes = Arrays.copyOf(sequenceHeader.data, sequenceHeader.length);
        
        // Width in pixels is in the next 12 bits.
        int width = (sequenceHeaderBytes[4] & 0xFF) << 4 | (sequenceHeaderBytes[5] & 0xF0) >> 4;
        
        // Height in pixels is in the next 12 bits.
        int height = ((sequenceHeaderBytes[5] & 0xF) << 8) | (sequenceHeaderBytes[6] & 0xFF);
        
        // Bytes 4 to 6 hold width then height, sharing byte 5. For example, 0x2D 0x02 0x40 gives
        // width 720 and height 576.
        float aspectRatio = 1;
        int aspectRatioInfo = (sequenceHeaderBytes[7] & 0xF0) >> 4;
        switch (aspectRatioInfo) {
            case 2:
                // Pixel ratio is the display ratio times height over width. 4:3 at 720x576 gives
                // 2304/2160, about 1.067.
                aspectRatio = (4f * height) / (3 * width);
                break;
            case 3:
                aspectRatio = (16f * height) / (9 * width);
                break;
            case 4:
                aspectRatio = (121f * height) / (100 * width);
                break;
            case 1:
            default: // leave aspectRatio at 1.
                break;
        }
        
        // Code 0 becomes -1 and is rejected below.
        int frameRateCode = ((sequenceHeaderBytes[7] & 0xF) - 1);
        // Codes outside the table give a frame duration of 0.
        long frameDurationUs = 0;
        if (frameRateCode >= 0 && frameRateCode < FRAME_RATES.length) {
            double frameRate = FRAME_RATES[frameRateCode];
            
            // frame_rate_extension_n and frame_rate_extension_d, each plus one, scale the frame rate.
            int frameRateExtensionIndex = sequenceHeader.startPosition + 9;
            int frameRateExtensionN = (sequenceHeaderBytes[frameRateExtensionIndex] & 0x60) >> 5;
            int frameRateExtensionD = (sequenceHeaderBytes[frameRateExtensionIndex] & 0x1F);
            if (frameRateExtensionN != frameRateExtensionD) {
                frameRate *= ((double) (frameRateExtensionN + 1)) / (frameRateExtensionD + 1);
            }
            
            // frameDurationUs is the number of microseconds between frames
            frameDurationUs = (long) (1E06 / frameRate);
        }
        
        Format.Builder builder = new Format.Builder();
        builder.setId(formatId);
        builder.setSampleMimeType("video/mpeg2");
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setPixelWidthHeightRatio(aspectRatio);
        builder.setInitializationData(Collections.singletonList(sequenceHeaderBytes));
        Format format = builder.build();
        
        return Pair.create(format, frameDurationUs);
    }
    
    /**
     * Gathers a sequence header from its 179 start code, plus the first following 181 extension,
     * up to the next start code.
     */
    public static final class StartCodeBuffer {
        public static final byte[] START_CODE = new byte[] {0, 0, 1};
        
        public byte[] data;
        
        public boolean isFilling;
        public int startPosition;
        public int length;
        
        public StartCodeBuffer() {
            data = new byte[128];
        }
        
        /** Prepares the buffer for filling. */
        public void reset() {
            isFilling = false;
            length = 0;
            startPosition = 0;
        }
        
        /**
         * Called at the start of a candidate header.
         *
         * @param startCodeValue The header's start code value.
         * @param bytesAlreadyPassed The number of bytes that have already been passed to {@link
         *     #append(byte[],int,int)} since the last byte belonging to the header.
         * @return True if a complete sequence header has been buffered. False otherwise.
         */
        public boolean onStartCode(int startCodeValue, int bytesAlreadyPassed) {
            if (isFilling) {
                // Strip the bytes that belong to the new start code.
                length -= bytesAlreadyPassed;
                // Only the first 181 extension is kept in the header. Any other start code ends
                // it.
                if (startPosition == 0 && startCodeValue == 181) {
                    // Remember where the sequence extension starts.
                    startPosition = length;
                } else {
                    // We've reached the end of the sequence header.
                    isFilling = false;
                    return true;
                }
            } else if (startCodeValue == 179) {
                // Start filling the sequence header.
                isFilling = true;
            }
            
            // Fill the start code prefix.
            append(START_CODE, 0, START_CODE.length);
            return false;
        }
        
        /**
         * Called with additional data from the candidate header.
         *
         * @param startCodeData Holds the new data.
         * @param offset The index in {@code startCodeData} of first byte of the new data.
         * @param limit The index in {@code startCodeData} of the end of the new data.
         */
        public void append(byte[] startCodeData, int offset, int limit) {
            // Data outside a header being filled is discarded.
            if (!isFilling) {
                return;
            }
            int readLength = limit - offset;
            if (data.length < length + readLength) {
                // Grows to twice the needed size. For example, 120 buffered plus 20 new gives 280.
                data = Arrays.copyOf(data, (length + readLength) * 2);
            }
            System.arraycopy(startCodeData, offset, data, length, readLength);
            length += readLength;
        }
    }
}
