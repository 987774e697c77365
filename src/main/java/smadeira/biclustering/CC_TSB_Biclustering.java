package smadeira.biclustering;

import java.util.ArrayList;
import java.util.Arrays;

import smadeira.utils.TaskPercentages;

/**
 * CC-TSB-Biclustering: finds, one after another, biclusters of a real-valued time-series matrix
 * over contiguous time points whose mean squared residue is at most delta.
 * <p>
 * Each search tries every range of at least two contiguous time points. Starting from all the
 * genes with no masked cell there, it removes the gene of highest residue (or, while more than
 * {@value #MULTIPLE_DELETION_GENES} genes remain, all genes whose residue exceeds alpha times the
 * bicluster's) until the mean squared residue is at most delta, then adds back the removed genes
 * whose residue is at most the bicluster's, unless that raises the bicluster's above delta. The
 * range giving the most cells (genes times time points, the first on ties) is the bicluster.
 * Missing cells are masked from the start, and the cells of each bicluster found are masked
 * before the next search; when no cell is left, fewer biclusters than asked are found.
 */
public class CC_TSB_Biclustering extends Biclustering {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 8860571421765509042L;

	/** Number of genes above which genes are removed several at once. */
	private static final int MULTIPLE_DELETION_GENES = 100;

	/** Maximum mean squared residue of a bicluster. */
	private float delta;
	/** Threshold of the removal of several genes at once, relative to the residue. */
	private float alpha;
	/** Number of biclusters to find. */
	private int numberOfBiclustersToCompute;

	/**
	 * Creates the algorithm on a real-valued matrix; {@link #computeBiclusters()} runs it.
	 * @param matrix - the real-valued matrix
	 * @param delta - maximum mean squared residue of a bicluster
	 * @param alpha - genes whose residue exceeds alpha times the bicluster's are removed at once
	 * while more than 100 genes remain
	 * @param numberOfBiclusters - number of biclusters to find
	 */
	public CC_TSB_Biclustering(AbstractExpressionMatrix matrix, float delta, float alpha, int numberOfBiclusters) {
		super(matrix);
		this.delta = delta;
		this.alpha = alpha;
		this.numberOfBiclustersToCompute = numberOfBiclusters;
	}

	/**
	 * Finds the biclusters (see the class comment), with IDs 1, 2, ... in the order found,
	 * reporting progress on the bar, if any.
	 * @throws Exception never in this implementation
	 */
	public void computeBiclusters() throws Exception {
		AbstractExpressionMatrix real = getRealValuedMatrix();
		float[][] values = real.getGeneExpressionMatrix();
		int columns = real.getNumberOfConditions();
		boolean[][] masked = new boolean[values.length][columns];
		for (int i = 0; i < values.length; i++)
			for (int j = 0; j < columns; j++)
				masked[i][j] = values[i][j] == real.getMissingValue();

		setTaskPercentages(new TaskPercentages(TaskPercentages.CC_TSB_BICLUSTERING));
		setSubtaskValues(numberOfBiclustersToCompute);
		ArrayList<Bicluster> found = new ArrayList<Bicluster>();
		int minimumWidth = Math.min(2, columns);
		for (int b = 0; b < numberOfBiclustersToCompute; b++) {
			int[] rows = new int[0];
			int first = 0;
			int width = 0;
			for (int from = 0; from < columns; from++)
				for (int to = from + minimumWidth - 1; to < columns; to++) {
					int[] candidate = findGenes(values, masked, from, to);
					if (candidate.length * (to - from + 1) > rows.length * width) {
						rows = candidate;
						first = from;
						width = to - from + 1;
					}
				}
			if (rows.length == 0)
				break;
			int[] firstColumns = new int[rows.length];
			Arrays.fill(firstColumns, first);
			found.add(new Bicluster(b + 1, this, rows, Bicluster.range(first, width),
					Bicluster.readValues(this, rows, firstColumns, width)));
			for (int i : rows)
				Arrays.fill(masked[i], first, first + width, true);
			incrementPercentDone();
		}
		setOfBiclusters = found.toArray(new Bicluster[found.size()]);
		updatePercentDone();
	}

