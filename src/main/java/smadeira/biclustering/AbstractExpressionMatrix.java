package smadeira.biclustering;

import java.util.Arrays;

import smadeira.ontologizer.GeneSetResult;

/**
 * A real-valued gene expression matrix, genes by conditions (time points), with names, organism
 * and a float marker stored in the missing cells.
 */
public abstract class AbstractExpressionMatrix implements IMatrix {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 3120457856620147571L;

	/** Gene names, one per row. */
	protected String[] genesNames;
	/** Condition names, one per column. */
	protected String[] conditionsNames;
	/** Values [gene][condition]; missing cells hold missingValue. */
	protected float[][] geneExpressionMatrix;
	/** The value stored in missing cells. */
	protected float missingValue;
	/** The organism chosen when loading. */
	protected String organism;
	/** The kind of identifiers in the gene names: "Gene ID" or "Probeset ID". */
	protected String geneID;
	/** The data type: "cDNA" or "Oligonucleotide". */
	protected String dataType;
	/** The Gene Ontology result of the whole matrix, null until set. */
	protected GeneSetResult geneOntologyProperties;

	/**
	 * Tells whether some cell holds the missing-value marker.
	 * @return true if some cell is missing
	 */
	public boolean hasMissingValues() {
		for (float[] row : geneExpressionMatrix)
			for (float value : row)
				if (value == missingValue)
					return true;
		return false;
	}

	/**
	 * Returns the value stored in missing cells.
	 * @return the missing-value marker
	 */
	public float getMissingValue() {
		return missingValue;
	}

	/**
	 * Returns the organism chosen when loading.
	 * @return the organism
	 */
	public String getOrganism() {
		return organism;
	}

	/**
	 * Returns the kind of identifiers in the gene names.
	 * @return "Gene ID" or "Probeset ID", as loaded
	 */
	public String getGeneID() {
		return geneID;
	}

	/**
	 * Returns the data type.
	 * @return "cDNA" or "Oligonucleotide"
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * Returns the values, [gene][condition]; missing cells equal getMissingValue().
	 * @return the values
	 */
	public float[][] getGeneExpressionMatrix() {
		return geneExpressionMatrix;
	}

	/**
	 * Returns the gene names.
	 * @return the gene names, one per row
	 */
	public String[] getGenesNames() {
		return genesNames;
	}

	/**
	 * Returns the condition names.
	 * @return the condition names, one per column
	 */
	public String[] getConditionsNames() {
		return conditionsNames;
	}

	/**
	 * Returns the number of genes.
	 * @return the number of rows
	 */
	public int getNumberOfGenes() {
		return geneExpressionMatrix.length;
	}

	/**
	 * Returns the number of conditions.
	 * @return the number of columns
	 */
	public int getNumberOfConditions() {
		return conditionsNames.length;
	}

	/**
	 * Returns the Gene Ontology result of the whole matrix.
	 * @return the result, or null until one was set
	 */
	public GeneSetResult getGeneOntologyProperties() {
		return geneOntologyProperties;
	}

	/**
	 * Stores the Gene Ontology result of the whole matrix.
	 * @param geneOntologyProperties the result
	 */
	public void setGeneOntologyProperties(GeneSetResult geneOntologyProperties) {
		this.geneOntologyProperties = geneOntologyProperties;
	}

	/**
	 * Collects the present (non-missing) values of rows fromRow to toRow-1, sorted ascending.
	 */
	static float[] presentValues(float[][] values, int fromRow, int toRow, float missingValue) {
		int count = 0;
		for (int g = fromRow; g < toRow; g++)
			for (float value : values[g])
				if (value != missingValue)
					count++;
		float[] present = new float[count];
		count = 0;
		for (int g = fromRow; g < toRow; g++)
			for (float value : values[g])
				if (value != missingValue)
					present[count++] = value;
		Arrays.sort(present);
		return present;
	}

	/**
	 * Returns {mean, population standard deviation} of the values (NaN when there are none).
	 */
	static double[] meanAndStd(float[] values) {
		double sum = 0;
		for (float value : values)
			sum += value;
		double mean = sum / values.length;
		double squares = 0;
		for (float value : values)
			squares += (value - mean) * (value - mean);
		return new double[] { mean, Math.sqrt(squares / values.length) };
	}
}
