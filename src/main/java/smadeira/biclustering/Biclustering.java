package smadeira.biclustering;

import javax.swing.JProgressBar;

import smadeira.utils.TaskPercentages;

/**
 * A group of biclusters found in one matrix by one algorithm, with the state used to report the
 * progress of the work done on it.
 * <p>
 * Progress: the {@link TaskPercentages} split the bar among the sub-tasks of the running
 * operation. {@link #setSubtaskValues(int)} gives the number of units of the current sub-task,
 * each {@link #incrementPercentDone()} adds one unit and {@link #updatePercentDone()} closes the
 * current sub-task. Without task percentages the whole bar is one sub-task. The bar and the task
 * percentages may be null at any time.
 */
public abstract class Biclustering implements NodeObjectInterface {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 6187435962204318850L;

	/** The matrix the biclusters were found in. */
	protected IMatrix matrix;
	/** The biclusters, in display order. */
	protected Bicluster[] setOfBiclusters = new Bicluster[0];

	/** The progress bar moved while working, or null. */
	private transient JProgressBar progressBar;
	/** The split of the bar among the sub-tasks, or null. */
	private TaskPercentages taskPercentages;
	/** Index of the running sub-task. */
	private int currentSubtask;
	/** Number of units of the running sub-task. */
	private int subtaskDivisor = 1;
	/** Percent of the bar done. */
	private float percentDone;

	/**
	 * Creates an empty group for the given matrix.
	 * @param matrix - the matrix the biclusters are searched in
	 */
	protected Biclustering(IMatrix matrix) {
		this.matrix = matrix;
	}

	/**
	 * Returns a new group of the same class, with the same matrix and parameters, holding exactly
	 * the given biclusters in the given order (their IDs unchanged). This group is not changed.
	 * @param setOfBiclusters - the biclusters of the new group
	 * @return the new group
	 */
	public abstract Biclustering newBiclustering(Bicluster[] setOfBiclusters);

	/**
	 * Returns the biclusters in display order (empty before a computation).
	 * @return the biclusters
	 */
	public Bicluster[] getSetOfBiclusters() {
		return setOfBiclusters;
	}

	/**
	 * Returns the number of biclusters.
	 * @return the number of biclusters
	 */
	public int getNumberOfBiclusters() {
		return setOfBiclusters.length;
	}

	/**
	 * Returns the matrix the biclusters were found in.
	 * @return the matrix
	 */
	public IMatrix getMatrix() {
		return matrix;
	}

	/**
	 * Returns the real-valued matrix of the biclusters' values: the matrix itself, or the original
	 * matrix of a discretized one.
	 * @return the real-valued matrix
	 */
	AbstractExpressionMatrix getRealValuedMatrix() {
		if (matrix instanceof DiscretizedExpressionMatrix)
			return ((DiscretizedExpressionMatrix) matrix).getOriginalExpressionMatrix();
		return (AbstractExpressionMatrix) matrix;
	}

	/**
	 * Sets the progress bar to move while working.
	 * @param progressBar - the bar, or null to detach it
	 */
	public void setProgressBar(JProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Sets the split of the bar among the sub-tasks of the next operation, and starts it at its
	 * first sub-task with nothing done.
	 * @param taskPercentages - the split, or null for a single sub-task
	 */
	public void setTaskPercentages(TaskPercentages taskPercentages) {
		this.taskPercentages = taskPercentages;
		this.currentSubtask = 0;
		this.percentDone = 0;
	}

	/**
	 * Sets the number of units of work of the running sub-task.
	 * @param divisor - the number of units
	 */
	public void setSubtaskValues(int divisor) {
		this.subtaskDivisor = divisor;
	}

	/**
	 * Marks one unit of the running sub-task done and moves the bar, if any.
	 */
	public void incrementPercentDone() {
		percentDone += share(currentSubtask) / subtaskDivisor;
		showPercentDone();
	}

	/**
	 * Marks the running sub-task finished, whatever its units reported, moves the bar, if any, to
	 * its end and goes on with the next sub-task.
	 * @throws Exception not thrown by this implementation
	 */
	public void updatePercentDone() throws Exception {
		percentDone = 0;
		for (int i = 0; i <= currentSubtask; i++)
			percentDone += share(i);
		currentSubtask++;
		showPercentDone();
	}

	/**
	 * Returns the share of a sub-task, in percent (100 for the only one when there are no task
	 * percentages, 0 past the last one).
	 */
	private float share(int subtask) {
		if (taskPercentages == null)
			return subtask == 0 ? 100 : 0;
		float[] percentages = taskPercentages.getPercentages();
		return subtask < percentages.length ? percentages[subtask] : 0;
	}

	/**
	 * Shows the percent done on the bar, if any.
	 */
	private void showPercentDone() {
		if (progressBar != null)
			progressBar.setValue((int) percentDone);
	}
}
