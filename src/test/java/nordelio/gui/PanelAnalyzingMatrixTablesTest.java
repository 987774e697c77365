/*
 * Checks the three views the frame builds for a discretized matrix (values, heat-map colors and
 * symbols), exporting the symbols table as an image, and sorting by a column header.
 * showDiscretized adds a three-gene, two-time matrix and its mean discretization to the tree and
 * selects the discretized node; the tables are then read through the frame's getters. Each test
 * gets its own frame from SwingDriver.newFrame, and tearDown disposes of it on the event thread.
 */
package nordelio.gui;

import static nordelio.gui.SwingDriver.answer;
import static nordelio.gui.SwingDriver.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nordelio.tables.TableColors;
import nordelio.tables.TableColorsWithMissingValues;
import nordelio.tables.TableSymbols;
import nordelio.tables.TableValues;
import nordelio.tree.NodeInfo;
import nordelio.utils.HeatmapColorScheme;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import smadeira.biclustering.CC_TSB_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;

/**
 * The values, colors and symbols tables of a discretized matrix, and sorting them.
 */
public class PanelAnalyzingMatrixTablesTest
{
	private NordelioFrame frame;

	@Before
	public void setUp() throws Exception
	{
		frame = SwingDriver.newFrame();
	}

	@After
	public void tearDown() throws Exception
	{
		onEDT(() -> { frame.dispose(); return null; });
	}

	/** Adds a dataset with the matrix and its mean discretization, and clicks the discretized node. */
	private void showDiscretized(float[][] values, float missing) throws Exception
	{
		ExpressionMatrix matrix = new ExpressionMatrix(new String[] { "G1", "G2", "G3" }, new String[] { "T1", "T2" },
				values, missing, "Saccharomyces cerevisiae", "Gene ID", "cDNA");
		DiscretizedExpressionMatrix discretized = new DiscretizedExpressionMatrix(matrix);
		discretized.computeDiscretizedMatrix_Mean_OverallMatrix('D', 'U');
		ArrayList<String> text = new ArrayList<String>();
		onEDT(() -> {
			NodeInfo original = new NodeInfo(matrix, 0, null, frame.getTree(), null, text, text);
			TreePath path = frame.getTree().addLoadedDataset(original);
			frame.getTree().setSelectionPath(frame.getTree().addNewNode(new NodeInfo(discretized, 2, path, frame.getTree(), original, text, text), path, true));
			return null;
		});
		// Returns only after the paint that the selection queued has run.
		onEDT(() -> null);
	}

	private static Color cell(TableValues table, int row, int column)
	{
		// prepareRenderer applies the table's per-cell styling, so its background is the color
		// actually drawn for that cell.
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground();
	}

