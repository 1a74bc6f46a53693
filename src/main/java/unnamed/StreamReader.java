package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Reads one elementary stream of a transport stream, packet by packet.
 */
public interface StreamReader {

    /** Forgets the stream read so far, after a seek. */
    void reset();

    /** Creates the tracks this reader writes to. */
    void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator);

    /** Called when a packet starts, with its time and flags. */
    void updateTimestamp(long timeUs, int flags);

    /** Consumes the data of the current packet. */
    void consume(ParsableByteArray data);

    /** Called when the current packet ends. */
    void finished();
}
