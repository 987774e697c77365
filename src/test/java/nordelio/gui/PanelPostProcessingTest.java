/*
 * Uses PanelBiclusteringTest's one-time settings, dataset builder and helpers. setUp runs CCC
 * biclustering on a discretized dataset, adds the group as a type-3 node under it, and binds the
 * panel to that group and its path. Each test sets the filter or sort controls and presses Apply
 * on the event thread. apply then polls until a new type-4 node appears under the group.
 */
package nordelio.gui;

import static nordelio.gui.PanelBiclusteringTest.biclusters;
import static nordelio.gui.PanelBiclusteringTest.closeDialog;
import static nordelio.gui.PanelBiclusteringTest.field;
import static nordelio.gui.PanelBiclusteringTest.lastGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JRadioButton;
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

import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;

/**
 * Filters and sorts a CCC group ({g1,g2}:UUND and {g1,g2,g3}:UU) from PanelPostProcessing
 * (under Xvfb) and checks the post-processed group node each adds.
 */
public class PanelPostProcessingTest {

	private NordelioFrame frame;
	private PanelPostProcessing panel;
	private CCC_Biclustering group;
	private TreePath groupPath;

	@BeforeClass
	public static void settings() throws Exception {
		// Runs PanelBiclusteringTest's one-time setup for this class as well.
		PanelBiclusteringTest.settings();
	}

	@Before
	public void setUp() throws Exception {
		frame = new NordelioFrame();
		DatasetTree tree = frame.getTree();
		// The returned path ends at a node whose object is a DiscretizedExpressionMatrix, the
		// input to the biclustering below.
		TreePath path = PanelBiclusteringTest.addDataset(tree, true);
		NodeInfo matrixNode = (NodeInfo) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		group = new CCC_Biclustering((DiscretizedExpressionMatrix) matrixNode.getNodeObject(), false, false, false);
		group.computeBiclusters(true);
		groupPath = tree.addNewNode(new NodeInfo(group, 3, path, tree, matrixNode, new ArrayList<String>(), new ArrayList<String>()), path, true);
		panel = frame.getPanelPostProcessing();
		// paint binds the panel to this group and path; Apply works on them.
		panel.paint(group, groupPath);
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	/** Clicks Apply and waits for the post-processed group node. */
	private DefaultMutableTreeNode apply() throws Exception {
		// The last type-4 node before Apply is kept, so a new node can be recognised by identity;
		// null means there was none.
		DefaultMutableTreeNode before = lastGroup(groupPath, 4);
		SwingUtilities.invokeAndWait(() -> panel.applyButton_actionPerformed(null));
		// The node may be added after Apply returns, so the loop polls 200 times at 50 ms, up to
		// 10 seconds.
		for (int i = 0; i < 200 && lastGroup(groupPath, 4) == before; i++)
			Thread.sleep(50);
		DefaultMutableTreeNode result = lastGroup(groupPath, 4);
		assertTrue("no group added", result != before);
		assertEquals(4, ((NodeInfo) result.getUserObject()).getNodeObjectType());
		return result;
	}

	@Test
	public void filterKeepsTheBigBiclusterAndCopiesTheFunctionResultFiles() throws Exception {
		// Results are kept per dataset (path component 1) and per group name. An empty graph file
		// is placed there so the test can check it is copied under the filtered group's name.
		File results = new File(System.getProperty("nordelio.functionResultsFolder"), groupPath.getPath()[1].toString());
		File graph = new File(new File(results, groupPath.getLastPathComponent().toString()), "graph-BICLUSTER_1.dot");
		graph.getParentFile().mkdirs();
		graph.createNewFile();

		panel.getFilterCheckBox().setSelected(true);
		// With criterion 1 and 3 typed in the genes field, only the three-gene bicluster must
		// remain.
		panel.getFilterCriteriaList().setSelectedIndex(1);
		((JTextField) field(panel, "genesTextField")).setText("3");
		DefaultMutableTreeNode filtered = apply();

		assertEquals(Arrays.asList("g1,g2,g3:UU"), biclusters(filtered));
		assertTrue(new File(new File(results, filtered.toString()), "graph-BICLUSTER_1.dot").isFile());
	}

	@Test
	public void sortByNumberOfGenesDescending() throws Exception {
		panel.getSortCheckBox().setSelected(true);
		// Criterion 5 with descending order must put the three-gene bicluster before the two-gene
		// one.
		panel.getSortCriteriaList().setSelectedIndex(5);
		((JRadioButton) field(panel, "descendingButton")).setSelected(true);

		assertEquals(Arrays.asList("g1,g2,g3:UU", "g1,g2:UUND"), biclusters(apply()));
	}

	@Test
	public void outOfRangeParameterShowsItsMessageAndAddsNoGroup() throws Exception {
		panel.getFilterCheckBox().setSelected(true);
		panel.getFilterCriteriaList().setSelectedIndex(12);
		((JTextField) field(panel, "similarityTextField")).setText("101");

		SwingUtilities.invokeAndWait(() -> panel.applyButton_actionPerformed(null));
		// closeDialog returns the dialog's message; the 300 ms wait gives a wrongly added group
		// time to appear before its absence is checked.
		assertEquals("The similarity must be between 1 and 100", closeDialog("similarity must be between [1, 100]"));
		Thread.sleep(300);
		assertEquals(null, lastGroup(groupPath, 4));
	}
}
