package smadeira.biclustering;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import smadeira.ontologizer.GOFrontEnd;
import smadeira.ontologizer.GeneSetResult;

/**
 * Filters and sorts of a bicluster group. Every method returns a new group of the same concrete
 * class as the given one (built by {@link Biclustering#newBiclustering(Bicluster[])}), holding the
 * same Bicluster objects (IDs unchanged), never null; the given group is left unchanged. A filter
 * keeps the remaining biclusters in their order; a sort is stable (ties keep the group order).
 * <p>
 * Statistics are computed on the real values of a bicluster ({@link Bicluster#getBiclusterExpressionMatrix()}),
 * skipping the cells equal to the missing-value marker of the real matrix of its source group (the
 * original matrix when the group was found in a discretized matrix). With a_ij the present values,
 * a_iJ the row means, a_Ij the column means and a_IJ the overall mean:
 * <ul>
 * <li>ACV (average column variance) = mean over the columns of mean((a_ij - a_Ij)^2);</li>
 * <li>ARV (average row variance) = mean over the rows of mean((a_ij - a_iJ)^2);</li>
 * <li>MSR (mean squared residue) = mean over the cells of (a_ij - a_iJ - a_Ij + a_IJ)^2;</li>
 * <li>variance = mean over the cells of (a_ij - a_IJ)^2;</li>
 * <li>size = number of genes x number of conditions.</li>
 * </ul>
 * A row or column with no present value is left out of its mean; a statistic with no value at all is 0.
 * <p>
 * Progress is reported on the given group: {@code setSubtaskValues} with the number of work units
 * (one per bicluster, or one per pair for the overlap filters), then one {@code incrementPercentDone}
 * per unit.
 */
public class PostProcessedBiclustering implements Serializable {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 6349805531472276193L;

	/** Index of the average column variance in the array returned by {@link #statistics(Bicluster)}. */
	static final int ACV = 0;
	/** Index of the average row variance. */
	static final int ARV = 1;
	/** Index of the mean squared residue. */
	static final int MSR = 2;
	/** Index of the variance of all values. */
	static final int VAR = 3;

	/**
	 * Removes the trivial biclusters: one gene, or one column (for a CCC-Bicluster, one symbol in
	 * its expression pattern; otherwise one condition).
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here; declared like every post-processing method
	 */
	public static Biclustering new_filter_TRIVIAL(Biclustering biclustering) throws Exception {
		return filter(biclustering, b -> b.getNumberOfGenes() <= 1 || (b instanceof CCC_Bicluster
				? ((CCC_Bicluster) b).getBiclusterExpressionPattern().length : b.getNumberOfConditions()) <= 1);
	}

