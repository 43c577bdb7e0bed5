package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.javaground.android.AndroidBridgeActivity;

import java.util.Map;

/**
 * Base class for the MIDlet: reads manifest headers and forwards requests
 * to the current Android activity.
 */
public abstract class MidletBase {

    /** Cached manifest headers keyed by attribute name. */
    private Map headers;

    /**
     * The header map is loaded from the bridge activity during construction. A later setHeaders
     * replaces it.
     */
    public MidletBase() {
        DisplayState.attach(this);
        MediaCache.setup(
                getHeader("MIDlet-Name"),
                getHeader("MIDlet-Version"));
    }

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onFocus(boolean hasFocus);

    /**
     * Finishes the current Android activity, if there is one.
     */
    public final void exit() {
        Activity activity = DisplayState.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sets the MIDlet manifest headers.
     *
     * @param headers map of manifest attributes; may be {@code null}
     */
    public final void setHeaders(Map headers) {
        this.headers = headers;
    }

    /**
     * Retrieves a manifest header value, loading the headers from the
     * bridge activity when none are set.
     *
     * @param key attribute name, must not be {@code null}
     * @return associated value or {@code null} if not present
     */
    public final String getHeader(String key) {
        // A null key fails here with a clear message instead of depending on the map.
        if (key == null) {
            throw new NullPointerException("The key must not be null");
        }
        // Loaded once; later calls reuse the cached map.
        if (headers == null) {
            headers = AndroidBridgeActivity.getHeaders();
        }
        return (String) headers.get(key);
    }

    /**
     * Opens the supplied URL with a view intent.
     *
     * @param url address to launch
     * @return always {@code false}
     */
    public final boolean openUrl(String url) {
        Activity activity = DisplayState.getActivity();
        // Without an activity nothing is launched.
        if (activity != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
        return false;
    }
}
