package unnamed;

/**
 * A sound played through start, stop and close; subclasses do the work in the on* hooks and
 * report their state through getState (400 while playing, 0 once released).
 */
public abstract class StatefulTask {

	private static final int STARTED = 400;

	private final String name;

	/** Plays of the sound per start; -1 loops until stop. */
	protected int loopCount = 1;

	/** Plays left including the current one, -1 for endless. */
	private int playsLeft;

	private boolean closed;

	/**
	 * The priority is taken for the callers' sake: all tasks play at once, so it is not kept.
	 */
	public StatefulTask(String name, int priority) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract int getState();

	/** Starts the output. */
	protected abstract void onStart() throws Exception;

	/** Brings the output in line after a stop: silences it. */
	protected abstract void onUpdate() throws Exception;

	/** Told first when the task is stopped. */
	protected abstract void onStop() throws Exception;

	/** Frees the output for good. */
	protected abstract void onClose() throws Exception;

	public void setLoopCount(int loopCount) {
		applyLoopCount(loopCount);
	}

	/**
	 * Keeps the loop count for the next start: -1 loops until stop, n > 0 plays n times. 0 and
	 * other negatives are refused.
	 */
	protected void applyLoopCount(int loopCount) {
		if (loopCount == 0 || loopCount < -1) {
			throw new IllegalArgumentException(name + ": loop count " + loopCount);
		}
		this.loopCount = loopCount;
	}

	/**
	 * Plays the sound from its start, loopCount times. Does nothing while it plays already.
	 * Failures are printed; a closed task throws IllegalStateException.
	 */
	public synchronized void start() {
		try {
			startNow();
		} catch (ProcessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the sound; start plays it again from its start. Does nothing once closed.
	 */
	public synchronized void stop() {
		try {
			stopNow();
		} catch (ProcessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the sound for good; later calls do nothing, and start throws.
	 */
	public synchronized void close() {
		if (!closed) {
			closed = true;
			playsLeft = 0;
			try {
				onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyAll();
		}
	}

	/**
	 * Plays the sound and lets it run at most maxTime ms: it is stopped once maxTime has passed,
	 * or earlier when it ended.
	 */
	protected synchronized void execute(long maxTime) throws ProcessException {
		startNow();
		final long end = System.currentTimeMillis() + maxTime;
		try {
			for (long left = maxTime; left > 0 && getState() == STARTED; left = end - System.currentTimeMillis()) {
				wait(left);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		stopNow();
	}

	/**
	 * Plays the sound for at most maxTime ms as execute does, and returns maxTime.
	 */
	public long runFor(long maxTime) throws ProcessException {
		execute(maxTime);
		return maxTime;
	}

	/**
	 * Takes the media layer's events: "endOfMedia" starts the next play while some are left,
	 * "error" prints its message and ends the plays. Both wake execute.
	 */
	public synchronized void sendEvent(String event, Object data) {
		if ("endOfMedia".equals(event)) {
			if (playsLeft > 0) {
				playsLeft--;
			}
			if (playsLeft != 0 && !closed) {
				try {
					onStart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ("error".equals(event)) {
			playsLeft = 0;
			System.err.println(name + ": " + data);
		}
		notifyAll();
	}

	private void startNow() throws ProcessException {
		if (closed) {
			throw new IllegalStateException(name + " is closed");
		}
		if (getState() != STARTED) {
			playsLeft = loopCount;
			try {
				onStart();
			} catch (Exception e) {
				throw new ProcessException(name + ": start failed", e);
			}
		}
	}

	private void stopNow() throws ProcessException {
		if (!closed) {
			playsLeft = 0;
			try {
				onStop();
				onUpdate();
			} catch (Exception e) {
				throw new ProcessException(name + ": stop failed", e);
			}
			notifyAll();
		}
	}
}
