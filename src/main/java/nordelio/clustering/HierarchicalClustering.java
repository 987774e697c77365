package nordelio.clustering;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.IMatrix;

/**
 * Agglomerative hierarchical clustering of the genes (rows) and/or time points (columns) of an
 * expression matrix, and the files Java TreeView reads to show the dendrograms (.cdt, .gtr, .atr).
 * <p>
 * Similarity metrics (the letters of PanelAnalyzingMatrixDendrogram): 'u' uncentered correlation,
 * 'c' Pearson's correlation, 'x' absolute uncentered correlation, 'a' absolute Pearson's
 * correlation, 's' Spearman's rank correlation, 'k' Kendall's tau (tau-b), all as 1 - r (1 - |r|
 * for the absolute ones); 'e' Euclidean and 'b' city-block, as the mean over the coordinates used
 * of the squared (Euclidean) or absolute (city-block) differences, as Cluster 3.0 computes them.
 * A coordinate missing in either vector is left out of the computation.
 * <p>
 * Clustering methods: 'c' centroid linkage (the distance between the mean profiles of the two
 * clusters), 's' single linkage (minimum), 'm' complete linkage (maximum), 'a' average linkage
 * (mean of all pairwise distances).
 */
public class HierarchicalClustering
{
	private String[] genesNames;
	private String[] conditionsNames;
	/**
	 * Expression values [gene][time point], Double.NaN where the value is missing
	 */
	private double[][] values;

	/**
	 * Copies the names and values of a matrix. A discretized matrix is clustered with the values of
	 * its original matrix.
	 * @param matrix an expression matrix or a discretized matrix
	 */
	public HierarchicalClustering(IMatrix matrix)
	{
		AbstractExpressionMatrix expressionMatrix;
		if (matrix instanceof DiscretizedExpressionMatrix)
			expressionMatrix = ((DiscretizedExpressionMatrix) matrix).getOriginalExpressionMatrix();
		else
			expressionMatrix = (AbstractExpressionMatrix) matrix;
		genesNames = expressionMatrix.getGenesNames();
		conditionsNames = expressionMatrix.getConditionsNames();
		float missingValue = expressionMatrix.getMissingValue();
		float[][] matrixValues = expressionMatrix.getGeneExpressionMatrix();
		values = new double[matrixValues.length][];
		for (int i = 0; i < matrixValues.length; i++)
		{
			values[i] = new double[matrixValues[i].length];
			for (int j = 0; j < matrixValues[i].length; j++)
			{
				float value = matrixValues[i][j];
				values[i][j] = (value == missingValue || Float.isNaN(value)) ? Double.NaN : value;
			}
		}
	}

	/**
	 * Clusters the genes
	 * @param metric the similarity metric letter
	 * @param method the clustering method letter
	 * @return the tree, one node per merge in merge order (the root is the last)
	 */
	public ClusterTreeNode[] clusterGenes(char metric, char method)
	{
		return cluster(values, metric, method);
	}

	/**
	 * Clusters the time points
	 * @param metric the similarity metric letter
	 * @param method the clustering method letter
	 * @return the tree, one node per merge in merge order (the root is the last)
	 */
	public ClusterTreeNode[] clusterConditions(char metric, char method)
	{
		double[][] transposed = new double[conditionsNames.length][values.length];
		for (int i = 0; i < values.length; i++)
			for (int j = 0; j < conditionsNames.length; j++)
				transposed[j][i] = values[i][j];
		return cluster(transposed, metric, method);
	}

