package smadeira.biclustering;

import smadeira.ontologizer.GeneSetResult;

/**
 * A symbolic matrix computed from a real-valued expression matrix, which it keeps unchanged.
 * Each computeDiscretizedMatrix_* method replaces the symbols and the alphabet. Alphabets are in ascending order: the first symbol stands for the lowest values or
 * decreases. A missing value, or for the variation techniques a transition with a missing end,
 * gets the missing symbol '_'; every statistic skips missing values.
 * <p>Level techniques keep one column per time point. The variation techniques give one column
 * per pair of consecutive time points, so one column fewer than the condition names, which are
 * always the original time points.</p>
 */
public class DiscretizedExpressionMatrix implements IMatrix {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -2817760212304535140L;

	/** The symbol of missing cells. */
	private static final char MISSING_SYMBOL = '_';

	/** The real-valued matrix discretized. */
	private AbstractExpressionMatrix originalExpressionMatrix;
	/** The symbols, [gene][column]; null before discretization. */
	private char[][] symbolicExpressionMatrix;
	/** The alphabet in ascending order; null before discretization. */
	private char[] alphabet;
	/** The number of symbolic columns. */
	private int numberOfColumns;
	/** The Gene Ontology result of the whole matrix, null until set. */
	private GeneSetResult geneOntologyProperties;

	/**
	 * A rule giving the index in the alphabet of a present value, from the sorted present values
	 * of its scope (the matrix or its gene) and their {mean, standard deviation}.
	 */
	private interface LevelRule {
		int symbol(float value, float[] sorted, double[] meanAndStd);
	}

	/**
	 * A rule giving the index in the alphabet of a variation x[t+1]-x[t], from the mean variation
	 * of its gene.
	 */
	private interface VariationRule {
		int symbol(float variation, double meanVariation);
	}

	/**
	 * Builds a not yet discretized matrix over the given one.
	 * @param originalExpressionMatrix the real-valued matrix, kept unchanged
	 */
	public DiscretizedExpressionMatrix(AbstractExpressionMatrix originalExpressionMatrix) {
		this.originalExpressionMatrix = originalExpressionMatrix;
		this.numberOfColumns = originalExpressionMatrix.getNumberOfConditions();
	}

	/**
	 * Two symbols split at the mean of the whole matrix: low below it, high otherwise.
	 * @param low the symbol of values below the mean
	 * @param high the symbol of the other values
	 */
	public void computeDiscretizedMatrix_Mean_OverallMatrix(char low, char high) {
		discretizeLevels(false, new char[] { low, high }, (x, sorted, s) -> x < s[0] ? 0 : 1);
	}

	/**
	 * Two symbols split at the mean of each gene: low below it, high otherwise.
	 * @param low the symbol of values below the mean
	 * @param high the symbol of the other values
	 */
	public void computeDiscretizedMatrix_Mean_ByGene(char low, char high) {
		discretizeLevels(true, new char[] { low, high }, (x, sorted, s) -> x < s[0] ? 0 : 1);
	}

	/**
	 * Two symbols split at the mid-range (max+min)/2 of the whole matrix: low below it, high
	 * otherwise.
	 * @param low the symbol of values below the mid-range
	 * @param high the symbol of the other values
	 */
	public void computeDiscretizedMatrix_MidRanged_OverallMatrix(char low, char high) {
		discretizeLevels(false, new char[] { low, high }, DiscretizedExpressionMatrix::midRange);
	}

	/**
	 * Two symbols split at the mid-range (max+min)/2 of each gene: low below it, high otherwise.
	 * @param low the symbol of values below the mid-range
	 * @param high the symbol of the other values
	 */
	public void computeDiscretizedMatrix_MidRanged_ByGene(char low, char high) {
		discretizeLevels(true, new char[] { low, high }, DiscretizedExpressionMatrix::midRange);
	}

	/**
	 * Mid-range rule: 0 below (max+min)/2, else 1.
	 */
	private static int midRange(float x, float[] sorted, double[] meanAndStd) {
		return x < (sorted[0] + (double) sorted[sorted.length - 1]) / 2 ? 0 : 1;
	}

