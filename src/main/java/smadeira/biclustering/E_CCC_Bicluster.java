package smadeira.biclustering;

/**
 * A bicluster found by e-CCC-Biclustering: like a {@link CCC_Bicluster}, but each gene's symbols
 * may differ from the pattern in up to the maximum number of errors of its group.
 */
public class E_CCC_Bicluster extends CCC_Bicluster {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -8120374625518073319L;

	/**
	 * Creates a bicluster. Each gene is read from its own first symbolic column (they differ only
	 * with time lags).
	 * @param id - the identifier, unique in the group
	 * @param biclusterSource - the group that found it
	 * @param rowsIndexes - rows of its genes in the source matrix
	 * @param genesFirstColumns - the first symbolic column of each gene
	 * @param firstColumn - the first symbolic column of the bicluster
	 * @param biclusterExpressionPattern - the pattern
	 */
	E_CCC_Bicluster(int id, E_CCC_Biclustering biclusterSource, int[] rowsIndexes, int[] genesFirstColumns,
			int firstColumn, char[] biclusterExpressionPattern) {
		super(id, biclusterSource, rowsIndexes, genesFirstColumns, firstColumn, biclusterExpressionPattern);
	}
}
