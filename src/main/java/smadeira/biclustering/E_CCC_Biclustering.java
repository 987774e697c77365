package smadeira.biclustering;

/**
 * e-CCC-Biclustering: finds the maximal contiguous-column coherent biclusters of a discretized
 * matrix allowing up to e errors per gene: a gene joins when its symbol string on the bicluster's
 * columns differs from the pattern in at most e positions, and all such genes are included. A
 * pattern is any string within e errors of some gene's string on the columns. Options: restricted errors (an error
 * may only be a symbol next to the pattern's symbol in the alphabet order), allow missings (a
 * missing symbol may be one of a gene's errors; off, it never matches), and sign changes, time
 * lags and gene shifts as in {@link CCC_Biclustering} (see {@link BiclusteringInDiscretizedMatrix}).
 */
public class E_CCC_Biclustering extends BiclusteringInDiscretizedMatrix {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -3361905742230195316L;

	/** Errors allowed per gene. */
	private int maximumNumberOfErrors;
	/** Whether an error must be a symbol next to the pattern's. */
	private boolean restrictedErrors;
	/** Whether a missing symbol may be an error. */
	private boolean allowMissings;

	/**
	 * Creates the algorithm on a discretized matrix; {@link #computeBiclusters(boolean)} runs it.
	 * @param matrix - the discretized matrix
	 * @param maximumNumberOfErrors - errors allowed per gene
	 * @param restrictedErrors - an error must be a symbol next to the pattern's in the alphabet
	 * @param allowMissings - a missing symbol may be one of a gene's errors
	 * @param signChanges - genes with the mirrored pattern join
	 * @param timeLags - genes with the pattern at another range join
	 * @param geneShifts - genes with the shifted pattern join
	 */
	public E_CCC_Biclustering(DiscretizedExpressionMatrix matrix, int maximumNumberOfErrors, boolean restrictedErrors,
			boolean allowMissings, boolean signChanges, boolean timeLags, boolean geneShifts) {
		super(matrix, signChanges, timeLags, geneShifts);
		this.maximumNumberOfErrors = maximumNumberOfErrors;
		this.restrictedErrors = restrictedErrors;
		this.allowMissings = allowMissings;
	}

	/**
	 * Finds the biclusters, reporting progress on the bar, if any.
	 * @param discardTrivialBiclusters - true to leave out the trivial biclusters, those of a single
	 * gene or a single (symbolic) column
	 * @throws Exception if the matrix has not been discretized
	 */
	public void computeBiclusters(boolean discardTrivialBiclusters) throws Exception {
		computeCoherentBiclusters(maximumNumberOfErrors, restrictedErrors, allowMissings, discardTrivialBiclusters);
	}

	@Override
	CCC_Bicluster createBicluster(int id, int[] rowsIndexes, int[] genesFirstColumns, int firstColumn, char[] pattern) {
		return new E_CCC_Bicluster(id, this, rowsIndexes, genesFirstColumns, firstColumn, pattern);
	}

	@Override
	public Biclustering newBiclustering(Bicluster[] setOfBiclusters) {
		E_CCC_Biclustering biclustering = new E_CCC_Biclustering(getMatrix(), maximumNumberOfErrors, restrictedErrors,
				allowMissings, isSignChanges(), isTimeLags(), isGeneShifts());
		biclustering.setOfBiclusters = setOfBiclusters;
		return biclustering;
	}

	/**
	 * Returns the number of errors allowed per gene.
	 * @return the maximum number of errors
	 */
	public int getMaximumNumberOfErrors() {
		return maximumNumberOfErrors;
	}

	/**
	 * Tells whether an error must be a symbol next to the pattern's in the alphabet order.
	 * @return the restricted errors option
	 */
	public boolean isRestrictedErrors() {
		return restrictedErrors;
	}

	/**
	 * Tells whether a missing symbol may be one of a gene's errors.
	 * @return the allow missings option
	 */
	public boolean isAllowMissings() {
		return allowMissings;
	}
}
