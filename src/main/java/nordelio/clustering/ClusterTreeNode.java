package nordelio.clustering;

/**
 * An internal node of a hierarchical clustering tree: the merge of two clusters at a given
 * distance. A child index >= 0 is a leaf (a gene or time point index in the matrix); a child
 * index < 0 is the internal node -(index + 1), that is, -1 is the first merge, -2 the second, and
 * so on.
 */
public class ClusterTreeNode
{
	private int left;
	private int right;
	private double distance;

	/**
	 * Creates a node merging two clusters
	 * @param left the first child (leaf index, or -(node index + 1))
	 * @param right the second child (leaf index, or -(node index + 1))
	 * @param distance the distance between the two merged clusters
	 */
	public ClusterTreeNode(int left, int right, double distance)
	{
		this.left = left;
		this.right = right;
		this.distance = distance;
	}

	/**
	 * @return the first child (leaf index, or -(node index + 1))
	 */
	public int getLeft()
	{
		return left;
	}

	/**
	 * @return the second child (leaf index, or -(node index + 1))
	 */
	public int getRight()
	{
		return right;
	}

	/**
	 * @return the distance between the two merged clusters
	 */
	public double getDistance()
	{
		return distance;
	}
}
