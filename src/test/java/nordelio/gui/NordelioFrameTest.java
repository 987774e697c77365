/*
 * Checks the main window's state at start-up and how selecting each kind of tree node switches the
 * task tabs, the analysis sub-tabs and the panel contents. Each test builds its own frame, and
 * tearDown disposes of it on the event thread. The click test adds a four-gene matrix, its mean
 * discretization, its CCC group and the group's first bicluster as tree nodes. It then clicks each
 * node through the system event queue and compares the enabled flags of the tabs after each click.
 */
package nordelio.gui;

import static nordelio.gui.SwingDriver.onEDT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import nordelio.tables.TableSymbols;
import nordelio.tree.DatasetTree;
import nordelio.tree.NodeInfo;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;

/**
 * The main window: its settings and folders at start, and the panels a click on each kind of
 * node shows.
 */
public class NordelioFrameTest
{
	private NordelioFrame frame;

	@After
	public void tearDown() throws Exception
	{
		onEDT(() -> { frame.dispose(); return null; });
	}

	/**
	 * Takes a snapshot of each tab's enabled flag, in tab order, for assertArrayEquals.
	 */
	private static boolean[] enabled(JTabbedPane pane)
	{
		boolean[] enabled = new boolean[pane.getTabCount()];
		for (int i = 0; i < enabled.length; i++)
			enabled[i] = pane.isEnabledAt(i);
		return enabled;
	}

	@Test
	public void startsWithEmptyTreeSettingsAndEmptiedResultsFolder() throws Exception
	{
		File root = Files.createTempDirectory("nordelio").toFile();
		File results = new File(root, "results");
		// A subfolder is created beforehand, so an empty results folder afterwards shows that the
		// frame emptied it.
		new File(results, "Dataset 0").mkdirs();
		System.setProperty("nordelio.goFilesFolder", new File(root, "go").getPath());
		System.setProperty("nordelio.functionResultsFolder", results.getPath());
		// With no dot property set, the frame is expected to fall back to the plain command name
		// dot.
		System.clearProperty("nordelio.dot");
		frame = onEDT(() -> new NordelioFrame());

		assertEquals(new File(root, "go").getPath(), frame.getPathToGO_Files());
		assertEquals("dot", frame.getPathToDOT());
		// The GO folder did not exist before; the frame creates it.
		assertTrue(new File(root, "go").isDirectory());
		assertEquals(0, results.list().length);
		assertEquals(0, frame.getTree().getRoot().getChildCount());
		// At start only the first task tab, loading, is enabled.
		assertArrayEquals(new boolean[] {true, false, false, false, false}, enabled(frame.getTabbedPaneTasks()));
		assertEquals("Function", frame.getTabbedPaneAnalyzing().getTitleAt(2));
		assertEquals("Significance Graph", frame.getTabbedPaneAnalyzingFunction().getTitleAt(1));
	}

