package ontologizer.association;

import java.util.ArrayList;

import ontologizer.go.TermID;

/**
 * Stand-in for the Ontologizer library, which no registry serves: the GO terms
 * a gene association file annotates directly to one gene. Only the members the
 * project calls.
 */
public class Gene2Associations {
	/** The directly annotated terms, each once. */
	private ArrayList<TermID> associations = new ArrayList<TermID>();

	/**
	 * @return the directly annotated terms, each once; the list is the one
	 *         held, so adding to it adds an association.
	 */
	public ArrayList<TermID> getAssociations() {
		return associations;
	}
}
