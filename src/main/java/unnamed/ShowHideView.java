/*
 * Declares show and hide for views that concrete subclasses implement.
 */
package unnamed;

public abstract class ShowHideView extends ViewBase {

	public abstract void show();

	public abstract void hide();
}