	/**
	 * Finds the genes of the bicluster on the time points first..last (see the class comment).
	 * @return the rows of its genes, ascending (none if every gene has a masked cell there)
	 */
	private int[] findGenes(float[][] values, boolean[][] masked, int first, int last) {
		int genes = values.length;
		boolean[] usable = new boolean[genes];
		int count = 0;
		for (int i = 0; i < genes; i++) {
			usable[i] = true;
			for (int j = first; j <= last; j++)
				usable[i] &= !masked[i][j];
			if (usable[i])
				count++;
		}
		boolean[] rows = usable.clone();
		double[] geneResidues = new double[genes];
		double residue = count == 0 ? 0 : residues(values, usable, rows, first, last, geneResidues);
		while (residue > delta) {
			int removed = 0;
			if (count > MULTIPLE_DELETION_GENES)
				for (int i = 0; i < genes; i++)
					if (rows[i] && geneResidues[i] > alpha * residue)
						removed++;
			if (removed > 0 && removed < count) {
				for (int i = 0; i < genes; i++)
					if (rows[i] && geneResidues[i] > alpha * residue)
						rows[i] = false;
				count -= removed;
			}
			else {
				int worstGene = -1;
				for (int i = 0; i < genes; i++)
					if (rows[i] && (worstGene < 0 || geneResidues[i] > geneResidues[worstGene]))
						worstGene = i;
				rows[worstGene] = false;
				count--;
			}
			residue = residues(values, usable, rows, first, last, geneResidues);
		}
		if (count > 0) {
			boolean[] added = rows.clone();
			for (int i = 0; i < genes; i++)
				added[i] |= usable[i] && geneResidues[i] <= residue;
			if (residues(values, usable, added, first, last, geneResidues) <= delta)
				rows = added;
		}
		int[] indexes = new int[genes];
		count = 0;
		for (int i = 0; i < genes; i++)
			if (rows[i])
				indexes[count++] = i;
		return Arrays.copyOf(indexes, count);
	}

	/**
	 * Computes the mean squared residue of the bicluster of the given genes (rows) on the time
	 * points first..last, and the residue of every usable gene against its means.
	 * @return the mean squared residue
	 */
	private static double residues(float[][] values, boolean[] usable, boolean[] rows, int first, int last,
			double[] geneResidues) {
		int width = last - first + 1;
		int count = 0;
		double[] columnMeans = new double[width];
		double mean = 0;
		for (int i = 0; i < values.length; i++)
			if (rows[i]) {
				count++;
				for (int j = first; j <= last; j++)
					columnMeans[j - first] += values[i][j];
			}
		for (int j = 0; j < width; j++) {
			columnMeans[j] /= count;
			mean += columnMeans[j] / width;
		}
		double residue = 0;
		for (int i = 0; i < values.length; i++)
			if (usable[i]) {
				double rowMean = 0;
				for (int j = first; j <= last; j++)
					rowMean += values[i][j] / width;
				geneResidues[i] = 0;
				for (int j = first; j <= last; j++) {
					double r = values[i][j] - rowMean - columnMeans[j - first] + mean;
					geneResidues[i] += r * r / width;
				}
				if (rows[i])
					residue += geneResidues[i] / count;
			}
		return residue;
	}

	@Override
	public Biclustering newBiclustering(Bicluster[] setOfBiclusters) {
		CC_TSB_Biclustering biclustering = new CC_TSB_Biclustering(getRealValuedMatrix(), delta, alpha,
				numberOfBiclustersToCompute);
		biclustering.setOfBiclusters = setOfBiclusters;
		return biclustering;
	}

	/**
	 * Returns the maximum mean squared residue of a bicluster.
	 * @return delta
	 */
	public float getDelta() {
		return delta;
	}

	/**
	 * Returns the threshold of the removal of several genes at once.
	 * @return alpha
	 */
	public float getAlpha() {
		return alpha;
	}

	/**
	 * Returns the number of biclusters to find.
	 * @return the number of biclusters
	 */
	public int getNumberOfBiclustersToCompute() {
		return numberOfBiclustersToCompute;
	}
}
