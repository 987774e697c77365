/*
 * Runs the biclustering algorithms from PanelBiclustering, reaching its private controls by
 * reflection, and inspects the group node each run adds under the dataset's biclusters container.
 * run selects an algorithm and clicks Apply on the event thread. It then polls until the frame is
 * enabled again and a new last group has appeared, and checks the node type and that the group is
 * selected. The static helpers are package-private, and the GO and results folders point at temp
 * directories for the whole class.
 */
package nordelio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import nordelio.tree.DatasetTree;
import nordelio.tree.NodeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import smadeira.biclustering.Bicluster;
import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;
import smadeira.biclustering.IMatrix;

/**
 * Runs the biclustering algorithms from PanelBiclustering (under Xvfb) and checks the group
 * node each adds to the dataset tree.
 */
public class PanelBiclusteringTest {

	/**
	 * With variations between time points (threshold 1): g1 and g2 UUND, g3 UUDD, g4 DDNU
	 * (g1 mirrored).
	 */
	static final float[][] VALUES = {{0, 2, 4, 4, 2}, {1, 3, 5, 5, 3}, {0, 2, 4, 2, 0}, {4, 2, 0, 0, 2}};

	private NordelioFrame frame;
	private PanelBiclustering panel;

	@BeforeClass
	public static void settings() throws Exception {
		System.setProperty("nordelio.goFilesFolder", Files.createTempDirectory("go").toString());
		System.setProperty("nordelio.functionResultsFolder", Files.createTempDirectory("results").toString());
	}

