/*
 * Holds a start offset, an end offset and an optional block list, all zero or null when
 * constructed, and prints them through toString, which shows "null" when no list is set.
 */
package app.ble;

class BlockRange {
    interface BlockList {
    }

    private static enum OffsetMode {Basic, Optim1}
    private int startOffset;
    private int endOffset;
    private BlockList blocks;

    static BlockStore shared = new BlockStore();

    BlockRange() {
        OffsetMode mode = OffsetMode.Optim1;
        blocks = null;
        startOffset = 0;
        endOffset = 0;
    }

    @Override
    public String toString() {
        return String.format("startOffset=%d, endOffset=%d, blocks=%s", startOffset, endOffset, String.valueOf(blocks));
    }
}
