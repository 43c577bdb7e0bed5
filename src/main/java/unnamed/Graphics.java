/*
 * Adapts an Android Canvas and Paint to integer drawing calls that take anchor bits and eight
 * image transform codes. The anchor moves a position first. Images then pass through an optional
 * transform matrix that is undone after each draw. The clip is kept as one saved canvas layer that
 * replaceClip swaps. translate moves the canvas and also tracks the offset in originX and originY,
 * so clip rectangles can be turned into device coordinates. The static scratch regions, rects and
 * matrices are shared by every instance and overwritten on each call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;

public class Graphics {
  public static final PathEffect noEffect = null;
  /**
   * Dashes of 2 pixels separated by 2-pixel gaps.
   */
  public static final PathEffect dashEffect = new DashPathEffect(new float[] {2f, 2f}, 0f);
  private static final Region clipRegion = new Region();
  private static final RectF roundRect = new RectF();
  private static final Rect tmpRect = new Rect();
  private static final Rect dstRect = new Rect();
  private static final Path path = new Path();
  private static final Matrix savedMatrix = new Matrix();
  private static final Matrix[] flipMatrices = buildFlipMatrices();
  private static char[] charBuffer = new char[256];
  private static final Matrix tmpMatrix = new Matrix();
  private static final Matrix clipMatrix = new Matrix();
  private static final PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
  
  private Canvas canvas;
  private boolean scaled;
  private boolean rotated;
  private boolean translated;
  private float scaleX;
  private float scaleY;
  private float rotation;
  private float translateX;
  private float translateY;
  private Paint paint;
  public int originX;
  public int originY;
  private int savedFlags = 0;
  /**
   * Save count returned by the last replaceClip, or -1 before the first clip; restoring to it
   * removes the previous clip.
   */
  private int clipSave = -1;
  public int anchorMode = 0;
  private Font font;
  
  /**
   * Smoothing is turned off so bitmaps and shapes keep hard pixel edges. canvas must not be null,
   * since reset reads its size.
   */
  public Graphics(Canvas canvas) {
    this.paint = new Paint();
    paint.setAntiAlias(false);
    paint.setDither(false);
    paint.setFilterBitmap(false);
    setCanvas(canvas);
    DisplayState.attach(this);
  }
  
  // anchor bits: 1 = horizontal centre, 4 = left, 8 = right
  private static void applyTextAlign(Paint paint, int anchor) {
	// No anchor or the left bit wins, then right, then centre. An anchor with only vertical bits
	// keeps the paint's current alignment.
	if (anchor == 0 || (anchor & 4) != 0) {
	  paint.setTextAlign(Align.LEFT);
	}
	else if((anchor & 8) != 0) {
	  paint.setTextAlign(Align.RIGHT);
	}
	else if((anchor & 1) != 0) {
	  paint.setTextAlign(Align.CENTER);
	}
  }
  
  public static int getAnchorOffsetX(int anchor, int w) {
	// Right is tested before centre, so width 30 gives -30 for anchor 8 or 9 and -15 for anchor 1.
	// The shift rounds down, so width 31 centred gives -16.
	return (anchor != 0) ? ((anchor & 8) != 0 ? -w : ((anchor & 1) != 0 ? -w >> 1 : 0)) : 0;
  }
  
  // anchor bits: 2 = vertical centre, 32 = bottom, 64 = baseline
  public static int getAnchorOffsetY(int anchor, int h) {
	// Baseline is treated like vertical centre and offsets by half the height; bottom offsets by
	// the whole height.
	return (anchor != 0) ? ((anchor & 32) != 0 ? -h : ((anchor & (2 | 64)) != 0 ? -h >> 1 : 0)) : 0;
  }
  
  public void setCanvas(Canvas canvas) {
    this.canvas = canvas;
    reset();
  }
  
  public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
    Paint paint = font.getPaint();
    // Text is filled; only the text alignment is restored afterwards.
    paint.setStyle(Style.FILL);
    Align savedAlign = paint.getTextAlign();
    applyTextAlign(paint, anchor);
    // Canvas.drawText takes y as the text baseline, so the font's baseline value is added after
    // the anchor offset.
    y += getAnchorOffsetY(anchor, font.getHeight());
    y += font.getBaseline();
    canvas.drawText(data, offset, length, x, y, paint);
    paint.setTextAlign(savedAlign);
  }
  
  public void drawImage(Image image, int x, int y, int anchor) {
    drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, anchor);
  }
  
  /**
   * Returns true when it has saved the canvas matrix into savedMatrix and changed it; the caller
   * must then set savedMatrix back. Rotation and scale are applied about the point translateX,
   * translateY.
   */
  private boolean beginTransform(int transform, int x, int y, int width, int height) {
	boolean matrixSaved;
	boolean transformed = transform != 0;
	boolean r = rotated;
	
	if (r || transformed) {
	  canvas.getMatrix(savedMatrix);
	  if (r) {
		if (translated) {
		  canvas.translate(translateX, translateY);
		}
		
		if (rotation != 0f) {
		  canvas.rotate(rotation);
		}
		
		if (scaled) {
		  canvas.scale(scaleX, scaleY);
		}
		
		if (translated) {
		  canvas.translate(-translateX, -translateY);
		}
	  }
	  
	  // apply transformation
	  if (transformed) {
		Matrix matrix = getTransformMatrix(transform, x, y, width, height);
	    canvas.concat(matrix);
	  }
	  matrixSaved = true;
	}
	else {
	  matrixSaved = false;
	}
	return matrixSaved;
  }

  public static Matrix getTransformMatrix(int transform, int x, int y, int width, int height) {
    // Returns the shared tmpMatrix, which the next call overwrites. transform & 7 keeps the table
    // index in range, while applyTransform throws for any code outside 0 to 7.
    Matrix matrix = tmpMatrix;
    matrix.set(flipMatrices[transform & 7]);
    applyTransform(transform, matrix, x, y, width, height);
    return matrix;
  }
  
  public static void applyTransform(int transform, Matrix matrix, int x, int y, int width, int height) {
    float px;
    float py;
    switch (transform) {
      case 0: // none
        px = 0f;
        py = 0f;
        break;
      case 2: // mirror
        px = (x << 1) + width;
        py = 0f;
        break;
      case 6: // rotate 270
        px = x - y;
        py = x + y + width;
        break;
      case 5: // rotate 90
        px = x + y + height;
        py = y - x;
        break;
      case 3: // rotate 180
        px = (x << 1) + width;
        py = (y << 1) + height;
        break;
      case 4: // mirror, rotate 270
        px = x - y;
        py = y - x;
        break;
      case 7: // mirror, rotate 90
        px = x + y + height;
        py = x + y + width;
        break;
      case 1: // vertical flip
        px = 0f;
        py = (y << 1) + height;
        break;
      default:
        throw new IllegalArgumentException("Invalid transformation: " + transform);
    }
    // The post-translation moves the flipped or rotated image back over its destination. For
    // mirror, scale(-1, 1) maps x..x+w to -x-w..-x, and adding 2x + w returns it to x..x+w.
    matrix.postTranslate(px, py);
  }
  
  public void drawRegion(Image image, int sourceX, int sourceY, int width, int height, int transform, int x, int y, int anchor) {
	// Fully opaque draws use drawBitmap with equal-sized source and destination rectangles. Any
	// other alpha goes through the image's BitmapDrawable under a temporary clip.
	int alpha = this.getAlpha();
	boolean applyAlpha = alpha != 255;
    if (applyAlpha) {
      // The current clip is captured first and shifted by the origin into device coordinates, so
      // it can be put back after the temporary clip to the destination.
      canvas.getClipBounds(tmpRect);
      clipRegion.set(
    		  tmpRect.left + originX,
    		  tmpRect.top + originY,
    		  tmpRect.right + originX,
    		  tmpRect.bottom + originY);
    }
    
    x += getAnchorOffsetX(anchor, width);
    y += getAnchorOffsetY(anchor, height);
    
    boolean matrixSaved = beginTransform(transform, x, y, width, height);
    
    if (!applyAlpha) {
    	dstRect.set(x, y, x + width, y + height);
    	tmpRect.set(sourceX, sourceY, sourceX + width, sourceY + height);
    	canvas.drawBitmap(
    			image.getBitmap(),
    			tmpRect,
    			dstRect,
    			paint);
    }
    else {
	    // clip to destination
	    canvas.clipRect(x, y, x + width, y + height);
	    
	    // adjust destination rect
	    x -= sourceX;
	    y -= sourceY;
	    // The whole image is drawn shifted so that source pixel (sourceX, sourceY) lands at (x,
	    // y). sourceX 16 and x 100 put the image's left edge at 84, and the clip hides the rest.
	    sourceX = x;
	    sourceY = y;
	    
	    // draw
	    BitmapDrawable drawable = image.getDrawable();
	    drawable.setAlpha(alpha);
	    drawable.setBounds(sourceX, sourceY, image.getWidth() + sourceX, image.getHeight() + sourceY);
	    drawable.draw(canvas);
    }
    
    // restore matrix
    if (matrixSaved) {
      // The matrix is restored before the clip because replaceClip re-applies whatever matrix is
      // current.
      canvas.setMatrix(savedMatrix);
    }
    
    if (applyAlpha) {
      replaceClip(clipRegion);
    }
  }
  
  public void fillRect(int x, int y, int w, int h) {
    if (canvas != null) {
      paint.setStyle(Style.FILL);
      canvas.drawRect(x, y, x + w, y + h, paint);
    }
  }
  
  public void fillRoundRect(int x, int y, int w, int h, int radiusX, int radiusY) {
    if (canvas != null) {
      paint.setStyle(Style.FILL);
      roundRect.set(x, y, x + w, y + h);
      canvas.drawRoundRect(roundRect, radiusX, radiusY, paint);
    }
  }
  
  public int getAlpha() {
    return paint.getAlpha();
  }
  
  public int getClipHeight() {
    int result;
    if (canvas != null) {
      canvas.getClipBounds(tmpRect);
      result = tmpRect.height();
    }
    else  {
      result = 0;
    }
    return result;
  }
  
  public int getClipY() {
    int result;
    if (canvas != null) {
      canvas.getClipBounds(tmpRect);
      result = tmpRect.top;
    }
    else {
      result = 0;
    }
    return result;
  }
  
  public int getColor() {
    return (canvas != null) ? paint.getColor() & 0xffffff : 0;
  }
  
  public Font getFont() {
    return font;
  }

  public void setAlpha(int value) {
    paint.setAlpha(value);
  }
  
  public void setClip(int x, int y, int w, int h) {
    if (canvas != null) {
      // Coordinates are relative to the translated origin; adding the origin gives the device
      // coordinates replaceClip expects.
      x += originX;
      y += originY;
      clipRegion.set(x, y, x + w, y + h);
      replaceClip(clipRegion);
    }
  }

  public void setColor(int color) {
    if (canvas != null) {
      // Forces full opacity, so any alpha set earlier with setAlpha is lost; setAlpha must come
      // after setColor. The font's paint gets the same colour.
      color |= 0xff000000;
      paint.setColor(color);
      font.getPaint().setColor(color);
    }
  }
  
  public void setColor(int red, int green, int blue) {
    if (canvas != null) {
      // Each component is 0 to 255: 255, 128, 0 gives 0xFF8000.
      setColor((red << 16) + (green << 8) + blue);
    }
  }
  
  public void setFont(Font font) {
    if (canvas != null) {
      if (font == null) {
        this.font = Font.getDefaultFont();
      }
      else {
        this.font = font;
      }
      // The font's paint takes the current colour so that text matches fills drawn next.
      this.font.getPaint().setColor(paint.getColor());
    }
  }
  
  private void reset() {
    // Resets to a clip over the whole canvas, the default font, opaque black, no dash, zero origin
    // and the identity matrix; this runs on every setCanvas.
    clipRegion.set(0, 0, canvas.getWidth(), canvas.getHeight());
    replaceClip(clipRegion);
    font = Font.getDefaultFont();
    paint.setColor(0xff000000);
    paint.setPathEffect(noEffect);
    originX = 0;
    originY = 0;
    savedMatrix.reset();
    canvas.setMatrix(savedMatrix);
  }
  
  public void translate(int x, int y) {
    if (canvas != null) {
      originX += x;
      originY += y;
      canvas.translate(x, y);
    }
  }
  
  /**
   * Canvas.clipRegion no longer clips on current Android, so a replaced clip is a saved canvas
   * state clipped to the region's bounds, which are in device coordinates; the matrix carries over.
   */
  private void replaceClip(Region region) {
    canvas.getMatrix(clipMatrix);
    // Restoring to the earlier save drops the previous clip, so clips replace each other rather
    // than intersect. It also undoes any later matrix change, which is why the matrix is read
    // before and set again after.
    if (clipSave >= 0 && canvas.getSaveCount() > clipSave) {
      canvas.restoreToCount(clipSave);
    }
    clipSave = canvas.save();
    canvas.setMatrix(null);
    canvas.clipRect(region.getBounds());
    canvas.setMatrix(clipMatrix);
  }

  private static Matrix[] buildFlipMatrices() {
    Matrix[] flips = new Matrix[8];
    // Index i holds the base matrix for transform code i; index 0 stays the identity.
    for (int i = 0; i < flips.length; ++i) {
      Matrix matrix = new Matrix();
      flips[i] = matrix;
      switch (i) {
        case 1:
          matrix.setScale(1f, -1f);
          break;
        case 2:
          matrix.setScale(-1f, 1f);
          break;
        case 3:
          matrix.setRotate(180f);
          break;
        case 4:
          matrix.setScale(-1f, 1f);
          matrix.postRotate(270f);
          break;
        case 5:
          matrix.setRotate(90f);
          break;
        case 6:
          matrix.setRotate(270f);
          break;
        case 7:
          matrix.setScale(-1f, 1f);
          matrix.postRotate(90f);
          break;
      }
    }
    return flips;
  }
}
