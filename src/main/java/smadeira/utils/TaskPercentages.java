package smadeira.utils;

import java.io.Serializable;

/**
 * How the progress bar of one operation is split among its sub-tasks: the share, in percent, of
 * the bar each sub-task takes, in the order the sub-tasks run. The shares of a task add up to 100.
 */
public class TaskPercentages implements Serializable {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -4735920348815562931L;

	/** Task code of CCC-Biclustering and e-CCC-Biclustering: searching the column ranges, then building the biclusters. */
	public static final int CCC_BICLUSTERING = 0;
	/** Task code of CC-TSB-Biclustering: one sub-task, one unit per bicluster. */
	public static final int CC_TSB_BICLUSTERING = 1;
	/** Task code of a post-processing filter other than the overlap filters. */
	public static final int FILTER = 36;
	/** Task code of the overlap filters (one unit per pair of biclusters). */
	public static final int FILTER_OVERLAPPING = 37;
	/** Task code of a post-processing sort. */
	public static final int SORT = 38;

	/** Share of each sub-task, in percent. */
	private float[] percentages;

	/**
	 * Creates the split of the given task. A task of a single step (every code but
	 * {@link #CCC_BICLUSTERING}) has one sub-task of 100 percent.
	 * @param task - the task code
	 */
	public TaskPercentages(int task) {
		if (task == CCC_BICLUSTERING)
			percentages = new float[] {95, 5};
		else
			percentages = new float[] {100};
	}

	/**
	 * Returns the share of each sub-task, in percent, in the order they run.
	 * @return the shares
	 */
	public float[] getPercentages() {
		return percentages;
	}
}
