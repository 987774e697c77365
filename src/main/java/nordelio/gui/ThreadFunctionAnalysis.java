package nordelio.gui;

import nordelio.tree.NodeInfo;
import nordelio.utils.ProgressBarFrame;

import de.schlichtherle.io.File;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.IMatrix;
import smadeira.biclustering.NodeObjectInterface;
import smadeira.ontologizer.GOFrontEnd;
import smadeira.ontologizer.GeneSetResult;
import smadeira.utils.BiologicalRelevanceSummary;

/**
 * This thread is used to apply function analysis to a matrix, a bicluster or a group of
 * biclusters in a new thread, allowing a ProgressBarFrame to interact with the user during the
 * processing. The results are kept (on the matrix, or on the NodeInfo of the bicluster, or of the
 * group and its biclusters), the significance graph of each bicluster is written as
 * <code>graph-BICLUSTER_&lt;ID&gt;.dot</code>, and the group's function table, or the whole
 * selected node of a matrix or a bicluster, is repainted.
 */
public class ThreadFunctionAnalysis extends Thread {
	private NordelioFrame mainFrame;
	private NodeObjectInterface nodeObject;
	private TreePath selectionPath;
	private GOFrontEnd go;
	private File[] goFiles;
	private File directory;
	private float pvalue;
	private ProgressBarFrame progressFrame;

	/**
	 * Creates and starts a new Function Analysis Thread for a matrix: its Gene Ontology terms.
	 * @param frame - the main frame
	 * @param matrix - the matrix
	 * @param selectionPath - the matrix node in the Datasets Tree
	 * @param go - the GOFrontEnd to use; if null, it is built from the default files of the GO files folder
	 * @param directory - the matrices' function results folder (nothing is written there)
	 * @param nodeName - the matrix node label
	 * @param pvalue - the p-value
	 */
	public ThreadFunctionAnalysis(NordelioFrame frame, IMatrix matrix, TreePath selectionPath, GOFrontEnd go,
			File directory, String nodeName, float pvalue) {
		this(frame, matrix, selectionPath, go, (File[]) null, directory, pvalue);
	}

	/**
	 * Creates and starts a new Function Analysis Thread for a group of biclusters.
	 * @param frame - the main frame
	 * @param biclustering - the group of biclusters
	 * @param selectionPath - the group node in the Datasets Tree
	 * @param go - the GOFrontEnd to use
	 * @param directory - the dataset's function results folder; the graphs go to its sub-folder named by the group node
	 * @param pvalue - the significance threshold
	 */
	public ThreadFunctionAnalysis(NordelioFrame frame, Biclustering biclustering, TreePath selectionPath, GOFrontEnd go,
			File directory, float pvalue) {
		this(frame, biclustering, selectionPath, go, (File[]) null, directory, pvalue);
	}

	/**
	 * Creates and starts a new Function Analysis Thread for a bicluster.
	 * @param frame - the main frame
	 * @param bicluster - the bicluster
	 * @param selectionPath - the bicluster node in the Datasets Tree
	 * @param go - the GOFrontEnd to use
	 * @param directory - the function results folder of the bicluster's group
	 * @param pvalue - the significance threshold
	 */
	public ThreadFunctionAnalysis(NordelioFrame frame, Bicluster bicluster, TreePath selectionPath, GOFrontEnd go,
			File directory, float pvalue) {
		this(frame, bicluster, selectionPath, go, (File[]) null, directory, pvalue);
	}

	/**
	 * Creates and starts a new Function Analysis Thread for a group of biclusters, with the
	 * GOFrontEnd built from the given files.
	 * @param frame - the main frame
	 * @param biclustering - the group of biclusters
	 * @param selectionPath - the group node in the Datasets Tree
	 * @param goFiles - the gene ontology file and the gene association file
	 * @param directory - the dataset's function results folder; the graphs go to its sub-folder named by the group node
	 * @param pvalue - the significance threshold
	 */
	public ThreadFunctionAnalysis(NordelioFrame frame, Biclustering biclustering, TreePath selectionPath, File[] goFiles,
			File directory, float pvalue) {
		this(frame, biclustering, selectionPath, null, goFiles, directory, pvalue);
	}

	/**
	 * Creates and starts a new Function Analysis Thread for a bicluster, with the GOFrontEnd
	 * built from the given files.
	 * @param frame - the main frame
	 * @param bicluster - the bicluster
	 * @param selectionPath - the bicluster node in the Datasets Tree
	 * @param goFiles - the gene ontology file and the gene association file
	 * @param directory - the function results folder of the bicluster's group
	 * @param pvalue - the significance threshold
	 */
	public ThreadFunctionAnalysis(NordelioFrame frame, Bicluster bicluster, TreePath selectionPath, File[] goFiles,
			File directory, float pvalue) {
		this(frame, bicluster, selectionPath, null, goFiles, directory, pvalue);
	}