	/**
	 * Two symbols: high for values at least max - percent% of |max| (max of the whole matrix),
	 * low for the others. Taking |max| keeps the threshold at or below max for negative data.
	 * @param percent the percentage of |max|
	 * @param low the symbol of the lower values
	 * @param high the symbol of the values near the maximum
	 */
	public void computeDiscretizedMatrix_MaxMinusPercentMax_OverallMatrix(float percent, char low, char high) {
		discretizeLevels(false, new char[] { low, high }, (x, sorted, s) -> maxMinusPercentMax(x, sorted, percent));
	}

	/**
	 * Two symbols: high for values at least max - percent% of |max| (max of each gene), low for
	 * the others.
	 * @param percent the percentage of |max|
	 * @param low the symbol of the lower values
	 * @param high the symbol of the values near the maximum
	 */
	public void computeDiscretizedMatrix_MaxMinusPercentMax_ByGene(float percent, char low, char high) {
		discretizeLevels(true, new char[] { low, high }, (x, sorted, s) -> maxMinusPercentMax(x, sorted, percent));
	}

	/**
	 * Max-minus-percent-max rule: 1 from max - percent% of |max| on, else 0.
	 */
	private static int maxMinusPercentMax(float x, float[] sorted, float percent) {
		double max = sorted[sorted.length - 1];
		return x >= max - percent / 100.0 * Math.abs(max) ? 1 : 0;
	}

	/**
	 * k symbols 'A', 'B', ... (ascending) holding about equally many values of the whole matrix:
	 * a value gets symbol floor(k * r / n), r being the number of values of the matrix below it
	 * and n their count, so equal values share a symbol.
	 * @param k the number of symbols
	 */
	public void computeDiscretizedMatrix_EqualFrequency_K_Symbols_OverallMatrix(int k) {
		discretizeLevels(false, letters(k), (x, sorted, s) -> equalFrequency(x, sorted, k));
	}

	/**
	 * k symbols 'A', 'B', ... (ascending) holding about equally many values of each gene, as
	 * the overall technique does within the gene.
	 * @param k the number of symbols
	 */
	public void computeDiscretizedMatrix_EqualFrequency_K_Symbols_ByGene(int k) {
		discretizeLevels(true, letters(k), (x, sorted, s) -> equalFrequency(x, sorted, k));
	}

	/**
	 * Equal-frequency rule: k times the number of sorted values below x, over their count.
	 */
	private static int equalFrequency(float x, float[] sorted, int k) {
		int low = 0;
		int high = sorted.length;
		while (low < high) {
			int middle = (low + high) >>> 1;
			if (sorted[middle] < x)
				low = middle + 1;
			else
				high = middle;
		}
		return (int) ((long) k * low / sorted.length);
	}

	/**
	 * k symbols 'A', 'B', ... (ascending) for k equal-width intervals over [min, max] of the whole
	 * matrix (max in the last one); a constant matrix gets 'A' only.
	 * @param k the number of symbols
	 */
	public void computeDiscretizedMatrix_EqualWidth_K_Symbols_OverallMatrix(int k) {
		discretizeLevels(false, letters(k), (x, sorted, s) -> equalWidth(x, sorted, k));
	}

	/**
	 * k symbols 'A', 'B', ... (ascending) for k equal-width intervals over [min, max] of each gene.
	 * @param k the number of symbols
	 */
	public void computeDiscretizedMatrix_EqualWidth_K_Symbols_ByGene(int k) {
		discretizeLevels(true, letters(k), (x, sorted, s) -> equalWidth(x, sorted, k));
	}

	/**
	 * Equal-width rule: interval of x among k equal parts of [min, max].
	 */
	private static int equalWidth(float x, float[] sorted, int k) {
		double min = sorted[0];
		double range = sorted[sorted.length - 1] - min;
		return range == 0 ? 0 : Math.min(k - 1, (int) ((x - min) / range * k));
	}

