package unnamed;

/**
 * Thrown when a task cannot do what it was asked; the cause is the failure underneath.
 */
public class ProcessException extends Exception {

	public ProcessException(String message, Throwable cause) {
		super(message, cause);
	}
}
