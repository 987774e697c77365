package smadeira.biclustering;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A working copy of an expression matrix on which the pre-processing steps (log transformation,
 * gene filtering, filling of missing values, normalization and smoothing) are applied in place.
 * Missing cells hold the marker of the matrix copied; every statistic skips them and, except
 * for filling and filtering, they stay missing. The marker itself is kept after filling.
 */
public class PreProcessedExpressionMatrix extends AbstractExpressionMatrix {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 6637394530119817302L;

	/**
	 * Builds a deep copy of the given matrix (names, values, missing-value marker, organism,
	 * kind of gene identifiers and data type); the source is left untouched.
	 * @param source the matrix to copy
	 */
	public PreProcessedExpressionMatrix(AbstractExpressionMatrix source) {
		this.genesNames = source.getGenesNames().clone();
		this.conditionsNames = source.getConditionsNames().clone();
		float[][] values = source.getGeneExpressionMatrix();
		this.geneExpressionMatrix = new float[values.length][];
		for (int g = 0; g < values.length; g++)
			this.geneExpressionMatrix[g] = values[g].clone();
		this.missingValue = source.getMissingValue();
		this.organism = source.getOrganism();
		this.geneID = source.getGeneID();
		this.dataType = source.getDataType();
	}

	/**
	 * Replaces every present value by its base-2 logarithm.
	 * @throws Exception if a present value is not positive (the matrix is then left unchanged)
	 */
	public void logTransform() throws Exception {
		for (int g = 0; g < geneExpressionMatrix.length; g++)
			for (int c = 0; c < geneExpressionMatrix[g].length; c++) {
				float value = geneExpressionMatrix[g][c];
				if (value != missingValue && !(value > 0))
					throw new Exception("The logarithm needs positive values, but gene " + genesNames[g]
							+ " holds " + value + " at time point " + conditionsNames[c]);
			}
		for (float[] row : geneExpressionMatrix)
			for (int c = 0; c < row.length; c++)
				if (row[c] != missingValue)
					row[c] = (float) (Math.log(row[c]) / Math.log(2));
	}

	/**
	 * Removes every gene with at least one missing value; afterwards no missing value is left.
	 */
	public void removeGenesWithMissingValues() {
		removeGenesWithMoreThanAPercentageOfMissingValues(0);
	}

	/**
	 * Removes every gene whose share of missing values is above the given percentage
	 * (e.g. with 5 time points and 20%, a gene with one missing value stays, one with two goes).
	 * @param percentage the largest share of missing values, in percent, a kept gene may have
	 */
	public void removeGenesWithMoreThanAPercentageOfMissingValues(float percentage) {
		int kept = 0;
		for (int g = 0; g < geneExpressionMatrix.length; g++) {
			int missing = 0;
			for (float value : geneExpressionMatrix[g])
				if (value == missingValue)
					missing++;
			if (missing * 100f / getNumberOfConditions() <= percentage) {
				geneExpressionMatrix[kept] = geneExpressionMatrix[g];
				genesNames[kept++] = genesNames[g];
			}
		}
		geneExpressionMatrix = Arrays.copyOf(geneExpressionMatrix, kept);
		genesNames = Arrays.copyOf(genesNames, kept);
	}

	/**
	 * Replaces every missing value by the given value.
	 * @param value the value to fill with
	 */
	public void fillMissingValuesWithValue(float value) {
		for (float[] row : geneExpressionMatrix)
			for (int c = 0; c < row.length; c++)
				if (row[c] == missingValue)
					row[c] = value;
	}

	/**
	 * Fills each missing value of a gene with the average, at that time point, of the k genes
	 * most similar to it that have a value there. Similarity is the root mean square difference
	 * over the time points both genes have (genes sharing none come last; ties keep row order).
	 * Only the values present before the call are used. A cell no other gene has stays missing.
	 * @param k the number of neighbours averaged
	 */
	public void fillMissingsNeighborsAverageGeneExpression(int k) {
		float[][] values = geneExpressionMatrix;
		float[][] filled = new float[values.length][];
		for (int g = 0; g < values.length; g++) {
			filled[g] = values[g].clone();
			double[] distance = new double[values.length];
			Integer[] neighbours = new Integer[values.length];
			for (int h = 0; h < values.length; h++) {
				neighbours[h] = h;
				distance[h] = distance(values[g], values[h]);
			}
			Arrays.sort(neighbours, Comparator.comparingDouble(h -> distance[h]));
			for (int c = 0; c < values[g].length; c++) {
				if (values[g][c] != missingValue)
					continue;
				double sum = 0;
				int used = 0;
				for (int i = 0; i < neighbours.length && used < k; i++) {
					int h = neighbours[i];
					if (h != g && values[h][c] != missingValue) {
						sum += values[h][c];
						used++;
					}
				}
				if (used > 0)
					filled[g][c] = (float) (sum / used);
			}
		}
		geneExpressionMatrix = filled;
	}

