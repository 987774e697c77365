package nordelio.utils;

/**
 * Signals that a node object is not of the type an operation expects.
 */
public class InvalidNodeObjectTypeException extends Exception {
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an <code>InvalidNodeObjectTypeException</code> with the given message.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public InvalidNodeObjectTypeException(String message) {
		super(message);
	}
}
