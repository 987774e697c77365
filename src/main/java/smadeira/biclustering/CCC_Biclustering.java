package smadeira.biclustering;

/**
 * CCC-Biclustering: finds every maximal contiguous-column coherent bicluster of a discretized
 * matrix, that is a range of contiguous columns and ALL the genes showing the same symbol string
 * (the pattern) there, that cannot be extended by a column on either side keeping the same genes.
 * A missing symbol never matches. With sign changes, gene shifts or time lags, genes whose string
 * is the pattern mirrored in the alphabet order, shifted by a constant number of alphabet
 * positions, or found at a range of the same length starting at another column also join
 * (see {@link BiclusteringInDiscretizedMatrix}).
 */
public class CCC_Biclustering extends BiclusteringInDiscretizedMatrix {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 4470285113906718522L;

	/**
	 * Creates the algorithm on a discretized matrix; {@link #computeBiclusters(boolean)} runs it.
	 * @param matrix - the discretized matrix
	 * @param signChanges - genes with the mirrored pattern join
	 * @param timeLags - genes with the pattern at another range join
	 * @param geneShifts - genes with the shifted pattern join
	 */
	public CCC_Biclustering(DiscretizedExpressionMatrix matrix, boolean signChanges, boolean timeLags,
			boolean geneShifts) {
		super(matrix, signChanges, timeLags, geneShifts);
	}

	/**
	 * Finds the biclusters, reporting progress on the bar, if any.
	 * @param discardTrivialBiclusters - true to leave out the trivial biclusters, those of a single
	 * gene or a single (symbolic) column
	 * @throws Exception if the matrix has not been discretized
	 */
	public void computeBiclusters(boolean discardTrivialBiclusters) throws Exception {
		computeCoherentBiclusters(0, false, false, discardTrivialBiclusters);
	}

	@Override
	CCC_Bicluster createBicluster(int id, int[] rowsIndexes, int[] genesFirstColumns, int firstColumn, char[] pattern) {
		return new CCC_Bicluster(id, this, rowsIndexes, genesFirstColumns, firstColumn, pattern);
	}

	@Override
	public Biclustering newBiclustering(Bicluster[] setOfBiclusters) {
		CCC_Biclustering biclustering = new CCC_Biclustering(getMatrix(), isSignChanges(), isTimeLags(), isGeneShifts());
		biclustering.setOfBiclusters = setOfBiclusters;
		return biclustering;
	}
}
