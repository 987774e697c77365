package smadeira.biclustering;

import smadeira.ontologizer.GOFrontEnd;
import smadeira.ontologizer.GeneSetResult;

/**
 * A bicluster: a set of genes (rows) and a set of contiguous time points (columns) of a matrix,
 * with the real values of those cells. It is found by a {@link Biclustering}, its source group.
 */
public class Bicluster implements NodeObjectInterface {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -5390211488520477019L;

	/** Identifier, unique in the source group and kept by post-processing. */
	private int id;
	/** The group that found this bicluster. */
	private Biclustering biclusterSource;
	/** Rows of the genes in the source matrix. */
	private int[] rowsIndexes;
	/** Time-point indexes in the real-valued matrix. */
	private int[] columnsIndexes;
	/** Gene names, one per row of the bicluster. */
	private String[] genesNames;
	/** Time-point names, one per column of the bicluster. */
	private String[] conditionsNames;
	/** Real values [gene][condition]. */
	private float[][] biclusterExpressionMatrix;

	/**
	 * Creates a bicluster; the names are read from the source group's matrices.
	 * @param id - the identifier, unique in the group
	 * @param biclusterSource - the group that found it
	 * @param rowsIndexes - rows of its genes in the source matrix
	 * @param columnsIndexes - its time-point indexes in the real-valued matrix
	 * @param biclusterExpressionMatrix - its real values [gene][condition]
	 */
	Bicluster(int id, Biclustering biclusterSource, int[] rowsIndexes, int[] columnsIndexes,
			float[][] biclusterExpressionMatrix) {
		this.id = id;
		this.biclusterSource = biclusterSource;
		this.rowsIndexes = rowsIndexes;
		this.columnsIndexes = columnsIndexes;
		this.biclusterExpressionMatrix = biclusterExpressionMatrix;
		String[] allGenes = biclusterSource.getMatrix().getGenesNames();
		genesNames = new String[rowsIndexes.length];
		for (int i = 0; i < rowsIndexes.length; i++)
			genesNames[i] = allGenes[rowsIndexes[i]];
		String[] allConditions = biclusterSource.getRealValuedMatrix().getConditionsNames();
		conditionsNames = new String[columnsIndexes.length];
		for (int j = 0; j < columnsIndexes.length; j++)
			conditionsNames[j] = allConditions[columnsIndexes[j]];
	}

	/**
	 * Reads real values of the source group's real-valued matrix: for each gene, the given
	 * number of time points from its own first time point.
	 * @param source - the group
	 * @param rowsIndexes - the genes' rows
	 * @param firstColumns - the first time point of each gene
	 * @param numberOfColumns - the number of time points
	 * @return the values [gene][condition]
	 */
	static float[][] readValues(Biclustering source, int[] rowsIndexes, int[] firstColumns, int numberOfColumns) {
		float[][] all = source.getRealValuedMatrix().getGeneExpressionMatrix();
		float[][] values = new float[rowsIndexes.length][numberOfColumns];
		for (int i = 0; i < rowsIndexes.length; i++)
			System.arraycopy(all[rowsIndexes[i]], firstColumns[i], values[i], 0, numberOfColumns);
		return values;
	}

	/**
	 * Returns the consecutive indexes first, first+1, ..., first+length-1.
	 * @param first - the first index
	 * @param length - the number of indexes
	 * @return the indexes
	 */
	static int[] range(int first, int length) {
		int[] indexes = new int[length];
		for (int j = 0; j < length; j++)
			indexes[j] = first + j;
		return indexes;
	}

	/**
	 * Computes the Gene Ontology enrichment of this bicluster's genes.
	 * @param go - the front end holding the population and the annotations
	 * @param onlyTermsWithSeveralGenes - passed on to {@link GeneSetResult}
	 * @return the enrichment result
	 */
	public GeneSetResult computeGeneOntologyTerms(GOFrontEnd go, boolean onlyTermsWithSeveralGenes) {
		return new GeneSetResult(go, getGenesNames(), onlyTermsWithSeveralGenes);
	}

	/**
	 * Returns the identifier, unique in the source group.
	 * @return the identifier
	 */
	public int getID() {
		return id;
	}

	/**
	 * Returns the number of genes.
	 * @return the number of rows
	 */
	public int getNumberOfGenes() {
		return rowsIndexes.length;
	}

	/**
	 * Returns the number of time points.
	 * @return the number of columns
	 */
	public int getNumberOfConditions() {
		return columnsIndexes.length;
	}

	/**
	 * Returns the names of the genes, in row order.
	 * @return the gene names
	 */
	public String[] getGenesNames() {
		return genesNames;
	}

	/**
	 * Returns the names of the time points, in column order.
	 * @return the condition names
	 */
	public String[] getConditionsNames() {
		return conditionsNames;
	}

	/**
	 * Returns the real values, [gene][condition]; missing cells hold the real-valued matrix's
	 * missing-value marker.
	 * @return the values
	 */
	public float[][] getBiclusterExpressionMatrix() {
		return biclusterExpressionMatrix;
	}

	/**
	 * Returns the group that found this bicluster.
	 * @return the source group
	 */
	public Biclustering getBiclusterSource() {
		return biclusterSource;
	}

	/**
	 * Returns the rows of the genes in the source matrix.
	 * @return the row indexes
	 */
	public int[] getRowsIndexes() {
		return rowsIndexes;
	}

	/**
	 * Returns the time-point indexes in the real-valued matrix, one per condition.
	 * @return the column indexes
	 */
	public int[] getColumnsIndexes() {
		return columnsIndexes;
	}
}
