package smadeira.biclustering;

/**
 * A bicluster of a discretized matrix over contiguous columns, whose genes follow one expression
 * pattern (one symbol per symbolic column).
 * <p>
 * For a matrix discretized by variation (each symbolic column is the transition between two
 * consecutive time points), the k symbolic columns of the bicluster span k+1 time points: its
 * condition names, column indexes and real values cover those k+1 time points, while its symbolic
 * matrix and pattern have k columns.
 */
public class CCC_Bicluster extends Bicluster {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 2731948265009417346L;

	/** The alphabet of the source matrix, ascending. */
	private char[] alphabet;
	/** The genes' symbols [gene][symbolic column]. */
	private char[][] biclusterSymbolicMatrix;
	/** The expression pattern, one symbol per symbolic column. */
	private char[] biclusterExpressionPattern;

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
	CCC_Bicluster(int id, BiclusteringInDiscretizedMatrix biclusterSource, int[] rowsIndexes, int[] genesFirstColumns,
			int firstColumn, char[] biclusterExpressionPattern) {
		super(id, biclusterSource, rowsIndexes, range(firstColumn, timePoints(biclusterSource, biclusterExpressionPattern.length)),
				readValues(biclusterSource, rowsIndexes, genesFirstColumns,
						timePoints(biclusterSource, biclusterExpressionPattern.length)));
		this.biclusterExpressionPattern = biclusterExpressionPattern;
		DiscretizedExpressionMatrix matrix = biclusterSource.getMatrix();
		alphabet = matrix.getAlphabet();
		char[][] symbols = matrix.getSymbolicExpressionMatrix();
		biclusterSymbolicMatrix = new char[rowsIndexes.length][biclusterExpressionPattern.length];
		for (int i = 0; i < rowsIndexes.length; i++)
			System.arraycopy(symbols[rowsIndexes[i]], genesFirstColumns[i], biclusterSymbolicMatrix[i], 0,
					biclusterExpressionPattern.length);
	}

	/**
	 * Returns the number of time points spanned by the given number of symbolic columns: one more
	 * for a matrix discretized by variation.
	 */
	private static int timePoints(BiclusteringInDiscretizedMatrix source, int symbolicColumns) {
		DiscretizedExpressionMatrix matrix = source.getMatrix();
		if (matrix.getNumberOfConditions() == matrix.getOriginalExpressionMatrix().getNumberOfConditions() - 1)
			return symbolicColumns + 1;
		return symbolicColumns;
	}

	/**
	 * Returns the alphabet of the source matrix, ascending.
	 * @return the alphabet
	 */
	public char[] getAlphabet() {
		return alphabet;
	}

	/**
	 * Returns the genes' own symbols, [gene][symbolic column] (with errors, they may differ from
	 * the pattern).
	 * @return the symbolic matrix
	 */
	public char[][] getBiclusterSymbolicMatrix() {
		return biclusterSymbolicMatrix;
	}

	/**
	 * Returns the expression pattern, one symbol per symbolic column.
	 * @return the pattern
	 */
	public char[] getBiclusterExpressionPattern() {
		return biclusterExpressionPattern;
	}
}