	/**
	 * Root mean square difference over the time points both rows have, infinite if none.
	 */
	private double distance(float[] a, float[] b) {
		double squares = 0;
		int count = 0;
		for (int c = 0; c < a.length; c++)
			if (a[c] != missingValue && b[c] != missingValue) {
				squares += (a[c] - b[c]) * (a[c] - b[c]);
				count++;
			}
		return count == 0 ? Double.POSITIVE_INFINITY : Math.sqrt(squares / count);
	}

	/**
	 * Fills each missing value with the average of the present values of its gene; a gene with
	 * no present value stays missing.
	 */
	public void fillMissingsAverageGeneExpression() {
		for (float[] row : geneExpressionMatrix) {
			float[] present = presentValues(new float[][] { row }, 0, 1, missingValue);
			float mean = (float) meanAndStd(present)[0];
			for (int c = 0; c < row.length; c++)
				if (row[c] == missingValue && present.length > 0)
					row[c] = mean;
		}
	}

	/**
	 * Normalizes the whole matrix to mean 0 and standard deviation 1.
	 */
	public void normalizeGeneExpressionMatrix() {
		normalizeGeneExpressionMatrix(0, 1);
	}

	/**
	 * Normalizes the whole matrix to the given mean and standard deviation:
	 * x' = (x - m) / s * std + mean, where m and s are the mean and population standard deviation
	 * of the present values. If s is 0 every present value becomes mean.
	 * @param mean the mean wanted
	 * @param std the standard deviation wanted
	 */
	public void normalizeGeneExpressionMatrix(float mean, float std) {
		normalizeRows(0, geneExpressionMatrix.length, mean, std);
	}

	/**
	 * Normalizes each gene to mean 0 and standard deviation 1 over its present values; a constant
	 * gene becomes all 0.
	 */
	public void normalizeGeneExpressionMatrixByGene() {
		for (int g = 0; g < geneExpressionMatrix.length; g++)
			normalizeRows(g, g + 1, 0, 1);
	}

	/**
	 * Normalizes rows from to to-1 together to the given mean and standard deviation.
	 */
	private void normalizeRows(int from, int to, float mean, float std) {
		double[] stats = meanAndStd(presentValues(geneExpressionMatrix, from, to, missingValue));
		for (int g = from; g < to; g++)
			for (int c = 0; c < geneExpressionMatrix[g].length; c++)
				if (geneExpressionMatrix[g][c] != missingValue)
					geneExpressionMatrix[g][c] = stats[1] == 0 ? mean
							: (float) ((geneExpressionMatrix[g][c] - stats[0]) / stats[1] * std + mean);
	}

	/**
	 * Replaces each present value by the average of the present values of its gene in a window
	 * centred on it (window/2 time points on each side, fewer at the ends); missing values stay
	 * missing. The averages are taken over the values before the call.
	 * @param window the window size, odd
	 */
	public void computeSmoothedExpressionMatrix(int window) {
		int half = window / 2;
		float[][] smoothed = new float[geneExpressionMatrix.length][];
		for (int g = 0; g < geneExpressionMatrix.length; g++) {
			float[] row = geneExpressionMatrix[g];
			smoothed[g] = row.clone();
			for (int c = 0; c < row.length; c++) {
				if (row[c] == missingValue)
					continue;
				double sum = 0;
				int count = 0;
				for (int t = Math.max(0, c - half); t <= Math.min(row.length - 1, c + half); t++)
					if (row[t] != missingValue) {
						sum += row[t];
						count++;
					}
				smoothed[g][c] = (float) (sum / count);
			}
		}
		geneExpressionMatrix = smoothed;
	}
}
