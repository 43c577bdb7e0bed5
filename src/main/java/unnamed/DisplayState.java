/*
 * Static holders for the activity, view and surface holder, shared by the whole program rather
 * than per instance. The surface holder and mode are volatile with synchronized setters, so
 * another thread reads the latest value.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.View;

import com.javaground.android.AndroidBridgeActivity;

/**
 * Holds the activity, surface holder and view shared by the display code.
 */
public class DisplayState {
  private static AndroidBridgeActivity activity;
  private static volatile SurfaceHolder surfaceHolder;
  private static volatile int mode;
  private static View view;

  /**
   * Sets the currently associated surface holder.
   */
  public static synchronized void setSurfaceHolder(SurfaceHolder surfaceHolder) {
    DisplayState.surfaceHolder = surfaceHolder;
  }
  
  public static void setActivity(AndroidBridgeActivity activity) {
     DisplayState.activity = activity;
  }
  
  /**
   * Does nothing; the Graphics and Image constructors call it with each new instance.
   */
  public static void attach(Object obj) {
    
  }
  
  public static synchronized void setMode(int mode) {
    DisplayState.mode = mode;
  }
  
  public static AndroidBridgeActivity getActivity() {
    return activity;
  }
  
  public synchronized static SurfaceHolder getSurfaceHolder() {
    return surfaceHolder;
  }
  
  public static void clear() {
    
  }

public static View getView() {
	return view;
}

public static void setView(View view) {
	DisplayState.view = view;
}
}
