/*
 * Runs an AudioPlayer as a StatefulTask, built from either a resource id or a file path. The
 * task's state is read from the player; onStart starts it (looping when loopCount is -1), onUpdate
 * stops it, and onClose closes it and may delete the file.
 */
package unnamed;

import java.io.File;

public class FileRecordingTask extends StatefulTask {

	private final String path;
	private final boolean deleteOnClose;

	private final Channel player;

	public FileRecordingTask(int resourceId, String name, int priority) {
		super(name, priority);
		path = null;
		deleteOnClose = false;
		player = new AudioPlayer(this,  name, resourceId);
	}

	@Override
	public void setLoopCount(int loopCount)
	{
		applyLoopCount(loopCount);
		this.loopCount = loopCount;
	}
	
	public FileRecordingTask(String path, String name, int priority, boolean deleteOnClose) {
		super(name, priority);
		this.path = path;
		this.deleteOnClose = deleteOnClose;
		player = new AudioPlayer(this,  name, path);
	}

	@Override
	public void onClose() throws Exception {
		boolean closed = false;
		// The file is deleted only after player is closed in a non-zero state with deleteOnClose
		// set, never by the path-less constructor.
		if (getState() != 0) {
			player.close();
			closed = true;
		}
		if (closed && deleteOnClose) {
			new File(path).delete();
		}
	}

	@Override
	public void onStop() throws Exception {
		
	}

	@Override
	public void onUpdate() throws Exception {
		player.stop();
	}

	@Override
	public int getState() {
		return (player != null) ? player.getState() : 100;
	}

	@Override
	public void onStart() throws Exception {
		// Start is skipped while the player reports 400, the value PlayerState.Started maps to.
		if (getState() != 400) {
			player.start(loopCount == -1);
		}		
	}

	@Override
	public long runFor(long maxTime) throws ProcessException {
		try {
			execute(maxTime);
		} catch (Throwable e) {
			e.printStackTrace();
			// Any Throwable, errors included, is printed and makes the call return 0 instead of
			// maxTime.
			maxTime = 0;
		}

		return maxTime;
	}
}
