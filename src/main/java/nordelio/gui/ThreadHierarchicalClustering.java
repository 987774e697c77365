package nordelio.gui;

import nordelio.clustering.ClusterTreeNode;
import nordelio.clustering.HierarchicalClustering;
import nordelio.utils.ProgressBarFrame;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * This thread clusters a matrix hierarchically and writes the dendrogram files in a new thread,
 * allowing a ProgressBarFrame to interact with the user during the processing, and then opens the
 * dendrogram.
 */
public class ThreadHierarchicalClustering extends Thread
{
	private NordelioFrame mainFrame;
	private HierarchicalClustering hierarchicalClustering;
	private char genesMetric;
	private char conditionsMetric;
	private char method;
	private String outputDirName;
	private String jobName;
	private ProgressBarFrame progressFrame;

	/**
	 * Creates and starts a new hierarchical clustering thread
	 * @param frame - the main frame
	 * @param hierarchicalClustering - the matrix to cluster
	 * @param genesMetric - the similarity metric for the genes, or '\0' not to cluster the genes
	 * @param conditionsMetric - the similarity metric for the time points, or '\0' not to cluster them
	 * @param method - the clustering method
	 * @param outputDirName - the (existing) directory of the dendrogram files
	 * @param jobName - the name of the dendrogram files, without extension
	 */
	public ThreadHierarchicalClustering(NordelioFrame frame, HierarchicalClustering hierarchicalClustering, char genesMetric, char conditionsMetric,
	        char method, String outputDirName, String jobName)
	{
		super("Hierarchical Clustering Thread");
		this.mainFrame = frame;
		this.hierarchicalClustering = hierarchicalClustering;
		this.genesMetric = genesMetric;
		this.conditionsMetric = conditionsMetric;
		this.method = method;
		this.outputDirName = outputDirName;
		this.jobName = jobName;
		progressFrame = new ProgressBarFrame(mainFrame, this, "preparing hierarchical clustering...", false);
		mainFrame.setEnabled(false);
		start();
	}

	@Override
	public void run()
	{
		try
		{
			ClusterTreeNode[] genesTree = null;
			ClusterTreeNode[] conditionsTree = null;
			if (genesMetric != '\0')
			{
				progressFrame.setString("clustering genes...");
				genesTree = hierarchicalClustering.clusterGenes(genesMetric, method);
			}
			if (conditionsMetric != '\0')
			{
				progressFrame.setString("clustering time points...");
				conditionsTree = hierarchicalClustering.clusterConditions(conditionsMetric, method);
			}
			progressFrame.setString("writing dendrogram files...");
			hierarchicalClustering.writeTreeViewFiles(outputDirName, jobName, genesTree, conditionsTree);
			progressFrame.dispose();
			mainFrame.setEnabled(true);
			// Opened from this thread: the TreeView application cannot be created on the event
			// dispatch thread
			mainFrame.getPanelAnalyzingMatrixDendrogram().showDendrogram(new File(outputDirName).getAbsolutePath(), jobName + ".cdt");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			clusteringError(e.getMessage());
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			clusteringError("Out of memory error");
		}
	}

	/**
	 * Called when an error occurs during the clustering
	 * @param message - the error message
	 */
	public void clusteringError(String message)
	{
		progressFrame.dispose();
		mainFrame.setEnabled(true);
		JOptionPane.showMessageDialog(mainFrame, "Unable to compute the hierarchical clustering.\n" + message + ".",
		        "Unable to compute hierarchical clustering", JOptionPane.ERROR_MESSAGE);
	}
}
