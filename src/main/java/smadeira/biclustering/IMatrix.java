package smadeira.biclustering;

import smadeira.ontologizer.GeneSetResult;

/**
 * A matrix of genes (rows) by conditions (columns), either real-valued or discretized.
 * It declares no missing-value marker, since real-valued matrices mark missing cells with a float
 * and discretized ones with a char.
 */
public interface IMatrix extends NodeObjectInterface {

	/**
	 * Tells whether the matrix holds at least one missing cell.
	 * @return true if some cell is missing
	 */
	boolean hasMissingValues();

	/**
	 * Returns the number of genes (rows).
	 * @return the number of genes
	 */
	int getNumberOfGenes();

	/**
	 * Returns the number of conditions (columns).
	 * @return the number of conditions
	 */
	int getNumberOfConditions();

	/**
	 * Returns the gene names, one per row.
	 * @return the gene names
	 */
	String[] getGenesNames();

	/**
	 * Returns the condition names, one per column.
	 * @return the condition names
	 */
	String[] getConditionsNames();

	/**
	 * Returns the Gene Ontology result of the whole matrix.
	 * @return the result, or null until one was set
	 */
	GeneSetResult getGeneOntologyProperties();

	/**
	 * Stores the Gene Ontology result of the whole matrix.
	 * @param geneOntologyProperties the result
	 */
	void setGeneOntologyProperties(GeneSetResult geneOntologyProperties);
}
