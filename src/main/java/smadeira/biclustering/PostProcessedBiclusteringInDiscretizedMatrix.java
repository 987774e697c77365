package smadeira.biclustering;

import java.util.HashMap;

/**
 * Filters and sorts of a group of CCC-Biclusters (or e-CCC-Biclusters) found in a discretized
 * matrix, based on their expression patterns. Results follow the rules of {@link PostProcessedBiclustering}.
 * <p>
 * Pattern p-value model. Let S be the symbolic matrix of the group (N genes, T symbolic columns,
 * alphabet &Sigma;), P = p_1..p_k the bicluster's pattern, f its first symbolic column (the first of
 * {@link Bicluster#getColumnsIndexes()}), g its number of genes, m the Markov chain order and
 * s = min(m, k). A window of length L is L consecutive symbols of a row holding no missing symbol;
 * count(w, L) is the number of windows of length L, at any column, whose first |w| symbols are w.
 * The probability that a gene shows P at column f is
 * <pre>
 *   pi = count(p_1..p_s, s) / count("", s) x PRODUCT over j = s+1..k of count(p_(j-m)..p_j, m+1) / count(p_(j-m)..p_(j-1), m+1)
 * </pre>
 * (the frequency of the first s symbols times the order-m transition probabilities, all estimated
 * from the whole matrix). "With columns", each count is taken only at the column where that window
 * starts in the bicluster (f for the first factor, f+j-m-1 for the j-th), so the chain is estimated
 * at the bicluster's own columns. A ratio with a zero denominator is 0.
 * For an e-CCC group, pi is the sum of this probability over every word P' of length k that
 * differs from P in at most the group's number of errors (with restricted errors, each only by a
 * symbol next to P's in the alphabet order): the probability that a gene shows P within those
 * errors. The chain gives no probability to a missing symbol, so allowing missings does not change it.
 * The p-value is the binomial tail P(X &gt;= g) with X ~ Bin(N, pi): the probability that at least g
 * of the N genes show the pattern at those columns. Its Bonferroni correction multiplies it by the
 * number of such tests for a pattern of length k, |&Sigma;|^k x (T-k+1) (patterns times start
 * columns), capped at 1. The sorts use the uncorrected p-value.
 */
public class PostProcessedBiclusteringInDiscretizedMatrix extends PostProcessedBiclustering {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -2093488916547280452L;

	/**
	 * Removes the biclusters whose expression pattern is a single repeated symbol (e.g. "NNNN").
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here; declared like every post-processing method
	 */
	public static Biclustering new_filter_CONSTANT_EXPRESSION_PATTERN(BiclusteringInDiscretizedMatrix biclustering) throws Exception {
		return filter(biclustering, b -> {
			char[] pattern = ((CCC_Bicluster) b).getBiclusterExpressionPattern();
			for (char symbol : pattern)
				if (symbol != pattern[0])
					return false;
			return true;
		});
	}

	/**
	 * Removes the biclusters whose Bonferroni-corrected pattern p-value is above the threshold.
	 * @param biclustering the group
	 * @param pValueThreshold the largest corrected p-value kept
	 * @param markovChainOrder the order of the Markov chain
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_BiclusterPattern_BonferroniCorrected_pValue(BiclusteringInDiscretizedMatrix biclustering,
			float pValueThreshold, int markovChainOrder) throws Exception {
		return filterByCorrectedPValue(biclustering, pValueThreshold, markovChainOrder, false);
	}

	/**
	 * Removes the biclusters whose Bonferroni-corrected pattern-with-columns p-value is above the threshold.
	 * @param biclustering the group
	 * @param pValueThreshold the largest corrected p-value kept
	 * @param markovChainOrder the order of the Markov chain
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_BiclusterPatternWithColumns_BonferroniCorrected_pValue(BiclusteringInDiscretizedMatrix biclustering,
			float pValueThreshold, int markovChainOrder) throws Exception {
		return filterByCorrectedPValue(biclustering, pValueThreshold, markovChainOrder, true);
	}

	/**
	 * Sorts by pattern p-value, ascending.
	 * @param biclustering the group
	 * @param markovChainOrder the order of the Markov chain
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_BiclusterPattern_pValue_ASC(BiclusteringInDiscretizedMatrix biclustering,
			int markovChainOrder) throws Exception {
		HashMap<String, HashMap<String, Integer>> counts = new HashMap<String, HashMap<String, Integer>>();
		return sort(biclustering, b -> logPValue(biclustering, (CCC_Bicluster) b, markovChainOrder, false, counts), true);
	}

	/**
	 * Sorts by pattern-with-columns p-value, ascending.
	 * @param biclustering the group
	 * @param markovChainOrder the order of the Markov chain
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_BiclusterPatternWithColumns_pValue_ASC(BiclusteringInDiscretizedMatrix biclustering,
			int markovChainOrder) throws Exception {
		HashMap<String, HashMap<String, Integer>> counts = new HashMap<String, HashMap<String, Integer>>();
		return sort(biclustering, b -> logPValue(biclustering, (CCC_Bicluster) b, markovChainOrder, true, counts), true);
	}

	/**
	 * Keeps the biclusters whose corrected p-value is at most the threshold.
	 */
	private static Biclustering filterByCorrectedPValue(BiclusteringInDiscretizedMatrix biclustering, float pValueThreshold,
			int order, boolean withColumns) {
		DiscretizedExpressionMatrix matrix = biclustering.getMatrix();
		HashMap<String, HashMap<String, Integer>> counts = new HashMap<String, HashMap<String, Integer>>();
		return filter(biclustering, b -> {
			int k = ((CCC_Bicluster) b).getBiclusterExpressionPattern().length;
			double logTests = k * Math.log(matrix.getAlphabet().length) + Math.log(matrix.getNumberOfConditions() - k + 1);
			return Math.min(1, Math.exp(logPValue(biclustering, (CCC_Bicluster) b, order, withColumns, counts) + logTests)) > pValueThreshold;
		});
	}

