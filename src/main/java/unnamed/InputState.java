package unnamed;

/**
 * Per-menu input tracking. After reset, -1 index fields mean none, and pendingKey -1 means no key
 * is queued.
 */
public class InputState {
    public final ListMenu menu;
    public String label;
    public byte state;
    public byte lastKey;
    public byte pendingKey;
    public int index, downIndex, dragOffset, upIndex, holdTicks, leftIndex, rightIndex, repeatCount;

    public InputState(final ListMenu menu) {
        this.menu = menu;
        this.reset();
    }

    public void reset() {
        this.label = null;
        this.state = 0;
        this.lastKey = 0;
        this.pendingKey = -1;
        this.index = -1;
        this.downIndex = -1;
        this.dragOffset = 0;
        this.upIndex = -1;
        this.holdTicks = 0;
        this.leftIndex = -1;
        this.rightIndex = -1;
        this.repeatCount = 0;
    }

}
