package unnamed;

/**
 * Size of the play field that the shared backdrop covers.
 */
public class Background {
	public final int width;
	public final int height;

	public Background(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
