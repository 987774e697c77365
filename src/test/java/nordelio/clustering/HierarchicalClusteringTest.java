/*
 * Checks hierarchical clustering end to end: the distance function on hand-computed vectors, the
 * merge order and heights of several linkage choices, the .cdt, .gtr and .atr files as Java
 * TreeView loads them, and the dendrogram window opened from the frame's panel. The matrix helper
 * builds every input with genes named g0, g1 and so on and conditions t0, t1 and so on, passing
 * 999 to the ExpressionMatrix constructor. Only the window test sets system properties and touches
 * Swing.
 */
package nordelio.clustering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import nordelio.gui.NordelioFrame;
import nordelio.gui.PanelAnalyzingMatrixDendrogram;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.stanford.genetics.treeview.DataModel;
import edu.stanford.genetics.treeview.FileSet;
import edu.stanford.genetics.treeview.ViewFrame;
import edu.stanford.genetics.treeview.model.TVModel;

import smadeira.biclustering.ExpressionMatrix;

/**
 * Tests the metrics, the linkage methods, the files read by Java TreeView and the dendrogram
 * window (under xvfb-run).
 */
public class HierarchicalClusteringTest {

	private static final double NA = Double.NaN;

	/**
	 * Gives each test its own temporary folder, deleted after it, so written files and the go and
	 * results folders do not outlive the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void metricsDropMissingPairs() {
		// Pairs kept: (1,2) (2,1) (3,4) (4,3): mean 2.5 each, centred products sum 3, squares 5.
		double[] x = { 1, 2, 3, 4, 5 };
		double[] y = { 2, 1, 4, 3, NA };
		// minusY flips every sign of y, so the pairs of checks below show which codes change with
		// the sign ('c' goes from 0.4 to 1.6) and which do not ('a' stays 0.4).
		double[] minusY = { -2, -1, -4, -3, NA };
		assertEquals(1, HierarchicalClustering.distance(x, y, 'e'), 1e-9); // (1+1+1+1)/4
		assertEquals(1, HierarchicalClustering.distance(x, y, 'b'), 1e-9);
		assertEquals(0.4, HierarchicalClustering.distance(x, y, 'c'), 1e-9); // 1 - 3/5
		assertEquals(1.6, HierarchicalClustering.distance(x, minusY, 'c'), 1e-9);
		assertEquals(0.4, HierarchicalClustering.distance(x, minusY, 'a'), 1e-9);
		// Uncentred sums over the four kept pairs: x·y = 2+2+12+12 = 28 and x·x = y·y = 30, so 1 -
		// 28/30 = 1/15.
		assertEquals(1 / 15.0, HierarchicalClustering.distance(x, y, 'u'), 1e-9); // 1 - 28/30
		// With y negated the product sum is -28, giving 1 + 28/30 = 29/15, while 'x' gives 1/15
		// for the same vectors.
		assertEquals(29 / 15.0, HierarchicalClustering.distance(x, minusY, 'u'), 1e-9);
		assertEquals(1 / 15.0, HierarchicalClustering.distance(x, minusY, 'x'), 1e-9);
		assertEquals(2 / 3.0, HierarchicalClustering.distance(x, y, 'k'), 1e-9); // 4 concordant, 2 discordant
		// Spearman uses ranks: {2,1,40,3} ranks as {2,1,4,3}
		assertEquals(0.4, HierarchicalClustering.distance(new double[] { 1, 2, 3, 4 }, new double[] { 2, 1, 40, 3 }, 's'), 1e-9);
		// Ties: tau-b = 2 / sqrt(3 * 2); Spearman on ranks {1,2,3} and {1.5,1.5,3} = sqrt(3)/2
		double[] a = { 1, 2, 3 };
		double[] tied = { 1, 1, 2 };
		assertEquals(1 - 2 / Math.sqrt(6), HierarchicalClustering.distance(a, tied, 'k'), 1e-9);
		assertEquals(1 - Math.sqrt(3) / 2, HierarchicalClustering.distance(a, tied, 's'), 1e-9);
	}

	@Test
	public void linkageMethodsMergeOrder() {
		// Genes at 0, 3, 7 and 12 on one time point, city-block distance
		HierarchicalClustering hc = new HierarchicalClustering(matrix(new float[][] { { 0 }, { 3 }, { 7 }, { 12 } }));
		// Each node is checked as left, right and height; a negative child is an earlier merge, -1
		// the first. Here 0 and 3 join at 3, then {0,3} and 7 at 4, then 12 at 5.
		assertTree(hc.clusterGenes('b', 's'), 0, 1, 3, -1, 2, 4, -2, 3, 5);
		// With 'm' the heights follow the farthest members: 7 and 12 join at 5 because {0,3} to 7
		// is 7, and the two pairs meet at 12 - 0 = 12.
		assertTree(hc.clusterGenes('b', 'm'), 0, 1, 3, 2, 3, 5, -1, -2, 12);
		// average: {0,3}-{7} = 5.5 > {7}-{12} = 5; root = (7+12+4+9)/4; centroid: root |1.5 - 9.5|
		assertEquals(8, hc.clusterGenes('b', 'a')[2].getDistance(), 1e-6);
		assertEquals(8, hc.clusterGenes('b', 'c')[2].getDistance(), 1e-6);
	}

	@Test
	public void filesReadByTreeView() throws Exception {
		// g0 and g2 correlate perfectly on the two time points they share, so g2 comes second
		HierarchicalClustering hc = new HierarchicalClustering(matrix(new float[][] { { 1, 2, 3 }, { 3, 2, 1 }, { 10, 20, 999 } }));
		String dir = folder.getRoot().getPath();
		hc.writeTreeViewFiles(dir, "job", hc.clusterGenes('c', 'm'), hc.clusterConditions('e', 's'));
		TVModel model = new TVModel();
		model.loadNewNW(new FileSet("job.cdt", dir + File.separator));
		assertEquals(2, model.getGtrHeaderInfo().getNumHeaders());
		assertEquals(2, model.getAtrHeaderInfo().getNumHeaders());
		assertEquals("g2", model.getGeneHeaderInfo().getHeader(1, "NAME"));
		// TreeView's gene text shows the column after GID
		assertEquals("g2", model.getGeneHeaderInfo().getHeader(1)[2]);
		// getValue takes the column first, then the row: row 1 is g2 after clustering, and its
		// first value is 10.
		assertEquals(10, model.getDataMatrix().getValue(0, 1), 1e-6);
		// g2's third value, 999, is read back as no data.
		assertEquals(DataModel.NODATA, model.getDataMatrix().getValue(2, 1), 0);
		assertEquals(true, new File(dir, "job.gtr").isFile() && new File(dir, "job.atr").isFile());
	}

	@Test
	public void dendrogramOpensFromThePanelAndItsClosingKeepsTheProgram() throws Exception {
		ExpressionMatrix matrix = matrix(new float[][] { { 1, 2, 3 }, { 3, 2, 1 }, { 1, 2, 4 }, { 4, 2, 1 } });
		// A one-element array lets the lambdas run on the event thread hand the frame back to the
		// test thread.
		NordelioFrame[] frame = new NordelioFrame[1];
		// Both folders point into the temporary folder and are set before the frame is built.
		System.setProperty("nordelio.goFilesFolder", folder.newFolder("go").getPath());
		System.setProperty("nordelio.functionResultsFolder", folder.newFolder("results").getPath());
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new NordelioFrame();
			frame[0].getPanelAnalyzingMatrixDendrogram().paint(matrix);
			// with the clustering method deselected nothing is clustered
			JList methods = null;
			for (Component c : frame[0].getPanelAnalyzingMatrixDendrogram().getComponents())
				if (c instanceof JList)
					methods = (JList) c;
			methods.clearSelection();
			frame[0].getPanelAnalyzingMatrixDendrogram().applyButton_actionPerformed(null);
			// Index 2 selects a method again, so this second apply does cluster.
			methods.setSelectedIndex(2);
			frame[0].getPanelAnalyzingMatrixDendrogram().applyButton_actionPerformed(null);
		});
		ViewFrame window = null;
		// The window may show only after invokeAndWait returns, so the test polls up to 200 times
		// at 100 ms, about 20 seconds; if none shows, window stays null and the next line fails.
		for (int i = 0; i < 200 && window == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof ViewFrame && w.isShowing())
					window = (ViewFrame) w;
		}
		// Four rows, one per gene of the matrix.
		assertEquals(4, window.getDataModel().getDataMatrix().getNumRow());
		ViewFrame shown = window;
		// TreeView ends the JVM, and this test with it, if closing its last window ends the program
		SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
		// After the closing event the window must be disposed, not just hidden.
		assertFalse(shown.isDisplayable());
		SwingUtilities.invokeAndWait(() -> {
			frame[0].getPanelAnalyzingMatrixDendrogram().endTreeViewApp();
			frame[0].dispose();
		});
		// Ending the TreeView app and disposing the frame must also remove the panel's temporary
		// files directory.
		assertFalse(new File(PanelAnalyzingMatrixDendrogram.hierarchicalClusteringTempFilesDirectoryPath).exists());
	}

	/**
	 * Expects three numbers per node in order: left child, right child and height. Children must
	 * match exactly; heights may differ by up to 1e-6.
	 */
	private static void assertTree(ClusterTreeNode[] tree, double... expected) {
		assertEquals(expected.length / 3, tree.length);
		for (int k = 0; k < tree.length; k++) {
			assertEquals(expected[3 * k], tree[k].getLeft(), 0);
			assertEquals(expected[3 * k + 1], tree[k].getRight(), 0);
			assertEquals(expected[3 * k + 2], tree[k].getDistance(), 1e-6);
		}
	}

	private static ExpressionMatrix matrix(float[][] values) {
		String[] genes = new String[values.length];
		for (int i = 0; i < genes.length; i++)
			genes[i] = "g" + i;
		String[] conditions = new String[values[0].length];
		for (int j = 0; j < conditions.length; j++)
			conditions[j] = "t" + j;
		return new ExpressionMatrix(genes, conditions, values, 999, "yeast", "Gene ID", "cDNA");
	}
}
