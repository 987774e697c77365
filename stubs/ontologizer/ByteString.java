package ontologizer;

/**
 * Stand-in for the Ontologizer library, which no registry serves: a gene name
 * used as a lookup key. Only the members the project calls.
 */
public class ByteString {
	/** The wrapped text. */
	private final String text;

	/**
	 * Constructs a <code>ByteString</code> holding the given text.
	 * 
	 * @param text
	 *            the text.
	 */
	public ByteString(String text) {
		this.text = text;
	}

	/**
	 * @return true if the other object is a <code>ByteString</code> with the
	 *         same text.
	 */
	public boolean equals(Object other) {
		return other instanceof ByteString && text.equals(((ByteString) other).text);
	}

	/**
	 * @return the hash code of the text.
	 */
	public int hashCode() {
		return text.hashCode();
	}

	/**
	 * @return the text.
	 */
	public String toString() {
		return text;
	}
}