	/**
	 * Removes the biclusters with less than the given number of genes.
	 * @param biclustering the group
	 * @param genes the minimum number of genes
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_GENES(Biclustering biclustering, int genes) throws Exception {
		return filter(biclustering, b -> b.getNumberOfGenes() < genes);
	}

	/**
	 * Removes the biclusters with less than the given number of conditions (time points).
	 * @param biclustering the group
	 * @param conditions the minimum number of conditions
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_CONDITIONS(Biclustering biclustering, int conditions) throws Exception {
		return filter(biclustering, b -> b.getNumberOfConditions() < conditions);
	}

	/**
	 * Removes the biclusters whose average column variance is above the threshold.
	 * @param biclustering the group
	 * @param acv the maximum ACV
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_ACV(Biclustering biclustering, float acv) throws Exception {
		return filter(biclustering, b -> statistics(b)[ACV] > acv);
	}

	/**
	 * Removes the biclusters whose average row variance is below the threshold.
	 * @param biclustering the group
	 * @param arv the minimum ARV
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_ARV(Biclustering biclustering, float arv) throws Exception {
		return filter(biclustering, b -> statistics(b)[ARV] < arv);
	}

	/**
	 * Removes the biclusters whose ARV is below arv or whose ACV is above acv.
	 * @param biclustering the group
	 * @param arv the minimum ARV
	 * @param acv the maximum ACV
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_ARV_ACV(Biclustering biclustering, float arv, float acv) throws Exception {
		return filter(biclustering, b -> {
			double[] s = statistics(b);
			return s[ARV] < arv || s[ACV] > acv;
		});
	}

	/**
	 * Removes the biclusters whose mean squared residue is above the threshold.
	 * @param biclustering the group
	 * @param msr the maximum MSR
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_MSR(Biclustering biclustering, float msr) throws Exception {
		return filter(biclustering, b -> statistics(b)[MSR] > msr);
	}

	/**
	 * Removes the biclusters whose size (genes x conditions) is below the given size.
	 * @param biclustering the group
	 * @param size the minimum size
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_SIZE(Biclustering biclustering, int size) throws Exception {
		return filter(biclustering, b -> b.getNumberOfGenes() * b.getNumberOfConditions() < size);
	}

	/**
	 * Removes the biclusters whose size is below size, ARV below arv or ACV above acv.
	 * @param biclustering the group
	 * @param size the minimum size
	 * @param arv the minimum ARV
	 * @param acv the maximum ACV
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_SIZE_ARV_ACV(Biclustering biclustering, int size, float arv, float acv) throws Exception {
		return filter(biclustering, b -> {
			double[] s = statistics(b);
			return b.getNumberOfGenes() * b.getNumberOfConditions() < size || s[ARV] < arv || s[ACV] > acv;
		});
	}

	/**
	 * Removes the biclusters with less than the given conditions or genes, ARV below arv or ACV above acv.
	 * @param biclustering the group
	 * @param conditions the minimum number of conditions
	 * @param genes the minimum number of genes
	 * @param arv the minimum ARV
	 * @param acv the maximum ACV
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_CONDITIONS_GENES_ARV_ACV(Biclustering biclustering, int conditions, int genes,
			float arv, float acv) throws Exception {
		return new_filter_CONDITIONS_GENES_ARV_ACV_MSR(biclustering, conditions, genes, arv, acv, Float.POSITIVE_INFINITY);
	}

	/**
	 * Removes the biclusters with less than the given conditions or genes, ARV below arv, ACV above
	 * acv or MSR above msr.
	 * @param biclustering the group
	 * @param conditions the minimum number of conditions
	 * @param genes the minimum number of genes
	 * @param arv the minimum ARV
	 * @param acv the maximum ACV
	 * @param msr the maximum MSR
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_CONDITIONS_GENES_ARV_ACV_MSR(Biclustering biclustering, int conditions, int genes,
			float arv, float acv, float msr) throws Exception {
		return filter(biclustering, b -> {
			double[] s = statistics(b);
			return b.getNumberOfConditions() < conditions || b.getNumberOfGenes() < genes || s[ARV] < arv
					|| s[ACV] > acv || s[MSR] > msr;
		});
	}

	/**
	 * Removes overlapping biclusters by genes. The biclusters are visited in group order; one is
	 * dropped when the share of its genes that belong to an already kept (earlier) bicluster is
	 * above the similarity.
	 * @param biclustering the group
	 * @param similarity the largest share kept, in ]0,1] (40% is 0.4)
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_OVERLAPPING_ROWS(Biclustering biclustering, float similarity) throws Exception {
		return filterOverlapping(biclustering, similarity, false);
	}

	/**
	 * Removes overlapping biclusters by cells. As {@link #new_filter_OVERLAPPING_ROWS(Biclustering, float)},
	 * with the share of the candidate's cells (genes x time points) that belong to an already kept
	 * bicluster: |G&cap;G'|&middot;|C&cap;C'| / (|G|&middot;|C|).
	 * @param biclustering the group
	 * @param similarity the largest share kept, in ]0,1]
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_filter_OVERLAPPING_ROWS_COLUMNS(Biclustering biclustering, float similarity) throws Exception {
		return filterOverlapping(biclustering, similarity, true);
	}

	/**
	 * Sorts by average column variance, ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ACV_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[ACV], true);
	}

	/**
	 * Sorts by average column variance, descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ACV_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[ACV], false);
	}

	/**
	 * Sorts by average row variance, ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ARV_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[ARV], true);
	}

	/**
	 * Sorts by average row variance, descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ARV_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[ARV], false);
	}

	/**
	 * Sorts by mean squared residue, ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_MSR_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[MSR], true);
	}

	/**
	 * Sorts by mean squared residue, descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_MSR_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[MSR], false);
	}

	/**
	 * Sorts by the difference ARV - ACV, ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ARV_ACV_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> difference(b, ACV), true);
	}

	/**
	 * Sorts by the difference ARV - ACV, descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ARV_ACV_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> difference(b, ACV), false);
	}

	/**
	 * Sorts by the difference ARV - MSR, ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ARV_MSR_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> difference(b, MSR), true);
	}

	/**
	 * Sorts by the difference ARV - MSR, descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_ARV_MSR_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> difference(b, MSR), false);
	}

	/**
	 * Sorts by number of genes, ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_GENES_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> b.getNumberOfGenes(), true);
	}

	/**
	 * Sorts by number of genes, descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_GENES_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> b.getNumberOfGenes(), false);
	}

	/**
	 * Sorts by number of conditions (time points), ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_CONDITIONS_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> b.getNumberOfConditions(), true);
	}

	/**
	 * Sorts by number of conditions (time points), descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_CONDITIONS_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> b.getNumberOfConditions(), false);
	}

	/**
	 * Sorts by size (genes x conditions), ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_SIZE_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> b.getNumberOfGenes() * b.getNumberOfConditions(), true);
	}

	/**
	 * Sorts by size (genes x conditions), descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_SIZE_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> b.getNumberOfGenes() * b.getNumberOfConditions(), false);
	}

	/**
	 * Sorts by the variance of all values, ascending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_VAR_ASC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[VAR], true);
	}

	/**
	 * Sorts by the variance of all values, descending.
	 * @param biclustering the group
	 * @return the new group
	 * @throws Exception never thrown here
	 */
	public static Biclustering new_sort_VAR_DESC(Biclustering biclustering) throws Exception {
		return sort(biclustering, b -> statistics(b)[VAR], false);
	}

