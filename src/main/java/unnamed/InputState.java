package unnamed;

/**
 * One list of a ListMenu: its selected entry, first visible entry and entry count, its value and
 * action, and the text ids of its title and soft-key labels. After reset, -1 in an id, value or
 * action field means none.
 */
public class InputState {
    public final ListMenu menu;
    public String label;
    public byte selected;
    public byte size;
    public byte value;
    public int action, titleId, dragOffset, upIndex, holdTicks, rightLabel, leftLabel, firstVisible;

    public InputState(final ListMenu menu) {
        this.menu = menu;
        this.reset();
    }

    public void reset() {
        this.label = null;
        this.selected = 0;
        this.size = 0;
        this.value = -1;
        this.action = -1;
        this.titleId = -1;
        this.dragOffset = 0;
        this.upIndex = -1;
        this.holdTicks = 0;
        this.rightLabel = -1;
        this.leftLabel = -1;
        this.firstVisible = 0;
    }

}
