package unnamed;

import java.io.DataInputStream;

/**
 * Sprite frame drawn from a region of a shared image.
 */
public class Sprite extends SpriteBase {

	private static int baseSeed = 55524;

	public short srcW;
	public short srcH;
	public short frameIndex;
	public short frameCount;
	/** 1 when the flip bit of the packed frame value is set. */
	public byte flipFlag;
	/** Source region x offset in the image. */
	public short srcX;
	/** Source region y offset in the image. */
	public short srcY;
	/** Image that backs this frame. */
	public Image image;
	public short x;
	public short y;
	public short width;
	public short height;
	
	
    /**
     * Replaces every sprite in the array with a copy, unless the first
     * sprite is already a leaf.
     *
     * @param sprites array of sprites to replace in-place
     */
    public static void resetAll(Sprite[] sprites) {
        // The first sprite decides for the whole array; an empty array is left alone.
        if (sprites.length <= 0 || sprites[0].isLeaf()) {
            return;
        }
        for (int i = 0; i < sprites.length; i++) {
            // Each copy calls ResourceLoader.prepare first.
            sprites[i] = sprites[i].copy();
        }
    }

    /**
     * Loads an image and shares it across the given sprites.
     *
     * @param sprites  sprite instances that will receive the image
     * @param index    image index
     * @param tileData data passed on to the loader
     * @param stream   unused
     */
    public static void loadImage(Sprite[] sprites, int index, byte[] tileData, DataInputStream stream) {
        // All sprites receive the same image instance; the stream is not read.
        Image sharedImage = ResourceLoader.loadImage(index, tileData);
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].image = sharedImage;
        }
    }
    
    /**
     * Creates a {@link SpriteCopy} of this sprite.
     *
     * @return new sprite instance
     */
    public Sprite copy() {
        ResourceLoader.prepare();
        return new SpriteCopy(this);
    }

    /**
     * Base sprites are never leaves, so resetAll copies them.
     */
    public boolean isLeaf() {
        return false;
    }

    /**
     * Copies offset, size and frame fields into another sprite. The source
     * region and the image are not copied.
     *
     * @param destination sprite that should mirror this object
     */
    public void copyTo(Sprite destination) {
        destination.x = this.x;
        destination.y = this.y;
        destination.width = this.width;
        destination.height = this.height;
        destination.srcW = this.srcW;
        destination.srcH = this.srcH;
        destination.frameIndex = this.frameIndex;
        destination.frameCount = this.frameCount;
        destination.flipFlag = this.flipFlag;
    }

    /**
     * Draws the current frame at the supplied offset with optional flipping.
     * Offsets match {@link #getX(int)} and {@link #getY(int)}.
     *
     * @param graphics drawing context
     * @param offsetX horizontal offset applied to the sprite
     * @param offsetY vertical offset applied to the sprite
     * @param transform flip bits passed to the graphics pipeline
     */
    public void draw(Graphics graphics, int offsetX, int offsetY, int transform)
    {
        // Transform bit 2 mirrors x around the origin: x 3 and width 10 give -13, so the frame
        // ends at -3. Bit 1 does the same for y. Keep in step with getX and getY.
        int drawX = offsetX + ((transform & 2) == 0
                ? (int) x
                : -(x + width));
        int drawY = offsetY + ((transform & 1) == 0
                ? (int) y
                : -(y + height));
        int w = width;
        int h = height;
        int srcX = this.srcX;
        int srcY = this.srcY;
        // Frames of zero or negative size draw nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        graphics.drawRegion(image, srcX, srcY, w, h, transform, drawX, drawY, 20);
    }

    /**
     * Reads position, source region, size and frame data from an array.
     *
     * @param data ten values; element 8 packs the frame index and the flip bit
     */
    public void setFromArray(short[] data) {
        this.x = data[0];
        this.y = data[1];
        this.srcX = data[2];
        this.srcY = data[3];
        this.width = data[4];
        this.height = data[5];
        this.srcW = data[6];
        this.srcH = data[7];
        // The low 15 bits hold the frame index. With the top bit set and low bits 5, frameIndex is
        // 5.
        this.frameIndex = (short) (data[8] & 32767);
        this.frameCount = data[9];
        this.flipFlag = (byte) ((data[8] & 0xFFFF) >>> 15);
    }

    /**
     * Returns the horizontal draw offset, mirrored when transform bit 2 is set.
     *
     * @param transform sprite transform bits
     * @return horizontal offset
     */
    public int getX(int transform) {
        int screenX = (transform & 2) == 0
                ? (int) x
                : -(x + width);
        return screenX;
    }

    /**
     * Returns the vertical draw offset, mirrored when transform bit 1 is set.
     *
     * @param transform sprite transform bits
     * @return vertical offset
     */
    public int getY(int transform) {
        int screenY = (transform & 1) == 0
                ? (int) y
                : -(y + height);
        return screenY;
    }

    /**
     * Returns the width regardless of transform.
     *
     * @param transform sprite transform bits (unused)
     * @return width in pixels
     */
    public int getWidth(int transform) {
        // Flips never swap width and height, since only mirror bits are handled.
        return width;
    }

    /**
     * Returns the height regardless of transform.
     *
     * @param transform sprite transform bits (unused)
     * @return height in pixels
     */
    public int getHeight(int transform) {
        return height;
    }

    /**
     * Copies this sprite and sets a frame on the copy.
     *
     * @param frame frame index to apply
     * @return copied sprite with the new frame
     */
    public Sprite child(int frame) {
        // The base setFrame does nothing, so the frame only takes effect in subclasses that
        // override it.
        Sprite copy = this.copy();
        copy.setFrame(frame);
        return copy;
    }

    /**
     * Sets the active frame index. Does nothing here.
     *
     * @param frame frame index to activate
     */
    public void setFrame(int frame) {
    }

    /**
     * Copies the source region offset into another sprite.
     *
     * @param destination sprite receiving srcX/srcY values
     */
    public void copySource(Sprite destination) {
        destination.srcX = this.srcX;
        destination.srcY = this.srcY;
    }

    /**
     * Copies the backing image reference to another sprite.
     *
     * @param destination sprite that should display the same image
     */
    public void copyImage(Sprite destination) {
        destination.image = this.image;
    }
}
