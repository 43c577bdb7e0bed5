package unnamed;

import android.util.AndroidRuntimeException;
import android.view.View;

public abstract class ViewLayer extends ViewBase {

    private static boolean active = false;
	
    /**
     * Callbacks default to no-ops, so subclasses override only what they handle.
     */
    public void onShow() {
    	
    }
    
    public void onHide() {
    	
    }
    
    public void onKeyDown(int keyCode) {
    	
    }
    
    public void onKeyUp(int keyCode) {
    	
    }
    
    /**
     * When focus is regained, calls {@code focusView()} on the current activity.
     *
     * @param hasFocus {@code true} when the window regained focus, {@code false} otherwise.
     */
    public void onWindowFocus(boolean hasFocus) {
        if (hasFocus) {
            try {
                // An AndroidRuntimeException here is swallowed, so regaining focus does not fail
                // on it.
                DisplayState.getActivity().focusView();
            } catch (AndroidRuntimeException ex) {
                // ignored
            }
        }
    }
    
    public void onPointerDown(int x, int y) {
    	
    }
    
    /**
     * Size comes from the shared view, so every layer reports the same size.
     */
    public int getHeight() {
        return DisplayState.getView().getHeight();
    }
    
    public int getWidth() {
        return DisplayState.getView().getWidth();
    }
    
    public void onPointerUp(int x, int y) {
    	
    }
    
    public void onPointerDrag(int x, int y) {
    	
    }
    
    /**
     * @return {@code true} when the underlying View is shown and has a non-zero size.
     */
    public boolean isShown() {
        View view = DisplayState.getView();
        // A zero-size view counts as hidden, as it does before its first layout.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
    
    public void onPaint(int x, int y) {
    	
    }
}