	/**
	 * The first k capital letters.
	 */
	private static char[] letters(int k) {
		char[] letters = new char[k];
		for (int i = 0; i < k; i++)
			letters[i] = (char) ('A' + i);
		return letters;
	}

	/**
	 * Three symbols from the mean m and population standard deviation s of the whole matrix:
	 * low if x &lt; m - alpha*s, high if x &gt; m + alpha*s, else middle.
	 * @param alpha the number of standard deviations around the mean given the middle symbol
	 * @param low the symbol of low values
	 * @param middle the symbol of values near the mean
	 * @param high the symbol of high values
	 */
	public void computeDiscretizedMatrix_MeanAndStd_OverallMatrix(double alpha, char low, char middle, char high) {
		discretizeLevels(false, new char[] { low, middle, high }, (x, sorted, s) -> meanAndStd(x, s, alpha));
	}

	/**
	 * Three symbols from the mean m and population standard deviation s of each gene:
	 * low if x &lt; m - alpha*s, high if x &gt; m + alpha*s, else middle.
	 * @param alpha the number of standard deviations around the mean given the middle symbol
	 * @param low the symbol of low values
	 * @param middle the symbol of values near the mean
	 * @param high the symbol of high values
	 */
	public void computeDiscretizedMatrix_MeanAndStd_ByGene(double alpha, char low, char middle, char high) {
		discretizeLevels(true, new char[] { low, middle, high }, (x, sorted, s) -> meanAndStd(x, s, alpha));
	}

	/**
	 * Mean-and-std rule: 0 below m - alpha*s, 2 above m + alpha*s, else 1.
	 */
	private static int meanAndStd(float x, double[] s, double alpha) {
		return x < s[0] - alpha * s[1] ? 0 : x > s[0] + alpha * s[1] ? 2 : 1;
	}

	/**
	 * Transitional state discrimination: one symbol per pair of consecutive time points, with
	 * the threshold fixed at 0: decrease if x[t+1] - x[t] &lt; 0, increase otherwise.
	 * @param decrease the symbol of decreases
	 * @param increase the symbol of the other transitions
	 */
	public void computeDiscretizedMatrix_VariationsBetweenTimePoints_TSD(char decrease, char increase) {
		discretizeVariations(new char[] { decrease, increase }, (d, mean) -> d < 0 ? 0 : 1);
	}

	/**
	 * Two symbols per pair of consecutive time points, relative to the gene's trend: decrease if
	 * x[t+1] - x[t] &lt; alpha * (mean variation of the gene), increase otherwise. Alpha 0 gives
	 * the sign of the variation; alpha 1 compares it with the gene's average variation.
	 * @param alpha the share of the gene's mean variation used as threshold, in [0, 1]
	 * @param decrease the symbol of variations below the threshold
	 * @param increase the symbol of the other variations
	 */
	public void computeDiscretizedMatrix_VariationsBetweenTimePoints(float alpha, char decrease, char increase) {
		discretizeVariations(new char[] { decrease, increase }, (d, mean) -> d < alpha * mean ? 0 : 1);
	}

	/**
	 * Three symbols per pair of consecutive time points, d = x[t+1] - x[t]: decrease if
	 * d &lt; -threshold, increase if d &gt; threshold, else no change.
	 * @param threshold the largest variation taken as no change
	 * @param decrease the symbol of decreases
	 * @param noChange the symbol of small variations
	 * @param increase the symbol of increases
	 */
	public void computeDiscretizedMatrix_VariationsBetweenTimePoints(float threshold, char decrease, char noChange,
			char increase) {
		discretizeVariations(new char[] { decrease, noChange, increase },
				(d, mean) -> d < -threshold ? 0 : d > threshold ? 2 : 1);
	}