	@Before
	public void setUp() {
		frame = new NordelioFrame();
		panel = frame.getPanelBiclustering();
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	/**
	 * Adds a dataset of VALUES to the tree and returns the path of its original matrix, or of
	 * its matrix discretized by variations between time points.
	 */
	static TreePath addDataset(DatasetTree tree, boolean discretized) throws Exception {
		String[] genes = {"g1", "g2", "g3", "g4"};
		String[] times = {"t0", "t1", "t2", "t3", "t4"};
		ExpressionMatrix matrix = new ExpressionMatrix(genes, times, VALUES, -999f, "Saccharomyces cerevisiae", "Gene ID", "cDNA");
		NodeInfo original = new NodeInfo(matrix, 0, null, tree, null, new ArrayList<String>(), new ArrayList<String>());
		TreePath path = tree.addLoadedDataset(original);
		if (!discretized)
			return path;
		DiscretizedExpressionMatrix symbols = new DiscretizedExpressionMatrix(matrix);
		// With threshold 1, each difference between consecutive time points becomes U, N or D; the
		// result has four columns.
		symbols.computeDiscretizedMatrix_VariationsBetweenTimePoints(1f, 'D', 'N', 'U');
		return tree.addNewNode(new NodeInfo(symbols, 2, path, tree, original, new ArrayList<String>(), new ArrayList<String>()), path, true);
	}

	/** The node of the last group under container 3 (biclusters) or 4 (post-processed). */
	static DefaultMutableTreeNode lastGroup(TreePath path, int container) {
		// Path element 1 is the dataset node, and its child at index container holds the groups.
		DefaultMutableTreeNode groups = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) path.getPath()[1]).getChildAt(container);
		// Returns null for an empty container, so the first run compares against null.
		return groups.getChildCount() == 0 ? null : (DefaultMutableTreeNode) groups.getLastChild();
	}

	/** "genes:pattern" of each child bicluster of a group node, in tree order. */
	static List<String> biclusters(DefaultMutableTreeNode group) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			Bicluster b = (Bicluster) ((NodeInfo) ((DefaultMutableTreeNode) group.getChildAt(i)).getUserObject()).getNodeObject();
			// Sorting a clone leaves the bicluster's own gene array in its order and makes the
			// gene list independent of it.
			String[] genes = b.getGenesNames().clone();
			Arrays.sort(genes);
			// Only CCC biclusters have a symbol pattern; any other kind gets nothing after the
			// colon.
			result.add(String.join(",", genes) + ":" + (b instanceof CCC_Bicluster ? new String(((CCC_Bicluster) b).getBiclusterExpressionPattern()) : ""));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object panel, String name) {
		try {
			Field f = panel.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(panel);
		}
		catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Waits for the dialog with this title, closes it and returns its message. */
	static String closeDialog(String title) throws Exception {
		// Scans every window up to 200 times, 50 ms apart, for about 10 seconds in all.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					// The option pane is taken to be the first component of the dialog's content
					// pane.
					Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					SwingUtilities.invokeAndWait(w::dispose);
					return message.toString();
				}
			}
			Thread.sleep(50);
		}
		// fail always throws; the return only satisfies the compiler.
		fail("no dialog " + title);
		return null;
	}

	/** Chooses the algorithm, clicks Apply and waits until the run has ended. */
	private DefaultMutableTreeNode run(TreePath path, int algorithm) throws Exception {
		DefaultMutableTreeNode before = lastGroup(path, 3);
		SwingUtilities.invokeAndWait(() -> {
			((JList) field(panel, "algorithmsList")).setSelectedIndex(algorithm);
			((JButton) field(panel, "applyButton")).doClick();
		});
		// Stops once the frame is enabled and the last group has changed, or after about 10
		// seconds.
		for (int i = 0; i < 200 && (!frame.isEnabled() || lastGroup(path, 3) == before); i++)
			Thread.sleep(50);
		DefaultMutableTreeNode group = lastGroup(path, 3);
		assertTrue("no group added", group != before);
		assertEquals(3, ((NodeInfo) group.getUserObject()).getNodeObjectType());
		assertEquals(group, frame.getTree().getSelectionPath().getLastPathComponent());
		return group;
	}

	/** Adds a dataset and paints the panel with its discretized or original matrix. */
	private TreePath paint(boolean discretized) throws Exception {
		TreePath path = addDataset(frame.getTree(), discretized);
		panel.paint((IMatrix) ((NodeInfo) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).getNodeObject(), path);
		return path;
	}

	@Test
	public void cccFindsTheMaximalBiclustersAndSignChangesJoinTheMirroredGene() throws Exception {
		TreePath path = paint(true);

		// Index 0 is CCC on the discretized matrix: g1 and g2 share UUND on all four columns, and
		// g1, g2 and g3 share UU on the first two.
		DefaultMutableTreeNode group = run(path, 0);
		assertEquals(new HashSet<String>(Arrays.asList("g1,g2:UUND", "g1,g2,g3:UU")), new HashSet<String>(biclusters(group)));

		// g4 (DDNU) mirrors g1 (UUND), so with sign changes a bicluster holding g1, g2 and g4 is
		// expected.
		SwingUtilities.invokeAndWait(() -> ((JCheckBox) field(panel, "signChangesCheckBox")).setSelected(true));
		boolean mirroredJoined = false;
		for (String b : biclusters(run(path, 0)))
			mirroredJoined |= b.startsWith("g1,g2,") && b.contains("g4");
		assertTrue(mirroredJoined);
	}

	@Test
	public void eCccWithOneErrorTakesTheGeneWithOneMismatch() throws Exception {
		TreePath path = paint(true);
		((JTextField) field(panel, "errorsTextField")).setText("1");

		Set<String> genesOnAllColumns = new HashSet<String>();
		for (String b : biclusters(run(path, 1)))
			if (b.length() - b.indexOf(':') - 1 == 4)
				genesOnAllColumns.add(b.substring(0, b.indexOf(':')));
		assertTrue(genesOnAllColumns.toString(), genesOnAllColumns.contains("g1,g2,g3"));
	}

	@Test
	public void ccTsbRunsOnARealValuedMatrix() throws Exception {
		TreePath path = paint(false);
		((JTextField) field(panel, "numberOfBiclustersTextField")).setText("1");

		// Delta 0.5 (the default) takes g1-g3 on all time points (residue 0.21); g4 would exceed it.
		assertEquals(Arrays.asList("g1,g2,g3:"), biclusters(run(path, 0)));
	}

	@Test
	public void emptyParameterShowsItsMessageAndAddsNoGroup() throws Exception {
		TreePath path = paint(true);
		// Index 1 selects e-CCC here, whose errors field is then emptied.
		SwingUtilities.invokeAndWait(() -> ((JList) field(panel, "algorithmsList")).setSelectedIndex(1));
		((JTextField) field(panel, "errorsTextField")).setText("");

		// invokeLater keeps the test thread free while the modal dialog's event loop runs, so
		// closeDialog can find and close it.
		SwingUtilities.invokeLater(() -> ((JButton) field(panel, "applyButton")).doClick());
		assertEquals("Please type maximum number of errors.", closeDialog("Type maximum number of errors"));
		// Leaves time for any run the click might still start.
		Thread.sleep(300);
		// A null result means the biclusters container is still empty.
		assertEquals(null, lastGroup(path, 3));
		assertTrue(frame.isEnabled());
	}
}
