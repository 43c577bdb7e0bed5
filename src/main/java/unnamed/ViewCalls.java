package unnamed;

/**
 * Null-safe helpers that forward events to a {@link ViewLayer}.
 */
public class ViewCalls {

    /**
     * Calls {@link ViewLayer#onKeyDown(int)} when the element is not null.
     */
    public static void showInt(ViewLayer element, int index) {
        // A null element drops the event silently, so events sent before a view exists are lost.
        if (element != null) {
            element.onKeyDown(index);
        }
    }

    /**
     * Calls {@link ViewLayer#onPaint(int, int)} when the element is not null.
     */
    public static void showPair(ViewLayer element, int key, int angle) {
        // Forwards a paint call despite the method name.
        if (element != null) {
            element.onPaint(key, angle);
        }
    }

    /**
     * Calls {@link ViewLayer#onHide()} when the element is not null.
     */
    public static void hideView(ViewLayer element) {
        if (element != null) {
            element.onHide();
        }
    }

    /**
     * Calls {@link ViewLayer#onKeyUp(int)} when the element is not null.
     */
    public static void setIndex(ViewLayer element, int index) {
        if (element != null) {
            element.onKeyUp(index);
        }
    }

    /**
     * Calls {@link ViewLayer#onPointerUp(int, int)} when the element is not null.
     */
    public static void setPosition(ViewLayer element, int x, int y) {
        if (element != null) {
            element.onPointerUp(x, y);
        }
    }

    /**
     * Calls {@link ViewLayer#onShow()} when the element is not null.
     */
    public static void onEnter(ViewLayer element) {
        if (element != null) {
            element.onShow();
        }
    }

    /**
     * Calls {@link ViewLayer#onPointerDown(int, int)} when the element is not null.
     */
    public static void setSize(ViewLayer element, int x, int y) {
        // Forwards a pointer press, not a resize.
        if (element != null) {
            element.onPointerDown(x, y);
        }
    }

    /**
     * Calls {@link ViewLayer#onPointerDrag(int, int)} when the element is not null.
     */
    public static void setBounds(ViewLayer element, int x, int y) {
        // Forwards a pointer drag, not a bounds change.
        if (element != null) {
            element.onPointerDrag(x, y);
        }
    }
}
