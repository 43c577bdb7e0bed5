package unnamed;

/**
 * Leaf copy of a sprite: the same frame, source region and image.
 */
public class SpriteCopy extends Sprite {

	public SpriteCopy(Sprite source) {
		source.copyTo(this);
		source.copySource(this);
		source.copyImage(this);
		this.advance = source.advance;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}
}