	private ThreadFunctionAnalysis(NordelioFrame frame, NodeObjectInterface nodeObject, TreePath selectionPath,
			GOFrontEnd go, File[] goFiles, File directory, float pvalue) {
		super("Function Analysis Thread");
		this.mainFrame = frame;
		this.nodeObject = nodeObject;
		this.selectionPath = selectionPath;
		this.go = go;
		this.goFiles = goFiles;
		this.directory = directory;
		this.pvalue = pvalue;
		progressFrame = new ProgressBarFrame(mainFrame, this, "preparing function analysis...", true);
		start();
	}

	@Override
	public void run() {
		mainFrame.setEnabled(false);
		try {
			final PanelAnalyzingFunctionTable panel = mainFrame.getPanelAnalyzingFunctionTable();
			if (goFiles != null) {
				progressFrame.setString("reading gene ontology and gene association files...");
				String obo = goFiles[0].getAbsolutePath();
				String gaf = goFiles[1].getAbsolutePath();
				if (nodeObject instanceof Biclustering)
					go = panel.calculateGOFrontEnd((Biclustering) nodeObject, obo, gaf);
				else
					go = panel.calculateGOFrontEnd((Bicluster) nodeObject, obo, gaf);
				if (go == null)
					throw new Exception("Unable to read the gene ontology or gene association file");
				panel.putGOFrontEnd(selectionPath, go);
			} else if (go == null) {
				// a matrix without a known GOFrontEnd: the default files, if any
				progressFrame.setString("reading gene ontology and gene association files...");
				go = panel.calculateGOFrontEnd((IMatrix) nodeObject);
				if (go == null) {
					finish(null);
					return;
				}
				panel.putGOFrontEnd(selectionPath, go);
			}

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
			NodeInfo nodeInfo = (NodeInfo) node.getUserObject();
			if (nodeObject instanceof Biclustering) {
				Bicluster[] biclusters = ((Biclustering) nodeObject).getSetOfBiclusters();
				File groupDirectory = new File(directory.getAbsolutePath() + File.separator + nodeInfo);
				groupDirectory.mkdirs();
				final Hashtable<Integer, BiologicalRelevanceSummary> summary = new Hashtable<Integer, BiologicalRelevanceSummary>();
				for (int i = 0; i < biclusters.length; i++) {
					progressFrame.setString("analysing bicluster " + (i + 1) + " of " + biclusters.length + "...");
					GeneSetResult result = biclusters[i].computeGeneOntologyTerms(go, false);
					summary.put(biclusters[i].getID(), new BiologicalRelevanceSummary(biclusters[i], result, pvalue));
					// the bicluster's node (the group's children follow the group's order) keeps its result too
					NodeInfo biclusterNodeInfo = (NodeInfo) ((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject();
					biclusterNodeInfo.setGeneOntologyProperties(result);
					biclusterNodeInfo.setPValue(pvalue);
					go.writeSignificanceGraph(result, pvalue, groupDirectory.getAbsolutePath() + File.separator
							+ "graph-BICLUSTER_" + biclusters[i].getID() + ".dot");
					progressFrame.getProgressBar().setValue(100 * (i + 1) / biclusters.length);
				}
				nodeInfo.setBiologicalRelevanceSummary(summary);
				finish(new Runnable() {
					public void run() {
						panel.repaintPanelAnalyzingFunctionTable(summary);
					}
				});
			} else if (nodeObject instanceof Bicluster) {
				Bicluster bicluster = (Bicluster) nodeObject;
				progressFrame.setString("analysing bicluster " + bicluster.getID() + "...");
				final GeneSetResult result = bicluster.computeGeneOntologyTerms(go, false);
				// the caller made only the group's folder, not the dataset's one above it
				directory.mkdirs();
				go.writeSignificanceGraph(result, pvalue, directory.getAbsolutePath() + File.separator
						+ "graph-BICLUSTER_" + bicluster.getID() + ".dot");
				nodeInfo.setGeneOntologyProperties(result);
				nodeInfo.setPValue(pvalue);
				finish(new Runnable() {
					public void run() {
						mainFrame.tree_mouseClicked(null);
					}
				});
			} else {
				progressFrame.setString("finding the matrix's gene ontology terms...");
				((IMatrix) nodeObject).setGeneOntologyProperties(new GeneSetResult(go));
				finish(new Runnable() {
					public void run() {
						mainFrame.tree_mouseClicked(null);
					}
				});
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			progressFrame.dispose();
			mainFrame.setEnabled(true);
			JOptionPane.showMessageDialog(mainFrame, "Unable to apply function analysis.\n" + e.getMessage() + ".",
					"Function analysis failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Closes the progress frame, enables the main frame and then runs the given repaint, all on
	 * the event dispatch thread, after the paint that may have started this thread.
	 * @param repaint - the repaint of the panels, or null
	 */
	private void finish(final Runnable repaint) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressFrame.dispose();
				mainFrame.setEnabled(true);
				if (repaint != null)
					repaint.run();
			}
		});
	}
}
