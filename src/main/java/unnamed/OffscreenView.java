/*
 * Double-buffers drawing for a surface. Callers draw into an RGB_565 bitmap obtained through
 * getGraphics, and flush copies that bitmap to the surface holder's canvas at the origin. When the
 * view's size no longer matches the buffer, the buffer is recreated and the old bitmap is
 * recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class OffscreenView extends ViewLayer {

    public boolean fullscreen;
    private Image buffer;
    private Canvas canvas;
    private Rect bounds;

    public OffscreenView(final boolean fullscreen) {

        this.fullscreen = fullscreen;
        this.bounds = new Rect();

        DisplayState.attach(this);

    }

    private void resizeBuffer(final int width, final int height) {

        if (this.buffer != null) {

            if ((this.buffer.getWidth() == width) && (this.buffer.getHeight() == height)) { return; }

            this.buffer.getBitmap().recycle();

        }

        this.buffer = Image.createBlank(width, height, Bitmap.Config.RGB_565);

    }

    public Graphics getGraphics() {

        if ((this.buffer == null) || (this.buffer.getHeight() != getHeight()) || (this.buffer.getWidth() != getWidth())) {
            resizeBuffer(getWidth(), getHeight());
        }

        return this.buffer.getGraphics();

    }

    public void flush() {

        final SurfaceHolder holder = DisplayState.getSurfaceHolder();

        // With no surface holder, flush returns and the frame is not shown; a null canvas from
        // lockCanvas likewise skips drawing and posting.
        if (holder == null) { return; }

        this.canvas = holder.lockCanvas();

        if (this.canvas != null) {

            // buffer is only created in getGraphics, so that must have run before the first flush.
            this.canvas.drawBitmap(this.buffer.getBitmap(), 0.0F, 0.0F, null);

            holder.unlockCanvasAndPost(this.canvas);

        }

    }

}
