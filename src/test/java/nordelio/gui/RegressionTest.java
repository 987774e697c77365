/*
 * Runs good input that once went wrong through the preprocessing panel, the tree and the analyzing
 * panels of one fresh window per test. setUp builds the window through SwingDriver, and tearDown
 * disposes of it on the event thread. select adds a dataset, selects its node and unticks every
 * step. apply ticks a discretization, presses Apply and collects the dialogs' messages. last and
 * matrix read the results back from the tree. Each test must call select before apply, because
 * apply works on whatever node is selected. The one text list is handed to every NodeInfo as its
 * last two arguments.
 */
package nordelio.gui;

import static nordelio.gui.SwingDriver.answer;
import static nordelio.gui.SwingDriver.field;
import static nordelio.gui.SwingDriver.onEDT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nordelio.tables.TableSymbols;
import nordelio.tables.TableSymbolsWithMissingValues;
import nordelio.tables.TableValues;
import nordelio.tree.NodeInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;

/**
 * Good input that once went wrong, each case through the panels as the window joins them.
 */
public class RegressionTest
{
	/**
	 * The missing marker given to every ExpressionMatrix built here, so cells equal to it in
	 * WITH_MISSINGS count as missing.
	 */
	private static final float M = 999f;
	private static final String[] TIMES = { "T1", "T2", "T3", "T4", "T5" };
	/**
	 * G1 and G4 have no missings, G2 has one of five (20%) and G3 two of five (40%), so a 30% gene
	 * filter drops only G3.
	 */
	private static final float[][] WITH_MISSINGS = { { 1, 2, 3, 4, 5 }, { 2, M, 6, 8, 10 }, { M, M, 1, 1, 1 }, { 5, 4, 3, 2, 1 } };

	private NordelioFrame frame;
	private PanelPreProcessing panel;
	private final ArrayList<String> text = new ArrayList<String>();

	@Before
	public void setUp() throws Exception
	{
		// newFrame points the window's folders at a new temporary folder and builds the window on
		// the event thread.
		frame = SwingDriver.newFrame();
		panel = frame.getPanelPreProcessing();
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposing on the event thread keeps the next test from seeing this window or its
		// dialogs.
		onEDT(() -> { frame.dispose(); return null; });
	}

	/** Adds a dataset, clicks its original node and unticks every step. */
	private ExpressionMatrix select(String[] times, float[][] values) throws Exception
	{
		// Genes are named G1 to Gn in row order, which is what the getGenesNames assertions
		// compare against.
		String[] genes = new String[values.length];
		for (int g = 0; g < genes.length; g++)
			genes[g] = "G" + (g + 1);
		ExpressionMatrix matrix = new ExpressionMatrix(genes, times, values, M, "Saccharomyces cerevisiae", "Gene ID", "cDNA");
		onEDT(() -> {
			// Selecting the path that addLoadedDataset returns makes this dataset's node the one
			// that apply works on.
			frame.getTree().setSelectionPath(frame.getTree().addLoadedDataset(new NodeInfo(matrix, 0, null, frame.getTree(), null, text, text)));
			return null;
		});
		// The boxes are unticked after the selection, so each apply runs only the steps a test
		// ticks afterwards.
		onEDT(() -> {
			panel.setFilterCheckBoxSelected(false);
			panel.setNormalizeCheckBoxSelected(false);
			panel.setDiscretizeCheckBoxSelected(false);
			return null;
		});
		return matrix;
	}

	/** Ticks Discretize with the technique (-1: Discretize unticked), applies and returns the dialogs' messages. */
	private String apply(int technique) throws Exception
	{
		onEDT(() -> {
			panel.setDiscretizeCheckBoxSelected(technique >= 0);
			if (technique >= 0)
				panel.getDiscretizeComboBox().setSelectedIndex(technique);
			return null;
		});
		// No button texts are given, so answer closes every dialog and keeps its message; "" means
		// no dialog appeared at all.
		return String.join("|", answer(() -> panel.applyButton_actionPerformed(null)));
	}

