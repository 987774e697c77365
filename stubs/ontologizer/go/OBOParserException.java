package ontologizer.go;

/**
 * Stand-in for the Ontologizer library, which no registry serves: signals a
 * malformed OBO ontology file. Only the members the project calls.
 */
public class OBOParserException extends Exception {
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an <code>OBOParserException</code> with the given message.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public OBOParserException(String message) {
		super(message);
	}
}