	@Test
	public void valuesColorsAndSymbolsOfADiscretizedMatrix() throws Exception
	{
		// The overall mean is (4+0+2+2+3+1)/6 = 2, the minimum 0 and the maximum 4.
		showDiscretized(new float[][] { { 4, 0 }, { 2, 2 }, { 3, 1 } }, 999f);
		TableValues values = frame.getPanelAnalyzingMatrixTablesValues().getTables()[0];
		TableValues colors = frame.getPanelAnalyzingMatrixTablesColors().getTables()[0];
		TableValues symbols = frame.getPanelAnalyzingMatrixTablesSymbols().getTables()[0];
		assertEquals(TableValues.class, values.getClass());
		// Column 0 holds the gene names, so T1 is column 1: G1's 4 there.
		assertEquals(4f, values.getValueAt(0, 1));
		assertEquals(TableColors.class, colors.getClass());
		// mean 2, minimum 0, maximum 4
		assertEquals(HeatmapColorScheme.getColorAboveMean(255), cell(colors, 0, 1));
		assertEquals(HeatmapColorScheme.getColorBelowMean(255), cell(colors, 0, 2));
		assertEquals(HeatmapColorScheme.getMeanValueColor(), cell(colors, 1, 1));
		// G3's value 1 at T2 lies halfway between the mean 2 and the minimum 0, so about half of
		// full intensity, 128.
		assertEquals(HeatmapColorScheme.getColorBelowMean(128), cell(colors, 2, 2));
		assertEquals(TableSymbols.class, symbols.getClass());
		// 4 is above the mean 2 and becomes U; 0 is below it and becomes D.
		assertEquals('U', symbols.getValueAt(0, 1));
		assertEquals('D', symbols.getValueAt(0, 2));

		// export the symbols table as an image: the chosen name gets the selected ".png"
		File image = new File(Files.createTempDirectory("image").toFile(), "symbols");
		// The frame is shown and the symbols tab selected so the table is laid out with a size to
		// paint.
		onEDT(() -> {
			frame.setVisible(true);
			frame.getTabbedPaneTasks().setSelectedIndex(NordelioFrame.TAB_ANALYZING);
			frame.getTabbedPaneAnalyzingMatrix().setSelectedIndex(2);
			frame.validate();
			return null;
		});
		// The second argument to answer is the name entered in the file chooser; the file is
		// written with .png appended.
		assertEquals(Arrays.asList("file chooser"), answer(() -> ((TableSymbols) symbols).exportToImage(), image.getPath()));
		assertTrue(ImageIO.read(new File(image.getPath() + ".png")).getWidth() >= symbols.getWidth());
		// closing the overwrite prompt keeps the existing file
		Files.write(new File(image.getPath() + ".png").toPath(), "keep".getBytes("US-ASCII"));
		assertEquals(Arrays.asList("file chooser", "The specified file already exists.\nOverwrite?"),
				answer(() -> ((TableSymbols) symbols).exportToImage(), image.getPath() + ".png"));
		assertEquals("keep", new String(Files.readAllBytes(new File(image.getPath() + ".png").toPath()), "US-ASCII"));

		// a CC-TSB group has no symbols: the cleared panel gets no table
		CC_TSB_Biclustering group = new CC_TSB_Biclustering((ExpressionMatrix) ((DiscretizedExpressionMatrix) matrixNode().getNodeObject()).getOriginalExpressionMatrix(), 0.5f, 1.2f, 1);
		group.computeBiclusters();
		PanelAnalyzingMatrixTables panel = frame.getPanelAnalyzingMatrixTablesSymbols();
		onEDT(() -> {
			// Clearing first removes the symbols table painted earlier, so the count below
			// reflects only the group.
			panel.clear();
			TreePath path = frame.getTree().getSelectionPath();
			panel.paint(new NodeInfo(group, 3, path, frame.getTree(), matrixNode(), new ArrayList<String>(), new ArrayList<String>()), path);
			return null;
		});
		assertEquals(0, panel.getTables().length);
	}

	private NodeInfo matrixNode()
	{
		// The discretized node stays selected throughout, so this returns its NodeInfo.
		return (NodeInfo) ((DefaultMutableTreeNode) frame.getTree().getSelectionPath().getLastPathComponent()).getUserObject();
	}

	@Test
	public void missingValuesHaveTheirColorAndAreLeftOutOfTheScale() throws Exception
	{
		// -50 marks missing values; the other five values, (4+0+3+1+2)/5, still give a mean of 2,
		// a minimum of 0 and a maximum of 4.
		showDiscretized(new float[][] { { 4, 0 }, { 2, -50 }, { 3, 1 } }, -50f);
		TableValues colors = frame.getPanelAnalyzingMatrixTablesColors().getTables()[0];
		assertEquals(TableColorsWithMissingValues.class, colors.getClass());
		// G2's T2 cell holds the missing marker.
		assertEquals(HeatmapColorScheme.getMissingValueColor(), cell(colors, 1, 2));
		// mean 2, minimum 0, maximum 4 without the missing value
		assertEquals(HeatmapColorScheme.getColorBelowMean(255), cell(colors, 0, 2));
	}

	@Test
	public void headerClicksSortAscendingDescendingThenNot() throws Exception
	{
		// The T1 column holds 4, 2 and 3 for G1, G2 and G3.
		showDiscretized(new float[][] { { 4, 0 }, { 2, 2 }, { 3, 1 } }, 999f);
		TableValues values = frame.getPanelAnalyzingMatrixTablesValues().getTables()[0];
		JTableHeader header = values.getTableHeader();
		// A point 5 pixels inside the header of column 1, T1.
		int x = header.getHeaderRect(1).x + 5;
		// Ascending 2, 3, 4 gives G2 G3 G1, descending gives G1 G3 G2, and a third click returns
		// to the load order.
		String[] expected = { "G2G3G1", "G1G3G2", "G1G2G3" };
		for (String order : expected) {
			onEDT(() -> {
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
				return null;
			});
			assertEquals(order, "" + values.getValueAt(0, 0) + values.getValueAt(1, 0) + values.getValueAt(2, 0));
		}
	}
}