	/**
	 * Writes the dendrogram files: dirName/jobName.cdt with the values (rows and columns in the
	 * order of the leaves of the trees), jobName.gtr when the genes were clustered and jobName.atr
	 * when the time points were. The tree files give each node's similarity as 1 - distance.
	 * @param dirName the directory
	 * @param jobName the file name without extension
	 * @param genesTree the genes tree, or null if the genes were not clustered
	 * @param conditionsTree the time points tree, or null if the time points were not clustered
	 * @throws IOException if a file cannot be written
	 */
	public void writeTreeViewFiles(String dirName, String jobName, ClusterTreeNode[] genesTree, ClusterTreeNode[] conditionsTree) throws IOException
	{
		int[] genesOrder = leavesOrder(genesTree, genesNames.length);
		int[] conditionsOrder = leavesOrder(conditionsTree, conditionsNames.length);
		// Prefix columns: GID (clustered genes only), YORF, NAME and GWEIGHT; TreeView's text view
		// shows the third column when there is a GID column and the second otherwise: NAME
		String emptyPrefix = (genesTree != null) ? "\t\t\t" : "\t\t";
		PrintWriter cdt = new PrintWriter(new BufferedWriter(new FileWriter(new File(dirName, jobName + ".cdt"))));
		try
		{
			cdt.print((genesTree != null ? "GID\t" : "") + "YORF\tNAME\tGWEIGHT");
			for (int j : conditionsOrder)
				cdt.print("\t" + conditionsNames[j]);
			cdt.println();
			if (conditionsTree != null)
			{
				cdt.print("AID" + emptyPrefix);
				for (int j : conditionsOrder)
					cdt.print("\tARRY" + j + "X");
				cdt.println();
			}
			cdt.print("EWEIGHT" + emptyPrefix);
			for (int j = 0; j < conditionsOrder.length; j++)
				cdt.print("\t1");
			cdt.println();
			for (int i : genesOrder)
			{
				cdt.print((genesTree != null ? "GENE" + i + "X\t" : "") + genesNames[i] + "\t" + genesNames[i] + "\t1");
				for (int j : conditionsOrder)
					cdt.print("\t" + (Double.isNaN(values[i][j]) ? "" : String.valueOf((float) values[i][j])));
				cdt.println();
			}
		} finally
		{
			cdt.close();
		}
		if (genesTree != null)
			writeTree(new File(dirName, jobName + ".gtr"), genesTree, "GENE");
		if (conditionsTree != null)
			writeTree(new File(dirName, jobName + ".atr"), conditionsTree, "ARRY");
	}

	/**
	 * Writes a .gtr/.atr file: per node, its id, its two children and its similarity
	 */
	private static void writeTree(File file, ClusterTreeNode[] tree, String leafPrefix) throws IOException
	{
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		try
		{
			for (int k = 0; k < tree.length; k++)
				out.println("NODE" + (k + 1) + "X\t" + treeId(tree[k].getLeft(), leafPrefix) + "\t" + treeId(tree[k].getRight(), leafPrefix) + "\t"
				        + (1 - tree[k].getDistance()));
		} finally
		{
			out.close();
		}
	}

	private static String treeId(int child, String leafPrefix)
	{
		return child >= 0 ? leafPrefix + child + "X" : "NODE" + (-child) + "X";
	}

	/**
	 * The leaves from left to right, or 0..n-1 when there is no tree
	 */
	private static int[] leavesOrder(ClusterTreeNode[] tree, int n)
	{
		int[] order = new int[n];
		if (tree == null || n <= 1)
		{
			for (int i = 0; i < n; i++)
				order[i] = i;
			return order;
		}
		int count = 0;
		// Depth-first without recursion (single linkage trees can be as deep as there are leaves)
		int[] stack = new int[n];
		int top = 0;
		stack[top++] = -tree.length;
		while (top > 0)
		{
			int child = stack[--top];
			if (child >= 0)
				order[count++] = child;
			else
			{
				stack[top++] = tree[-child - 1].getRight();
				stack[top++] = tree[-child - 1].getLeft();
			}
		}
		return order;
	}

