/*
 * Starts the game and relays platform events to it. onCreate registers the activity and a
 * focusable SurfaceView with DisplayState, then builds the MIDlet and calls its onStart. The
 * surface callbacks keep DisplayState's holder current. Keys and touches go through ViewCalls to
 * whichever layer setLayer last stored, while volume keys stay with the system. Pause, resume and
 * window focus go to that layer and to the MIDlet.
 */
package com.javaground.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import main.GameMIDlet;
import unnamed.DisplayState;
import unnamed.ViewCalls;
import unnamed.ViewLayer;

/**
 * The launcher activity: hosts the MIDlet on a SurfaceView and hands keys, touches, focus, pause
 * and resume to the current layer.
 */
public class AndroidBridgeActivity extends Activity implements SurfaceHolder.Callback {
	/** The app's headers, as "Name: value" lines. */
	public static final String HEADERS = "/res/raw/headers.txt";
	/**
	 * Filled on the first getHeaders call, under the class lock, and shared by every later caller.
	 */
	private static Map headers;

	/**
	 * Null until setLayer runs; events that arrive before then reach ViewCalls with null.
	 */
	private ViewLayer layer;
	private GameMIDlet midlet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The phone code makes its blocking calls, network ones included, on this thread.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		// The activity and view are registered before the MIDlet is built, so the code it starts
		// can find them in DisplayState.
		DisplayState.setActivity(this);
		SurfaceView view = new SurfaceView(this);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.getHolder().addCallback(this);
		DisplayState.setView(view);
		midlet = new GameMIDlet();
		midlet.onStart();
	}

	/** Makes layer the one that receives the events. */
	public void setLayer(ViewLayer layer) {
		this.layer = layer;
	}

	/** Takes the key focus back to the game's view. */
	public void focusView() {
		DisplayState.getView().requestFocus();
	}

	/** The app's headers, read once. */
	public static synchronized Map getHeaders() {
		if (headers == null) {
			Properties properties = new Properties();
			try {
				InputStream in = AndroidBridgeActivity.class.getResourceAsStream(HEADERS);
				try {
					// Properties.load accepts ':' as a key separator, so "Name: value" lines load
					// as key Name and value "value".
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// A failed read is rethrown unchecked, and headers stays null, so the next call
				// reads the resource again.
				throw new RuntimeException(e);
			}
			headers = properties;
		}
		return headers;
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1 and leaves the stream open for the caller.
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys get the default handling so the system volume still works; every other key
		// is consumed here.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		ViewCalls.keyDown(layer, keyCode);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyUp(keyCode, event);
		}
		ViewCalls.keyUp(layer, keyCode);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are cut to whole pixels. Down, move and up are the only actions forwarded;
		// cancel and extra pointers are consumed with no effect.
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ViewCalls.pointerDown(layer, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			ViewCalls.pointerDrag(layer, x, y);
			break;
		case MotionEvent.ACTION_UP:
			ViewCalls.pointerUp(layer, x, y);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (layer != null) {
			layer.onWindowFocus(hasFocus);
		}
		// The layer hears of the focus change before the MIDlet does.
		midlet.onFocus(hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MIDlet is paused before the layer is hidden.
		midlet.onPause();
		ViewCalls.hide(layer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewCalls.show(layer);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DisplayState.setSurfaceHolder(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The holder is stored again so DisplayState keeps it after a size or format change.
		DisplayState.setSurfaceHolder(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DisplayState.setSurfaceHolder(null);
	}
}
