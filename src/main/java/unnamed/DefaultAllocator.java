package unnamed;

import com.google.android.exoplayer2.upstream.Allocation;

import java.util.Arrays;

/**
 * Pool of fixed 64 KiB allocations that keeps freed blocks for reuse.
 */
public final class DefaultAllocator implements Allocator {
    public Allocation[] availableBlocks;
    public int availableCount;
    public final int blockSize;
    public int targetCount;
    public int allocatedCount;
    public final boolean recycleEnabled;

    public DefaultAllocator() {
        this.recycleEnabled = true;
        this.blockSize = 65536;
        this.availableCount = 0;
        this.availableBlocks = new Allocation[100];
    }

    public final synchronized void trim() {
        int allocated = this.allocatedCount;
        int size = this.blockSize;
        // Blocks needed for targetCount bytes, rounded up, minus the allocatedCount blocks in use;
        // e.g. a target of 70000 bytes with none allocated keeps 2 blocks.
        int max = Math.max(0, ((this.targetCount + size) - 1) / size - allocated);
        int available = this.availableCount;
        // Only shrinks: frees the surplus pooled blocks and leaves the rest.
        if (max < available) {
            Arrays.fill(this.availableBlocks, max, available, null);
            this.availableCount = max;
        }
    }
}