	/**
	 * Clusters the rows of data
	 */
	private static ClusterTreeNode[] cluster(double[][] data, char metric, char method)
	{
		int n = data.length;
		ClusterTreeNode[] nodes = new ClusterTreeNode[Math.max(n - 1, 0)];
		// Distance between the clusters in slots i > j in d[i][j]; a merge keeps the lower slot
		float[][] d = new float[n][];
		for (int i = 0; i < n; i++)
		{
			d[i] = new float[i];
			for (int j = 0; j < i; j++)
				d[i][j] = (float) distance(data[i], data[j], metric);
		}
		int[] id = new int[n];
		int[] size = new int[n];
		double[] leavesIndexSum = new double[n];
		boolean[] active = new boolean[n];
		for (int i = 0; i < n; i++)
		{
			id[i] = i;
			size[i] = 1;
			leavesIndexSum[i] = i;
			active[i] = true;
		}
		// Centroid linkage: per slot, the sums and counts of the present values and the mean profile
		double[][] sums = null;
		int[][] counts = null;
		double[][] profiles = null;
		if (method == 'c')
		{
			int m = (n > 0) ? data[0].length : 0;
			sums = new double[n][m];
			counts = new int[n][m];
			profiles = new double[n][];
			for (int i = 0; i < n; i++)
			{
				profiles[i] = data[i].clone();
				for (int t = 0; t < m; t++)
					if (!Double.isNaN(data[i][t]))
					{
						sums[i][t] = data[i][t];
						counts[i][t] = 1;
					}
			}
		}
		// Nearest active neighbour of each active slot
		int[] nearest = new int[n];
		double[] nearestDistance = new double[n];
		for (int i = 0; i < n; i++)
			findNearest(i, d, active, nearest, nearestDistance);

		for (int k = 0; k < n - 1; k++)
		{
			int i = -1;
			for (int s = 0; s < n; s++)
				if (active[s] && (i < 0 || nearestDistance[s] < nearestDistance[i]))
					i = s;
			int a = Math.min(i, nearest[i]);
			int b = Math.max(i, nearest[i]);
			// The child whose leaves come first in the matrix (on average) is drawn first
			boolean aFirst = leavesIndexSum[a] / size[a] <= leavesIndexSum[b] / size[b];
			nodes[k] = new ClusterTreeNode(aFirst ? id[a] : id[b], aFirst ? id[b] : id[a], d[b][a]);
			active[b] = false;
			if (method == 'c')
				for (int t = 0; t < sums[a].length; t++)
				{
					sums[a][t] += sums[b][t];
					counts[a][t] += counts[b][t];
					profiles[a][t] = (counts[a][t] == 0) ? Double.NaN : sums[a][t] / counts[a][t];
				}
			for (int s = 0; s < n; s++)
				if (active[s] && s != a)
				{
					double sa = get(d, s, a);
					double sb = get(d, s, b);
					double merged;
					switch (method)
					{
						case 's':
							merged = Math.min(sa, sb);
							break;
						case 'm':
							merged = Math.max(sa, sb);
							break;
						case 'a':
							merged = (size[a] * sa + size[b] * sb) / (size[a] + size[b]);
							break;
						case 'c':
							merged = distance(profiles[s], profiles[a], metric);
							break;
						default:
							throw new IllegalArgumentException("Unknown clustering method: " + method);
					}
					if (s > a)
						d[s][a] = (float) merged;
					else
						d[a][s] = (float) merged;
				}
			size[a] += size[b];
			leavesIndexSum[a] += leavesIndexSum[b];
			id[a] = -(k + 1);
			findNearest(a, d, active, nearest, nearestDistance);
			for (int s = 0; s < n; s++)
				if (active[s] && s != a)
				{
					// Only the distances to slot a changed: a rescan is needed only when the nearest
					// was a or b and the merged cluster is now farther than it was
					boolean nearestMerged = nearest[s] == a || nearest[s] == b;
					double distanceToA = get(d, s, a);
					if (distanceToA < nearestDistance[s] || (nearestMerged && distanceToA == nearestDistance[s]))
					{
						nearest[s] = a;
						nearestDistance[s] = distanceToA;
					} else if (nearestMerged)
						findNearest(s, d, active, nearest, nearestDistance);
				}
		}
		return nodes;
	}

	private static double get(float[][] d, int i, int j)
	{
		return (i > j) ? d[i][j] : d[j][i];
	}

	private static void findNearest(int i, float[][] d, boolean[] active, int[] nearest, double[] nearestDistance)
	{
		nearest[i] = -1;
		nearestDistance[i] = Double.POSITIVE_INFINITY;
		for (int j = 0; j < active.length; j++)
			if (active[j] && j != i && (nearest[i] < 0 || get(d, i, j) < nearestDistance[i]))
			{
				nearest[i] = j;
				nearestDistance[i] = get(d, i, j);
			}
	}

