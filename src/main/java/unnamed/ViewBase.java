package unnamed;

/**
 * Anything ViewManager can show: a full-screen layer or a dialog.
 */
public abstract class ViewBase {
}
