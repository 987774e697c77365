package ontologizer.go;

/**
 * Stand-in for the Ontologizer library, which no registry serves: the numeric
 * id of a Gene Ontology term. Only the members the project calls.
 */
public class TermID {
	/** The numeric part of the id, e.g. 8150 for GO:0008150. */
	public int id;

	/**
	 * Constructs a <code>TermID</code> with the given number.
	 * 
	 * @param id
	 *            the numeric part of the id.
	 */
	public TermID(int id) {
		this.id = id;
	}

	/**
	 * @return the id as <code>GO:</code> followed by seven digits.
	 */
	public String toString() {
		return String.format("GO:%07d", id);
	}
}
