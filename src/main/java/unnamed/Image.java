/*
 * Wraps an Android Bitmap as a drawable image. Factories build one from a classpath resource under
 * /res/raw, an input stream, encoded bytes or an ARGB int array. Bytes go to BitmapFactory, and to
 * DecodedImage when BitmapFactory cannot decode them. Mutable bitmaps get their own Canvas and
 * Graphics to draw into. A BitmapDrawable is made on first request for Graphics' translucent
 * drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.javaground.android.AndroidBridgeActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents an image.
 */
public class Image {
  private Graphics graphics;
  private Canvas canvas;
  private BitmapDrawable drawable;
  private Bitmap bitmap;

  public Image(Bitmap bitmap) {
    this.bitmap = bitmap;
    // Only a mutable bitmap can back a Canvas. For an immutable one, graphics stays null and
    // getGraphics fails with a NullPointerException.
    if (bitmap.isMutable()) {
      this.canvas = new Canvas(bitmap);
      this.graphics = new Graphics(canvas);
    }
    DisplayState.attach(this);
  }
  
  
  public static Image createBlank(int width, int height, Config config) {
	Bitmap bmp = Bitmap.createBitmap(width, height, config);
    // createBitmap gives a mutable bitmap, so the blank image can be drawn into; it starts white.
    bmp.eraseColor(Color.WHITE);
    return new Image(bmp);
  }


  public static boolean hasTransparency(int[] rgb) {
    boolean result = false;
    // Returns true at the first pixel whose alpha byte is below 0xff; an empty array gives false.
    for (int i = rgb.length - 1; i >= 0; --i) {
      if ((rgb[i] & 0xff000000) != 0xff000000) {
        result = true;
        break;
      }
    }
    return result;
  }

  public static Image createImage(InputStream is) throws IOException {
    byte[] data = AndroidBridgeActivity.readAll(is);
    return createImage(data, 0, data.length);
  }

  public static Image createImage(String name) throws IOException {
    String path;
    // 'a.png' and '/a.png' both become '/res/raw/a.png'; names already under /res/raw are used as
    // given.
    if (!name.startsWith("/res/raw")) {
      StringBuffer sb = new StringBuffer();
      sb.append("/res/raw");
      if (name.startsWith("/") == false) {
        sb.append('/');
      }
      sb.append(name);
      path = sb.toString();
    }
    else {
      path = name;
    }
    InputStream is = Image.class.getResourceAsStream(path);
    if (is == null) {
      throw new IOException("Image.createImage failed, resource not found: " + path);
    }
    try {
      return createImage(is);
    }
    finally {
      // The stream is closed whether decoding succeeds or throws; a failure to close is ignored.
      try {
        is.close();
      }
      catch (IOException e) {
        // ignore
      }
    }
  }

  public static Image createImage(byte[] data, int offset, int length) {
	int dataLength = data.length;
	
    if (offset + length > dataLength) {
      throw new ArrayIndexOutOfBoundsException("Failed to create image, invalid offset/length: " 
    		  + offset + " + "+ length + " > " + dataLength);
    }
    
    // BitmapFactory returns null for data it cannot decode, which leads to the DecodedImage
    // fallback.
    Bitmap bmp = BitmapFactory.decodeByteArray(data, offset, length);
    Image image;
    if (bmp != null) {
      image = new Image(bmp);
    }
    else if (DecodedImage.canDecode(data, offset, length)) {
      DecodedImage dimage = new DecodedImage(data, offset, length);
      image = dimage.toImage();
    }
    else {
      throw new IllegalArgumentException("Failed to decode image!");
    }
    return image;
  }

  public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
    if (processAlpha) {
      // Transparency is kept only when some pixel actually has it; otherwise the 16-bit RGB_565
      // format is used.
      processAlpha = hasTransparency(rgb);
    }
    Bitmap bitmap;
	try {
      bitmap = Bitmap.createBitmap(rgb, width, height, processAlpha ? Config.ARGB_8888 : Config.RGB_565);
	}
	catch (Throwable e) {
      // Logs the array length and the requested size, then passes the failure on.
      System.out.println("Exception in createRGBImage: " + (rgb == null ? (Object) rgb 
    		  : (Object) (rgb.length + " " + width  + " " + height)));
      e.printStackTrace();
      throw e;
	}
    return new Image(bitmap);
  }

  public BitmapDrawable getDrawable() {
    if (drawable == null) {
      drawable = new BitmapDrawable(bitmap);
      drawable.setDither(false);
      drawable.setAntiAlias(false);
      drawable.setFilterBitmap(false);
    }
    return drawable;
  }

  public Graphics getGraphics() {
    // Each call resets the clip, colour, font, origin and matrix through setCanvas.
    graphics.setCanvas(canvas);
    return graphics;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public int getHeight() {
    return bitmap.getHeight();
  }

  public int getWidth() {
    return bitmap.getWidth();
  }
}
