package unnamed;

import com.javaground.android.AndroidBridgeActivity;

/**
 * Keeps one manager per MidletBase and switches what the activity shows between full-screen layers
 * and show/hide dialogs.
 */
public class ViewManager {

    private static ViewManager instance;

    public static ViewManager getInstance(final MidletBase midletBase) {

        // A call with a different MidletBase discards the old instance and builds a new one, so
        // each caller gets the manager for the context it passes.
        if ((instance != null) && (instance.getContext() != midletBase))
            instance = null;

        if (instance == null) {

            instance = new ViewManager();

            instance.setContext(midletBase);

        }

        return instance;

    }

    private MidletBase context;
    private ViewLayer view;
    private ShowHideView dialog;

    private ViewManager() {

        DisplayState.attach(this);

    }

    public void show(final ViewBase viewBase) {

        // Showing a layer closes any dialog first. The first layer becomes the content view. Later
        // ones hide the current layer and take its place.
        if (viewBase instanceof ViewLayer) {

            if (this.dialog != null) {

                this.dialog.hide();

                this.dialog = null;

            }

            final ViewLayer screen = (ViewLayer) viewBase;

            if (this.view == null) {

                this.view = screen;

                final AndroidBridgeActivity bridgeActivity = DisplayState.getActivity();

                bridgeActivity.setLayer(screen);

                bridgeActivity.setContentView(DisplayState.getView());

            } else {

                this.view.onHide();

                this.view = screen;

                DisplayState.getActivity().setLayer(screen);

                screen.onShow();

            }

        } else {

            // A dialog hides the current layer but keeps it as view; the next layer shown calls
            // onHide on it again before replacing it.
            if (this.view != null) {

                this.view.onHide();

            }

            this.dialog = (ShowHideView) viewBase;

            this.dialog.show();

        }

    }

    private MidletBase getContext() {

        return this.context;

    }

    public void setContext(final MidletBase midletBase) {

        this.context = midletBase;

    }

}
