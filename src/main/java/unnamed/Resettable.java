package unnamed;

/**
 * Holds state that can be dropped and rebuilt on demand.
 */
public abstract class Resettable {
	public abstract void reset();
}