	/**
	 * Distance between two vectors; a coordinate where either value is Double.NaN (missing) is
	 * left out
	 * @param x a vector
	 * @param y a vector of the same length
	 * @param metric the similarity metric letter (see the class description)
	 * @return the distance
	 */
	public static double distance(double[] x, double[] y, char metric)
	{
		switch (metric)
		{
			case 'e':
			case 'b':
			{
				double sum = 0;
				int n = 0;
				for (int i = 0; i < x.length; i++)
					if (!Double.isNaN(x[i]) && !Double.isNaN(y[i]))
					{
						double difference = x[i] - y[i];
						sum += (metric == 'e') ? difference * difference : Math.abs(difference);
						n++;
					}
				return (n == 0) ? 0 : sum / n;
			}
			case 'u':
				return 1 - correlation(x, y, false);
			case 'x':
				return 1 - Math.abs(correlation(x, y, false));
			case 'c':
				return 1 - correlation(x, y, true);
			case 'a':
				return 1 - Math.abs(correlation(x, y, true));
			case 's':
			{
				double[][] pairs = presentPairs(x, y);
				return 1 - correlation(ranks(pairs[0]), ranks(pairs[1]), true);
			}
			case 'k':
			{
				double[][] pairs = presentPairs(x, y);
				return 1 - kendallTau(pairs[0], pairs[1]);
			}
			default:
				throw new IllegalArgumentException("Unknown similarity metric: " + metric);
		}
	}

	/**
	 * Pearson's (centered) or uncentered correlation over the coordinates present in both; 0 when
	 * undefined
	 */
	private static double correlation(double[] x, double[] y, boolean centered)
	{
		double meanX = 0;
		double meanY = 0;
		int n = 0;
		for (int i = 0; i < x.length; i++)
			if (!Double.isNaN(x[i]) && !Double.isNaN(y[i]))
			{
				meanX += x[i];
				meanY += y[i];
				n++;
			}
		if (n == 0)
			return 0;
		if (centered)
		{
			meanX /= n;
			meanY /= n;
		} else
		{
			meanX = 0;
			meanY = 0;
		}
		double sxy = 0;
		double sxx = 0;
		double syy = 0;
		for (int i = 0; i < x.length; i++)
			if (!Double.isNaN(x[i]) && !Double.isNaN(y[i]))
			{
				sxy += (x[i] - meanX) * (y[i] - meanY);
				sxx += (x[i] - meanX) * (x[i] - meanX);
				syy += (y[i] - meanY) * (y[i] - meanY);
			}
		double denominator = Math.sqrt(sxx * syy);
		return (denominator > 0) ? sxy / denominator : 0;
	}

	/**
	 * The coordinates present in both vectors, as two vectors without missing values
	 */
	private static double[][] presentPairs(double[] x, double[] y)
	{
		double[] a = new double[x.length];
		double[] b = new double[y.length];
		int n = 0;
		for (int i = 0; i < x.length; i++)
			if (!Double.isNaN(x[i]) && !Double.isNaN(y[i]))
			{
				a[n] = x[i];
				b[n] = y[i];
				n++;
			}
		return new double[][] { Arrays.copyOf(a, n), Arrays.copyOf(b, n) };
	}

	/**
	 * Ranks from 1; tied values get the mean of their ranks
	 */
	private static double[] ranks(final double[] v)
	{
		Integer[] index = new Integer[v.length];
		for (int i = 0; i < v.length; i++)
			index[i] = i;
		Arrays.sort(index, new Comparator<Integer>()
		{
			public int compare(Integer i, Integer j)
			{
				return Double.compare(v[i], v[j]);
			}
		});
		double[] rank = new double[v.length];
		int i = 0;
		while (i < v.length)
		{
			int j = i;
			while (j + 1 < v.length && v[index[j + 1]] == v[index[i]])
				j++;
			for (int t = i; t <= j; t++)
				rank[index[t]] = (i + j) / 2.0 + 1;
			i = j + 1;
		}
		return rank;
	}

	/**
	 * Kendall's tau-b: (concordant - discordant) / sqrt((pairs not tied in x) * (pairs not tied in
	 * y)); 0 when undefined
	 */
	private static double kendallTau(double[] x, double[] y)
	{
		long concordant = 0;
		long discordant = 0;
		long tiedInXOnly = 0;
		long tiedInYOnly = 0;
		for (int i = 0; i < x.length; i++)
			for (int j = i + 1; j < x.length; j++)
			{
				double dx = Math.signum(x[i] - x[j]);
				double dy = Math.signum(y[i] - y[j]);
				if (dx != 0 && dy != 0)
				{
					if (dx == dy)
						concordant++;
					else
						discordant++;
				} else if (dx != 0)
					tiedInYOnly++;
				else if (dy != 0)
					tiedInXOnly++;
			}
		double denominator = Math.sqrt((double) (concordant + discordant + tiedInYOnly) * (concordant + discordant + tiedInXOnly));
		return (denominator > 0) ? (concordant - discordant) / denominator : 0;
	}
}