	/** Returns the matrix of the last node under container c (1 preprocessed, 2 discretized) of the last dataset, or null. */
	private Object last(int c)
	{
		// The root's last child is the most recently added dataset; getChildAt throws if that
		// dataset has no child c.
		DefaultMutableTreeNode root = frame.getTree().getRoot();
		DefaultMutableTreeNode container = (DefaultMutableTreeNode) root.getChildAt(root.getChildCount() - 1).getChildAt(c);
		return container.getChildCount() == 0 ? null : matrix(container.getLastChild());
	}

	private static Object matrix(Object treeNode)
	{
		// Each tree node holds a NodeInfo, and its node object is the matrix or biclustering the
		// tests inspect.
		return ((NodeInfo) ((DefaultMutableTreeNode) treeNode).getUserObject()).getNodeObject();
	}

	@Test
	public void applyReadsTheDiscretizeAndFillBoxesAndTechnique11IsByGene() throws Exception
	{
		// With every step unticked, Apply shows no dialog and leaves both result containers empty.
		select(TIMES, WITH_MISSINGS);
		assertEquals("", apply(-1));
		assertEquals(null, last(1));
		assertEquals(null, last(2));

		// filter genes with over 30% missings, Fill unticked: G2's missing stays
		onEDT(() -> {
			panel.setFilterCheckBoxSelected(true);
			panel.getFilterPercentGenesButton().setSelected(true);
			panel.getFilterPercentTextField().setText("30");
			panel.getFillCheckBox().setSelected(false);
			return null;
		});
		assertEquals("", apply(-1));
		// G3 (40% missing) is dropped; G2 is kept at row 1 with its missing cell still M, because
		// Fill is unticked.
		AbstractExpressionMatrix filtered = (AbstractExpressionMatrix) last(1);
		assertArrayEquals(new String[] { "G1", "G2", "G4" }, filtered.getGenesNames());
		assertArrayEquals(WITH_MISSINGS[1], filtered.getGeneExpressionMatrix()[1], 0);

		// the filtered matrix, now selected
		onEDT(() -> { panel.setFilterCheckBoxSelected(false); panel.setNormalizeCheckBoxSelected(false); return null; });
		assertEquals("", apply(11));
		// Building the expected result directly shows that combo index 11 means mean and standard
		// deviation by gene, with 0.5 and D, N, U.
		DiscretizedExpressionMatrix expected = new DiscretizedExpressionMatrix(filtered);
		expected.computeDiscretizedMatrix_MeanAndStd_ByGene(0.5, 'D', 'N', 'U');
		assertArrayEquals(expected.getSymbolicExpressionMatrix(), ((DiscretizedExpressionMatrix) last(2)).getSymbolicExpressionMatrix());
	}

	@Test
	public void failedVariationDiscretizationAddsNoNode() throws Exception
	{
		// with no time points the variation techniques fail
		select(new String[0], new float[][] { {}, {} });
		// names is indexed by technique - 12; techniques 13 and 14 share one message.
		String[] names = { "TSD", "variation between time points", "variation between time points" };
		for (int technique = 12; technique <= 14; technique++) {
			// Each failing technique shows exactly one dialog and must add no node under the
			// discretized container.
			assertEquals("Unable to compute " + names[technique - 12] + " discretization algorithm", apply(technique));
			assertEquals(null, last(2));
		}
	}

	@Test
	public void variationSymbolsTablesHaveOneColumnPerPairOfTimePoints() throws Exception
	{
		float[][] complete = { { 1, 2, 3, 4, 5 }, { 5, 4, 3, 2, 1 } };
		// Each pass adds another dataset, and apply and the symbols panel then work on that newest
		// one.
		for (float[][] values : new float[][][] { complete, WITH_MISSINGS }) {
			select(TIMES, values);
			assertEquals("", apply(14));
			TableValues symbols = onEDT(() -> frame.getPanelAnalyzingMatrixTablesSymbols().getTables()[0]);
			assertEquals(values == complete ? TableSymbols.class : TableSymbolsWithMissingValues.class, symbols.getClass());
			// Five time points give four variations, TP0_TP1 to TP3_TP4 in columns 1 to 4, after a
			// first column whose export header is empty.
			assertEquals(5, symbols.getColumnCount());
			assertEquals("TP3_TP4", symbols.getColumnName(4));
			// onEDT rethrows any exception, so a renderer that fails on cell (1, 4) fails the
			// test.
			onEDT(() -> symbols.prepareRenderer(symbols.getCellRenderer(1, 4), 1, 4));
		}
		// File - Export names the symbol columns as the table does
		File file = new File(Files.createTempDirectory("export").toFile(), "symbols.txt");
		// Export opens a file chooser, and answer chooses this path as its first "button".
		answer(() -> frame.exportMenuItem_actionPerformed(null), file.getPath());
		assertTrue(Files.readAllLines(file.toPath()).contains("\tTP0_TP1\tTP1_TP2\tTP2_TP3\tTP3_TP4"));
	}