	/**
	 * Sorts by the best (smallest) p-value of the Gene Ontology terms of each bicluster, ascending;
	 * a bicluster with no term counts as p-value 1.
	 * @param biclustering the group
	 * @param go the Gene Ontology front end of the group's matrix
	 * @return the new group
	 * @throws Exception when go is null
	 */
	public static Biclustering new_sort_Best_GO_pValue_ASC(Biclustering biclustering, GOFrontEnd go) throws Exception {
		return sortByBestGOpValue(biclustering, go, false);
	}

	/**
	 * Sorts by the best (smallest) Bonferroni-corrected p-value of the Gene Ontology terms of each
	 * bicluster, ascending; a bicluster with no term counts as p-value 1.
	 * @param biclustering the group
	 * @param go the Gene Ontology front end of the group's matrix
	 * @return the new group
	 * @throws Exception when go is null
	 */
	public static Biclustering new_sort_Best_GO_BonferroniCorrected_pValue_ASC(Biclustering biclustering, GOFrontEnd go) throws Exception {
		return sortByBestGOpValue(biclustering, go, true);
	}

	/**
	 * Sorts by the best GO p-value, corrected or not.
	 */
	private static Biclustering sortByBestGOpValue(Biclustering biclustering, GOFrontEnd go, boolean corrected) throws Exception {
		if (go == null)
			throw new Exception("no Gene Ontology files are loaded for this group; run its function analysis first");
		return sort(biclustering, b -> {
			GeneSetResult result = b.computeGeneOntologyTerms(go, false);
			double[] pValues = corrected ? result.getCorrectedPValue() : result.getPValue();
			double best = 1;
			for (int t = 0; t < result.getNumberOfTerms(); t++)
				best = Math.min(best, pValues[t]);
			return best;
		}, true);
	}

	/**
	 * Keeps, in order, the biclusters for which removed is false; one progress unit per bicluster.
	 */
	static Biclustering filter(Biclustering biclustering, Predicate<Bicluster> removed) {
		Bicluster[] set = biclustering.getSetOfBiclusters();
		biclustering.setSubtaskValues(set.length);
		ArrayList<Bicluster> kept = new ArrayList<Bicluster>();
		for (Bicluster bicluster : set) {
			if (!removed.test(bicluster))
				kept.add(bicluster);
			biclustering.incrementPercentDone();
		}
		return biclustering.newBiclustering(kept.toArray(new Bicluster[kept.size()]));
	}

	/**
	 * Stable sort of the biclusters by the key; one progress unit per bicluster.
	 */
	static Biclustering sort(Biclustering biclustering, ToDoubleFunction<Bicluster> key, boolean ascending) {
		Bicluster[] set = biclustering.getSetOfBiclusters();
		biclustering.setSubtaskValues(set.length);
		double[] keys = new double[set.length];
		Integer[] order = new Integer[set.length];
		for (int i = 0; i < set.length; i++) {
			keys[i] = key.applyAsDouble(set[i]);
			order[i] = i;
			biclustering.incrementPercentDone();
		}
		Arrays.sort(order, (i, j) -> ascending ? Double.compare(keys[i], keys[j]) : Double.compare(keys[j], keys[i]));
		Bicluster[] sorted = new Bicluster[set.length];
		for (int i = 0; i < set.length; i++)
			sorted[i] = set[order[i]];
		return biclustering.newBiclustering(sorted);
	}

