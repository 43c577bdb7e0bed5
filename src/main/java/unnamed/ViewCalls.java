package unnamed;

/**
 * Null-safe helpers that forward events to a {@link ViewLayer}.
 */
public class ViewCalls {

    /**
     * Calls {@link ViewLayer#onKeyDown(int)} when the element is not null.
     */
    public static void keyDown(ViewLayer element, int keyCode) {
        // A null element drops the event silently, so events sent before a view exists are lost.
        if (element != null) {
            element.onKeyDown(keyCode);
        }
    }

    /**
     * Calls {@link ViewLayer#onPaint(int, int)} when the element is not null.
     */
    public static void paint(ViewLayer element, int x, int y) {
        if (element != null) {
            element.onPaint(x, y);
        }
    }

    /**
     * Calls {@link ViewLayer#onHide()} when the element is not null.
     */
    public static void hide(ViewLayer element) {
        if (element != null) {
            element.onHide();
        }
    }

    /**
     * Calls {@link ViewLayer#onKeyUp(int)} when the element is not null.
     */
    public static void keyUp(ViewLayer element, int keyCode) {
        if (element != null) {
            element.onKeyUp(keyCode);
        }
    }

    /**
     * Calls {@link ViewLayer#onPointerUp(int, int)} when the element is not null.
     */
    public static void pointerUp(ViewLayer element, int x, int y) {
        if (element != null) {
            element.onPointerUp(x, y);
        }
    }

    /**
     * Calls {@link ViewLayer#onShow()} when the element is not null.
     */
    public static void show(ViewLayer element) {
        if (element != null) {
            element.onShow();
        }
    }

    /**
     * Calls {@link ViewLayer#onPointerDown(int, int)} when the element is not null.
     */
    public static void pointerDown(ViewLayer element, int x, int y) {
        if (element != null) {
            element.onPointerDown(x, y);
        }
    }

    /**
     * Calls {@link ViewLayer#onPointerDrag(int, int)} when the element is not null.
     */
    public static void pointerDrag(ViewLayer element, int x, int y) {
        if (element != null) {
            element.onPointerDrag(x, y);
        }
    }
}
