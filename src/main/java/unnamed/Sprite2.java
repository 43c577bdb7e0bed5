/*
 * Base sprite holding a position and size, with a bounding-box overlap test that subclasses such
 * as SlideSprite inherit.
 */
package unnamed;

public class Sprite2 {
    public int x;
    public int y;
    public int width = 0;
    public int height = 0;

    /**
     * True when either sprite's left edge lies within the other's x span and their y spans
     * overlap, edges included. For example, this at x 0, y 0, size 10 and other at x 10, y 5
     * collide by touching.
     */
    public boolean collidesWith(Sprite2 other, boolean strict) {
        if (strict) {
            if (other.x <= this.x + this.width && other.x >= this.x
                && other.y <= this.y + this.height && this.y <= other.y + other.height
                || this.x <= other.x + other.width && this.x >= other.x
                    && other.y <= this.y + this.height
                    && this.y <= other.y + other.height) {
                return true;
            }
        } else if (other.x <= this.x + this.width && other.x >= this.x
            && other.y <= this.y + this.height && this.y <= other.y + other.height
            || this.x <= other.x + other.width && this.x >= other.x
                && other.y <= this.y + this.height
                && this.y <= other.y + other.height) {
            return true;
        }

        return false;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

}