	@Test
	public void generatedGenesNamesLoad() throws Exception
	{
		PanelLoading loading = frame.getPanelLoading();
		File file = new File(Files.createTempDirectory("datasets").toFile(), "noGenes.txt");
		// Two time columns and no column of gene names.
		Files.write(file.toPath(), "T1\tT2\n1\t2\n3\t4\n".getBytes("US-ASCII"));
		JTextField path = (JTextField) field(loading, "datasetFileTextField");
		// Filling the path field shows a dialog at once, and answer presses its "Generate" button.
		assertTrue(answer(() -> path.setText(file.getPath()), "Generate").get(0).startsWith("Unable to find any column with genes' names."));
		assertEquals(Collections.emptyList(), answer(() -> loading.loadButton_actionPerformed(null)));
		// The first dataset's first child holds the loaded matrix.
		AbstractExpressionMatrix matrix = (AbstractExpressionMatrix) matrix(frame.getTree().getRoot().getChildAt(0).getChildAt(0));
		// Names are generated as "Gene 1", "Gene 2", and row 1 holds the file's second data line.
		assertArrayEquals(new String[] { "Gene 1", "Gene 2" }, matrix.getGenesNames());
		assertArrayEquals(new String[] { "T1", "T2" }, matrix.getConditionsNames());
		assertArrayEquals(new float[] { 3, 4 }, matrix.getGeneExpressionMatrix()[1], 0);
	}

	@Test
	public void moreBiclustersKeepTheMissingValuesTables() throws Exception
	{
		// Only G4 has a missing cell, at its first time point.
		ExpressionMatrix matrix = select(TIMES, new float[][] { { 0, 2, 4, 4, 2 }, { 1, 3, 5, 5, 3 }, { 0, 2, 4, 2, 0 }, { M, 2, 0, 0, 2 } });
		DiscretizedExpressionMatrix discretized = new DiscretizedExpressionMatrix(matrix);
		// The group is built outside the window, using variation discretization with threshold 1
		// and CCC with all three options off.
		discretized.computeDiscretizedMatrix_VariationsBetweenTimePoints(1f, 'D', 'N', 'U');
		CCC_Biclustering group = new CCC_Biclustering(discretized, false, false, false);
		group.computeBiclusters(true);
		onEDT(() -> {
			TreePath path = frame.getTree().getSelectionPath();
			NodeInfo original = (NodeInfo) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			// A discretized node (type 2) goes under the selected original node, and a
			// biclustering node (type 3) under it; the latter is selected so the analyzing panels
			// show this group.
			TreePath discretizedPath = frame.getTree().addNewNode(new NodeInfo(discretized, 2, path, frame.getTree(), original, text, text), path, true);
			NodeInfo discretizedNode = (NodeInfo) ((DefaultMutableTreeNode) discretizedPath.getLastPathComponent()).getUserObject();
			frame.getTree().setSelectionPath(frame.getTree().addNewNode(new NodeInfo(group, 3, discretizedPath, frame.getTree(), discretizedNode, text, text), discretizedPath, true));
			return null;
		});
		for (PanelAnalyzingMatrixTables tables : Arrays.asList(frame.getPanelAnalyzingMatrixTablesValues(),
				frame.getPanelAnalyzingMatrixTablesColors(), frame.getPanelAnalyzingMatrixTablesSymbols())) {
			// Index 5 of the private biclustersNumberOption box makes each panel show one table
			// for every bicluster of this group.
			onEDT(() -> { ((JComboBox) field(tables, "biclustersNumberOption")).setSelectedIndex(5); return null; });
			assertEquals(group.getSetOfBiclusters().length, tables.getTables().length);
			for (TableValues table : tables.getTables())
				assertTrue(table.getClass().getName(), table.getClass().getName().endsWith("WithMissingValues"));
		}
	}
}
