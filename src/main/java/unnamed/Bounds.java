/*
 * Holds a mutable rectangle in public left, top, width and height fields. set moves only the
 * corner, setBounds replaces all four, and reset zeroes them.
 */
package unnamed;

public class Bounds {

    public void reset() {
        this.left = 0;
        this.top = 0;
        this.width = 0;
        this.height = 0;
    }

    public  int left, top, width, height;

    public void set(final int left, final int top) {
        this.left = left;
        this.top = top;
    }

    public void setBounds(final int left, final int top, final int width,
        final int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

}
