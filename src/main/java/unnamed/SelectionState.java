package unnamed;

/**
 * One entry of a ListMenu: the text id of its label (-1 none, -2 blank), its value (-1 none) and
 * where its row is drawn.
 */
public class SelectionState {
    public final ListMenu menu;
    public String text;
    public int textId, focusIndex, x, y, value, count;

    public SelectionState(final ListMenu menu) {
        this.menu = menu;
        this.text = null;
        this.reset();
    }

    public void reset() {
        if (this.text != null) {
            this.text = null;
        }
        this.count = 0;
        this.textId = -1;
        this.value = -1;
        this.focusIndex = -1;
        this.x = 0;
        this.y = 0;
    }

}
