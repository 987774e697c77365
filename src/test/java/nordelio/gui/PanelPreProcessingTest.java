/*
 * Builds a 4-gene, 5-time-point matrix with 999 marking missing values, adds it as a dataset and
 * selects it. Each check sets the Pre-processing panel's controls and presses Apply through
 * SwingDriver.answer, which must show no dialog. It then compares the newest node under the
 * preprocessed or discretized container with a matrix computed directly by
 * PreProcessedExpressionMatrix or DiscretizedExpressionMatrix. Before each step, selectOriginal
 * reselects the original and clears normalize and discretize, so that step sees only the boxes it
 * sets.
 */
package nordelio.gui;

import static nordelio.gui.SwingDriver.answer;
import static nordelio.gui.SwingDriver.onEDT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import nordelio.tree.NodeInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;
import smadeira.biclustering.PreProcessedExpressionMatrix;

/**
 * Pre-processing a matrix through the Pre-processing panel's Apply.
 */
public class PanelPreProcessingTest
{
	private static final float M = 999f;

	private NordelioFrame frame;
	private PanelPreProcessing panel;
	private ExpressionMatrix matrix;
	private NodeInfo original;
	private TreePath originalPath;

	@Before
	public void setUp() throws Exception
	{
		frame = SwingDriver.newFrame();
		panel = frame.getPanelPreProcessing();
		// G2 lacks one of five values (20%) and G3 lacks two (40%), so the 30% filter below drops
		// only G3 and leaves G2 to be filled.
		float[][] values = { { 1, 2, 3, 4, 5 }, { 2, M, 6, 8, 10 }, { M, M, 1, 1, 1 }, { 5, 4, 3, 2, 1 } };
		matrix = new ExpressionMatrix(new String[] { "G1", "G2", "G3", "G4" }, new String[] { "T1", "T2", "T3", "T4", "T5" },
				values, M, "Saccharomyces cerevisiae", "Gene ID", "cDNA");
		onEDT(() -> {
			original = new NodeInfo(matrix, 0, null, frame.getTree(), null, new ArrayList<String>(), new ArrayList<String>());
			originalPath = frame.getTree().addLoadedDataset(original);
			return null;
		});
		selectOriginal();
	}

	/** Selects the original matrix; each step then picks its boxes. */
	private void selectOriginal() throws Exception
	{
		onEDT(() -> { frame.getTree().setSelectionPath(originalPath); return null; });
		// The boxes are cleared in a second call, after the selection, so each step starts with
		// only the boxes it sets itself.
		onEDT(() -> {
			panel.setNormalizeCheckBoxSelected(false);
			panel.setDiscretizeCheckBoxSelected(false);
			return null;
		});
	}

	@After
	public void tearDown() throws Exception
	{
		onEDT(() -> { frame.dispose(); return null; });
	}

	private List<String> apply() throws Exception
	{
		return answer(() -> panel.applyButton_actionPerformed(null));
	}

	/** Returns the node info of the last node under container c (1 preprocessed, 2 discretized), or null. */
	private NodeInfo last(int c)
	{
		// Root child 0 is the dataset; c picks its container of preprocessed or discretized nodes.
		DefaultMutableTreeNode container = (DefaultMutableTreeNode) frame.getTree().getRoot().getChildAt(0).getChildAt(c);
		// null is returned for an empty container, which lets the tests check that no node was
		// added.
		return container.getChildCount() == 0 ? null : (NodeInfo) ((DefaultMutableTreeNode) container.getLastChild()).getUserObject();
	}

	private void assertMatrix(AbstractExpressionMatrix expected, NodeInfo node)
	{
		AbstractExpressionMatrix actual = (AbstractExpressionMatrix) node.getNodeObject();
		// Type 1 is a preprocessed matrix; gene names must match and the values may differ by up
		// to 1e-5, while condition names are not compared.
		assertEquals(1, node.getNodeObjectType());
		assertArrayEquals(expected.getGenesNames(), actual.getGenesNames());
		for (int g = 0; g < expected.getNumberOfGenes(); g++)
			assertArrayEquals(expected.getGeneExpressionMatrix()[g], actual.getGeneExpressionMatrix()[g], 1e-5f);
	}