	@Test
	public void clickShowsThePanelsOfTheNodeType() throws Exception
	{
		frame = SwingDriver.newFrame();
		DatasetTree tree = frame.getTree();
		// The overall mean is 0, so G1 and G2 become U U D and G3 and G4 become D D U, which gives
		// one CCC group with biclusters to click.
		float[][] values = { { 1, 1, -1 }, { 1, 1, -1 }, { -1, -1, 1 }, { -1, -1, 1 } };
		ExpressionMatrix matrix = new ExpressionMatrix(new String[] { "G1", "G2", "G3", "G4" },
				new String[] { "T1", "T2", "T3" }, values, 999f, "Saccharomyces cerevisiae", "Gene ID", "cDNA");
		DiscretizedExpressionMatrix discretized = new DiscretizedExpressionMatrix(matrix);
		discretized.computeDiscretizedMatrix_Mean_OverallMatrix('D', 'U');
		CCC_Biclustering biclustering = new CCC_Biclustering(discretized, false, false, false);
		biclustering.computeBiclusters(true);
		ArrayList<String> text = new ArrayList<String>();
		// Returns the paths of the dataset, discretized, group and first bicluster nodes, in that
		// order.
		TreePath[] paths = onEDT(() -> {
			NodeInfo original = new NodeInfo(matrix, 0, null, tree, null, text, text);
			TreePath path = tree.addLoadedDataset(original);
			NodeInfo discretizedInfo = new NodeInfo(discretized, 2, path, tree, original, text, text);
			TreePath discretizedPath = tree.addNewNode(discretizedInfo, path, true);
			TreePath groupPath = tree.addNewNode(new NodeInfo(biclustering, 3, discretizedPath, tree, discretizedInfo, text, text), discretizedPath, true);
			return new TreePath[] { path, discretizedPath, groupPath,
					groupPath.pathByAddingChild(((DefaultMutableTreeNode) groupPath.getLastPathComponent()).getChildAt(0)) };
		});

		click(paths[0]);
		assertEquals(NordelioFrame.TAB_PREPROCESSING, frame.getTabbedPaneTasks().getSelectedIndex());
		assertArrayEquals(new boolean[] {true, true, true, false, true}, enabled(frame.getTabbedPaneTasks()));
		assertArrayEquals(new boolean[] {true, true, false, true}, enabled(frame.getTabbedPaneAnalyzingMatrix()));
		assertSame(matrix, frame.getPanelPreProcessing().getExpressionMatrix());
		// An original matrix has exactly one values table.
		assertEquals(1, frame.getPanelAnalyzingMatrixTablesValues().getTables().length);

		click(paths[1]);
		assertEquals(NordelioFrame.TAB_BICLUSTERING, frame.getTabbedPaneTasks().getSelectedIndex());
		assertArrayEquals(new boolean[] {true, false, true, false, true}, enabled(frame.getTabbedPaneTasks()));
		assertTrue(frame.getPanelAnalyzingMatrixTablesSymbols().getTables()[0] instanceof TableSymbols);
		// Item 1 of the first menu is enabled for a discretized matrix but not for a group, as the
		// check further on shows.
		assertTrue(frame.getJMenuBar().getMenu(0).getItem(1).isEnabled());

		click(paths[2]);
		assertEquals(NordelioFrame.TAB_POSTPROCESSING, frame.getTabbedPaneTasks().getSelectedIndex());
		assertArrayEquals(new boolean[] {true, false, false, true, true}, enabled(frame.getTabbedPaneTasks()));
		assertArrayEquals(new boolean[] {true, false, true}, enabled(frame.getTabbedPaneAnalyzingExpression()));
		assertFalse(frame.getJMenuBar().getMenu(0).getItem(1).isEnabled());

		click(paths[3]);
		assertEquals(NordelioFrame.TAB_ANALYZING, frame.getTabbedPaneTasks().getSelectedIndex());
		assertArrayEquals(new boolean[] {true, false, false, false, true}, enabled(frame.getTabbedPaneTasks()));
		assertArrayEquals(new boolean[] {true, true, true}, enabled(frame.getTabbedPaneAnalyzingExpression()));
		// Without a graph file the significance graph tab stays disabled.
		assertArrayEquals(new boolean[] {true, false}, enabled(frame.getTabbedPaneAnalyzingFunction()));

		// with the bicluster's significance graph file, the graph tab opens
		File dot = new File(frame.getPathToFunctionResults(), "Dataset 0/" + paths[2].getLastPathComponent()
				+ "/graph-BICLUSTER_" + ((NodeInfo) ((DefaultMutableTreeNode) paths[3].getLastPathComponent()).getUserObject()).getId() + ".dot");
		dot.getParentFile().mkdirs();
		// A minimal valid graph, enough for the dot program to draw.
		Files.write(dot.toPath(), "digraph G { a -> b }".getBytes("US-ASCII"));
		click(paths[3]);
		assertArrayEquals(new boolean[] {true, true}, enabled(frame.getTabbedPaneAnalyzingFunction()));
		// Polls for up to 100 times 50 ms, or 5 seconds, for the drawing to finish.
		for (int i = 0; i < 100 && !frame.getPanelAnalyzingFunctionSignificanceGraph().isSvgBuilded(); i++)
			Thread.sleep(50);
		assertTrue(frame.getPanelAnalyzingFunctionSignificanceGraph().isSvgBuilded());

		// The parent of the dataset path is the tree root, which brings back the loading tab
		// alone.
		click(paths[0].getParentPath());
		assertEquals(NordelioFrame.TAB_LOADING, frame.getTabbedPaneTasks().getSelectedIndex());
		assertArrayEquals(new boolean[] {true, false, false, false, false}, enabled(frame.getTabbedPaneTasks()));
	}

	/** Clicks a node as a user does: a press, a release and a click, through the event queue. */
	private void click(TreePath path) throws Exception
	{
		// makeVisible expands the ancestors, so getPathBounds returns the bounds of a visible row
		// and not null.
		Rectangle row = onEDT(() -> { frame.getTree().makeVisible(path); return frame.getTree().getPathBounds(path); });
		// Posts a press, a release and a click at one point inside the row; only the press carries
		// the button-down mask, as for a real press.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(frame.getTree(), id, 0,
					id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, row.x + 1, row.y + 1, 1, false, MouseEvent.BUTTON1));
		// Events are handled in order, so this empty task returns only after the three mouse
		// events have been dispatched.
		onEDT(() -> null);
	}
}