	/**
	 * The overlap filters: one progress unit per pair (n x n).
	 */
	private static Biclustering filterOverlapping(Biclustering biclustering, float similarity, boolean columns) {
		Bicluster[] set = biclustering.getSetOfBiclusters();
		int n = set.length;
		biclustering.setSubtaskValues(n * n);
		int[][] rows = new int[n][];
		int[][] cols = new int[n][];
		for (int i = 0; i < n; i++) {
			rows[i] = set[i].getRowsIndexes().clone();
			cols[i] = set[i].getColumnsIndexes().clone();
			Arrays.sort(rows[i]);
			Arrays.sort(cols[i]);
		}
		boolean[] kept = new boolean[n];
		ArrayList<Bicluster> result = new ArrayList<Bicluster>();
		for (int i = 0; i < n; i++) {
			kept[i] = true;
			for (int j = 0; j < n; j++) {
				if (j < i && kept[i] && kept[j]) {
					double share = common(rows[i], rows[j]) / (double) rows[i].length;
					if (columns)
						share *= common(cols[i], cols[j]) / (double) cols[i].length;
					kept[i] = (float) share <= similarity;
				}
				biclustering.incrementPercentDone();
			}
			if (kept[i])
				result.add(set[i]);
		}
		return biclustering.newBiclustering(result.toArray(new Bicluster[result.size()]));
	}

	/**
	 * Number of values shared by two ascending arrays.
	 */
	private static int common(int[] a, int[] b) {
		int count = 0;
		for (int i = 0, j = 0; i < a.length && j < b.length;) {
			if (a[i] < b[j])
				i++;
			else if (a[i] > b[j])
				j++;
			else {
				count++;
				i++;
				j++;
			}
		}
		return count;
	}

	/**
	 * Returns {ACV, ARV, MSR, variance} of the bicluster's real values, missing cells skipped.
	 */
	static double[] statistics(Bicluster bicluster) {
		IMatrix matrix = bicluster.getBiclusterSource().getMatrix();
		float missing = (matrix instanceof DiscretizedExpressionMatrix)
				? ((DiscretizedExpressionMatrix) matrix).getOriginalExpressionMatrix().getMissingValue()
				: ((AbstractExpressionMatrix) matrix).getMissingValue();
		float[][] values = bicluster.getBiclusterExpressionMatrix();
		int genes = bicluster.getNumberOfGenes();
		int conditions = bicluster.getNumberOfConditions();
		double[] rowMean = new double[genes];
		int[] rowCount = new int[genes];
		double[] colMean = new double[conditions];
		int[] colCount = new int[conditions];
		double mean = 0;
		int count = 0;
		for (int i = 0; i < genes; i++)
			for (int j = 0; j < conditions; j++)
				if (values[i][j] != missing) {
					rowMean[i] += values[i][j];
					rowCount[i]++;
					colMean[j] += values[i][j];
					colCount[j]++;
					mean += values[i][j];
					count++;
				}
		for (int i = 0; i < genes; i++)
			rowMean[i] /= rowCount[i];
		for (int j = 0; j < conditions; j++)
			colMean[j] /= colCount[j];
		mean /= count;
		double[] rowVar = new double[genes];
		double[] colVar = new double[conditions];
		double msr = 0;
		double var = 0;
		for (int i = 0; i < genes; i++)
			for (int j = 0; j < conditions; j++)
				if (values[i][j] != missing) {
					double a = values[i][j];
					rowVar[i] += (a - rowMean[i]) * (a - rowMean[i]);
					colVar[j] += (a - colMean[j]) * (a - colMean[j]);
					double residue = a - rowMean[i] - colMean[j] + mean;
					msr += residue * residue;
					var += (a - mean) * (a - mean);
				}
		return new double[] { meanOfVariances(colVar, colCount), meanOfVariances(rowVar, rowCount),
				count == 0 ? 0 : msr / count, count == 0 ? 0 : var / count };
	}

	/**
	 * Returns ARV minus the given statistic.
	 */
	private static double difference(Bicluster bicluster, int statistic) {
		double[] s = statistics(bicluster);
		return s[ARV] - s[statistic];
	}

	/**
	 * Mean of squares[k] / counts[k] over the entries with a count.
	 */
	private static double meanOfVariances(double[] squares, int[] counts) {
		double sum = 0;
		int used = 0;
		for (int k = 0; k < squares.length; k++)
			if (counts[k] > 0) {
				sum += squares[k] / counts[k];
				used++;
			}
		return used == 0 ? 0 : sum / used;
	}
}
