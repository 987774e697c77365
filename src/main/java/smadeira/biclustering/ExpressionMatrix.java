package smadeira.biclustering;

/**
 * The gene expression matrix as loaded from a file.
 */
public class ExpressionMatrix extends AbstractExpressionMatrix {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -4410920315338174528L;

	/**
	 * Builds a matrix from loaded data. The arrays are kept, not copied.
	 * @param genesNames gene names, one per row (an entry may be "" or null)
	 * @param conditionsNames condition names, one per column
	 * @param geneExpressionMatrix values [gene][condition], missing cells holding missingValue
	 * @param missingValue the value stored in missing cells
	 * @param organism the organism
	 * @param geneID the kind of identifiers in the gene names ("Gene ID" or "Probeset ID")
	 * @param dataType "cDNA" or "Oligonucleotide"
	 */
	public ExpressionMatrix(String[] genesNames, String[] conditionsNames, float[][] geneExpressionMatrix,
			float missingValue, String organism, String geneID, String dataType) {
		this.genesNames = genesNames;
		this.conditionsNames = conditionsNames;
		this.geneExpressionMatrix = geneExpressionMatrix;
		this.missingValue = missingValue;
		this.organism = organism;
		this.geneID = geneID;
		this.dataType = dataType;
	}
}
