package unnamed;

/**
 * Loads a set of images ahead of use, so that later getImage calls find them cached.
 */
public class ResourceSet {

	public void load(int[] imageIds) {
		for (int i = 0; i < imageIds.length; i++) {
			ResourceLoader.getImage(imageIds[i]);
		}
	}
}