	/**
	 * Gives every present cell the symbol of the rule, with statistics taken over the whole matrix
	 * or over each gene.
	 */
	private void discretizeLevels(boolean byGene, char[] symbols, LevelRule rule) {
		float[][] values = originalExpressionMatrix.getGeneExpressionMatrix();
		float missing = originalExpressionMatrix.getMissingValue();
		char[][] result = new char[values.length][originalExpressionMatrix.getNumberOfConditions()];
		for (int scope = 0; scope < (byGene ? values.length : 1); scope++) {
			int from = byGene ? scope : 0;
			int to = byGene ? scope + 1 : values.length;
			float[] sorted = AbstractExpressionMatrix.presentValues(values, from, to, missing);
			double[] stats = AbstractExpressionMatrix.meanAndStd(sorted);
			for (int g = from; g < to; g++)
				for (int c = 0; c < result[g].length; c++)
					result[g][c] = values[g][c] == missing ? MISSING_SYMBOL
							: symbols[rule.symbol(values[g][c], sorted, stats)];
		}
		this.alphabet = symbols;
		this.symbolicExpressionMatrix = result;
		this.numberOfColumns = originalExpressionMatrix.getNumberOfConditions();
	}

	/**
	 * Gives every pair of consecutive time points the symbol of the rule for its variation, or the
	 * missing symbol if either value is missing.
	 */
	private void discretizeVariations(char[] symbols, VariationRule rule) {
		float[][] values = originalExpressionMatrix.getGeneExpressionMatrix();
		float missing = originalExpressionMatrix.getMissingValue();
		String[] names = originalExpressionMatrix.getConditionsNames();
		int columns = names.length - 1;
		char[][] result = new char[values.length][columns];
		for (int g = 0; g < values.length; g++) {
			double sum = 0;
			int count = 0;
			for (int t = 0; t < columns; t++)
				if (values[g][t] != missing && values[g][t + 1] != missing) {
					sum += values[g][t + 1] - values[g][t];
					count++;
				}
			for (int t = 0; t < columns; t++)
				result[g][t] = values[g][t] == missing || values[g][t + 1] == missing ? MISSING_SYMBOL
						: symbols[rule.symbol(values[g][t + 1] - values[g][t], sum / count)];
		}
		this.alphabet = symbols;
		this.symbolicExpressionMatrix = result;
		this.numberOfColumns = columns;
	}

	/**
	 * Returns the real-valued matrix this one was built from.
	 * @return the original matrix
	 */
	public AbstractExpressionMatrix getOriginalExpressionMatrix() {
		return originalExpressionMatrix;
	}

	/**
	 * Returns the alphabet in ascending order.
	 * @return the alphabet, or null before discretization
	 */
	public char[] getAlphabet() {
		return alphabet;
	}

	/**
	 * Returns the symbols, [gene][column].
	 * @return the symbolic matrix, or null before discretization
	 */
	public char[][] getSymbolicExpressionMatrix() {
		return symbolicExpressionMatrix;
	}

	/**
	 * Returns the symbol of missing cells.
	 * @return '_'
	 */
	public char getMissingValue() {
		return MISSING_SYMBOL;
	}

	/**
	 * Returns the organism of the original matrix.
	 * @return the organism
	 */
	public String getOrganism() {
		return originalExpressionMatrix.getOrganism();
	}

	/**
	 * Tells whether the original matrix has missing values.
	 * @return true if it has
	 */
	public boolean hasMissingValues() {
		return originalExpressionMatrix.hasMissingValues();
	}

	/**
	 * Returns the number of genes.
	 * @return the number of rows
	 */
	public int getNumberOfGenes() {
		return originalExpressionMatrix.getNumberOfGenes();
	}

	/**
	 * Returns the number of symbolic columns (one fewer than the time points after a variation
	 * technique).
	 * @return the number of columns
	 */
	public int getNumberOfConditions() {
		return numberOfColumns;
	}

	/**
	 * Returns the gene names of the original matrix.
	 * @return the gene names
	 */
	public String[] getGenesNames() {
		return originalExpressionMatrix.getGenesNames();
	}

	/**
	 * Returns the time-point names of the original matrix; after a variation technique the
	 * symbolic matrix has one column fewer than these names.
	 * @return the time-point names
	 */
	public String[] getConditionsNames() {
		return originalExpressionMatrix.getConditionsNames();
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
}
