package unnamed;

/**
 * Per-menu selection. -1 in an index field means nothing selected, hovered or focused.
 */
public class SelectionState {
    public final ListMenu menu;
    public String text;
    public int selectedIndex, focusIndex, scrollPos, pageIndex, hoverIndex, count;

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
        this.selectedIndex = -1;
        this.hoverIndex = -1;
        this.focusIndex = -1;
        this.scrollPos = 0;
        this.pageIndex = 0;
    }

}
