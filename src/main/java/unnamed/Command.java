package unnamed;

/**
 * A player operation run on request. onSeekDone is called when the player reports a finished
 * seek.
 */
public abstract class Command {

	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public abstract void execute();

	public abstract void onSeekDone();

	@Override
	public String toString() {
		return name;
	}
}