	@Test
	public void eachStepAddsItsNode() throws Exception
	{
		// filter all genes with missing values (the default filter)
		assertEquals(Collections.emptyList(), apply());
		// The default filter drops every gene with a missing value, leaving G1 and G4.
		PreProcessedExpressionMatrix expected = new PreProcessedExpressionMatrix(matrix);
		expected.removeGenesWithMissingValues();
		assertMatrix(expected, last(1));
		assertEquals(Arrays.asList("G1", "G4"), Arrays.asList(((AbstractExpressionMatrix) last(1).getNodeObject()).getGenesNames()));

		// filter genes with more than 30% missing values, fill the others with a value
		selectOriginal();
		onEDT(() -> {
			panel.getFilterPercentGenesButton().setSelected(true);
			panel.getFilterPercentTextField().setText("30");
			panel.getFillValueButton().setSelected(true);
			panel.getFillValueTextField().setText("-7");
			return null;
		});
		assertEquals(Collections.emptyList(), apply());
		expected = new PreProcessedExpressionMatrix(matrix);
		expected.removeGenesWithMoreThanAPercentageOfMissingValues(30);
		expected.fillMissingValuesWithValue(-7);
		assertMatrix(expected, last(1));

		// normalize overall values to a given mean and std
		selectOriginal();
		onEDT(() -> {
			// The filter is turned off, so the expected matrix is the unfiltered one normalized to
			// mean 5 and std 2.
			panel.setFilterCheckBoxSelected(false);
			panel.getNormalizeCheckBox().setSelected(true);
			panel.getNormalizeOverallButton().setSelected(true);
			panel.getNormalizeMeanStdValuesButton().setSelected(true);
			panel.getNormalizeMeanValueTextField().setText("5");
			panel.getNormalizeStdValueTextField().setText("2");
			return null;
		});
		assertEquals(Collections.emptyList(), apply());
		expected = new PreProcessedExpressionMatrix(matrix);
		expected.normalizeGeneExpressionMatrix(5, 2);
		assertMatrix(expected, last(1));

		// smooth with window 3, then discretize by variation between time points (the default)
		selectOriginal();
		onEDT(() -> {
			panel.setFilterCheckBoxSelected(false);
			panel.getSmoothCheckBox().setSelected(true);
			panel.getDiscretizeCheckBox().setSelected(true);
			return null;
		});
		assertEquals(Collections.emptyList(), apply());
		expected = new PreProcessedExpressionMatrix(matrix);
		// The default smoothing window is 3, and the default discretization compares consecutive
		// time points with threshold 1 and the alphabet D, N, U.
		expected.computeSmoothedExpressionMatrix(3);
		NodeInfo smoothed = last(1);
		assertMatrix(expected, smoothed);
		DiscretizedExpressionMatrix expectedSymbols = new DiscretizedExpressionMatrix(expected);
		expectedSymbols.computeDiscretizedMatrix_VariationsBetweenTimePoints(1f, 'D', 'N', 'U');
		assertSymbols(expectedSymbols, last(2));
		// The discretized node must be a child of the smoothed node, so both steps chain in one
		// Apply.
		assertSame(smoothed, last(2).getParentNodeInfo());
		// The four Applies of this test each added one preprocessed node.
		assertEquals(4, ((DefaultMutableTreeNode) frame.getTree().getRoot().getChildAt(0).getChildAt(1)).getChildCount());
	}

	private static void assertSymbols(DiscretizedExpressionMatrix expected, NodeInfo node)
	{
		// Type 2 is a discretized matrix; each symbol row is compared exactly.
		assertEquals(2, node.getNodeObjectType());
		char[][] symbols = ((DiscretizedExpressionMatrix) node.getNodeObject()).getSymbolicExpressionMatrix();
		for (int g = 0; g < symbols.length; g++)
			assertArrayEquals(expected.getSymbolicExpressionMatrix()[g], symbols[g]);
	}

	@Test
	public void discretizeAloneAddsOnlyTheDiscretizedNodeAndExportsIt() throws Exception
	{
		onEDT(() -> {
			panel.setFilterCheckBoxSelected(false);
			panel.getDiscretizeCheckBox().setSelected(true);
			// Method 0 matches discretizing by the overall mean into D and U.
			panel.getDiscretizeComboBox().setSelectedIndex(0);
			return null;
		});
		assertEquals(Collections.emptyList(), apply());
		DiscretizedExpressionMatrix expected = new DiscretizedExpressionMatrix(matrix);
		expected.computeDiscretizedMatrix_Mean_OverallMatrix('D', 'U');
		assertSymbols(expected, last(2));
		// With no preprocessing step checked, the discretized node hangs directly on the original
		// and no preprocessed node is added.
		assertSame(original, last(2).getParentNodeInfo());
		assertEquals(null, last(1));

		// File - Export: refused for the original matrix, written for the discretized one
		File file = new File(Files.createTempDirectory("export").toFile(), "symbols.txt");
		TreePath discretizedPath = frame.getTree().getSelectionPath();
		// Row 2 holds a node that is not a discretized matrix, so Export must refuse it.
		onEDT(() -> { frame.getTree().setSelectionRow(2); return null; });
		assertEquals(Arrays.asList("Please select a discretized matrix to export."), answer(() -> frame.exportMenuItem_actionPerformed(null)));
		onEDT(() -> { frame.getTree().setSelectionPath(discretizedPath); return null; });
		// The chooser is answered with the target path.
		answer(() -> frame.exportMenuItem_actionPerformed(null), file.getPath());
		List<String> lines = Files.readAllLines(file.toPath());
		char[][] symbols = expected.getSymbolicExpressionMatrix();
		// The last six lines are the alphabet line, the condition header and one line per gene;
		// the lines before them start with "#".
		List<String> data = lines.subList(lines.size() - 6, lines.size());
		// The alphabet line gives the symbol count, 2, and then each symbol, separated by tabs.
		assertEquals("ALPHABET\t2\tD\tU", data.get(0));
		assertEquals("\tT1\tT2\tT3\tT4\tT5", data.get(1));
		for (int g = 0; g < 4; g++) {
			StringBuilder line = new StringBuilder("G" + (g + 1));
			for (char symbol : symbols[g])
				line.append('\t').append(symbol);
			assertEquals(line.toString(), data.get(g + 2));
		}
		assertEquals("#", lines.get(0).substring(0, 1));
	}

	@Test
	public void emptyParameterGivesItsMessageAndAddsNoNode() throws Exception
	{
		onEDT(() -> {
			panel.getSmoothCheckBox().setSelected(true);
			// An empty smoothing window stops Apply with its message, and neither container gains
			// a node.
			panel.getSmoothWindowTextField().setText("");
			return null;
		});
		assertEquals(Arrays.asList("Please type smoothing window."), apply());
		assertEquals(null, last(1));
		assertEquals(null, last(2));
	}
}