	/**
	 * Natural logarithm of the (uncorrected) p-value of the bicluster's pattern; counts caches the window counts.
	 */
	private static double logPValue(BiclusteringInDiscretizedMatrix biclustering, CCC_Bicluster bicluster, int order,
			boolean withColumns, HashMap<String, HashMap<String, Integer>> counts) {
		DiscretizedExpressionMatrix matrix = biclustering.getMatrix();
		boolean eccc = biclustering instanceof E_CCC_Biclustering;
		double pi = probability(matrix, new String(bicluster.getBiclusterExpressionPattern()), "", 1,
				eccc ? ((E_CCC_Biclustering) biclustering).getMaximumNumberOfErrors() : 0,
				eccc && ((E_CCC_Biclustering) biclustering).isRestrictedErrors(), bicluster.getColumnsIndexes()[0], order,
				withColumns, counts);
		return logBinomialTail(matrix.getNumberOfGenes(), bicluster.getNumberOfGenes(), pi);
	}

	/**
	 * Sum, over the words of the pattern's length that begin with word and differ from the rest of
	 * the pattern in at most errors positions, of their chain probability; product is the chain
	 * probability of word's symbols before its last one.
	 */
	private static double probability(DiscretizedExpressionMatrix matrix, String pattern, String word, double product,
			int errors, boolean restricted, int first, int order, boolean withColumns, HashMap<String, HashMap<String, Integer>> counts) {
		char[][] symbols = matrix.getSymbolicExpressionMatrix();
		char missing = matrix.getMissingValue();
		int j = word.length() - 1;
		int s = Math.min(order, pattern.length());
		if (j == s - 1)
			product *= ratio(count(symbols, missing, word, s, first, withColumns, counts),
					count(symbols, missing, "", s, first, withColumns, counts));
		else if (j >= s)
			product *= ratio(count(symbols, missing, word.substring(j - order, j + 1), order + 1, first + j - order, withColumns, counts),
					count(symbols, missing, word.substring(j - order, j), order + 1, first + j - order, withColumns, counts));
		if (product == 0 || word.length() == pattern.length())
			return product;
		String alphabet = new String(matrix.getAlphabet());
		char expected = pattern.charAt(word.length());
		double sum = 0;
		for (char symbol : alphabet.toCharArray())
			if (symbol == expected || errors > 0
					&& (!restricted || Math.abs(alphabet.indexOf(symbol) - alphabet.indexOf(expected)) == 1))
				sum += probability(matrix, pattern, word + symbol, product, symbol == expected ? errors : errors - 1,
						restricted, first, order, withColumns, counts);
		return sum;
	}

	/**
	 * a / b, or 0 when b is 0.
	 */
	private static double ratio(int a, int b) {
		return b == 0 ? 0 : (double) a / b;
	}

	/**
	 * Number of windows of the given length (at the given column when withColumns, else at any
	 * column) that begin with word; the counts of each (length, word length) are built once.
	 */
	private static int count(char[][] symbols, char missing, String word, int length, int column, boolean withColumns,
			HashMap<String, HashMap<String, Integer>> counts) {
		String table = length + " " + word.length();
		HashMap<String, Integer> windows = counts.get(table);
		if (windows == null) {
			windows = new HashMap<String, Integer>();
			for (char[] row : symbols)
				for (int c = 0; c + length <= row.length; c++) {
					boolean present = true;
					for (int t = c; t < c + length; t++)
						present &= row[t] != missing;
					if (present)
						windows.merge((withColumns ? c + ":" : "") + new String(row, c, word.length()), 1, Integer::sum);
				}
			counts.put(table, windows);
		}
		Integer count = windows.get((withColumns ? column + ":" : "") + word);
		return count == null ? 0 : count;
	}

	/**
	 * Natural logarithm of P(X &gt;= k) for X ~ Bin(n, p), summed in log space.
	 */
	private static double logBinomialTail(int n, int k, double p) {
		if (k <= 0 || p >= 1)
			return 0;
		if (p <= 0 || k > n)
			return Double.NEGATIVE_INFINITY;
		double logTerm = k * Math.log(p) + (n - k) * Math.log1p(-p);
		for (int i = 1; i <= k; i++)
			logTerm += Math.log((double) (n - k + i) / i);
		double logSum = logTerm;
		for (int x = k + 1; x <= n; x++) {
			logTerm += Math.log((double) (n - x + 1) / x) + Math.log(p) - Math.log1p(-p);
			logSum = Math.max(logSum, logTerm) + Math.log1p(Math.exp(-Math.abs(logSum - logTerm)));
			if (x > n * p && logTerm < logSum - 40)
				break;
		}
		return Math.min(0, logSum);
	}
}
