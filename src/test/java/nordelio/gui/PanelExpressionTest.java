/*
 * Builds a 20-gene, 6-time-point matrix from a seeded Random, discretizes it by the overall mean
 * into D and U, runs CCC biclustering, and puts the original, discretized and group nodes into a
 * frame's tree. The first bicluster gets its own NodeInfo, whose parent is the group node. The
 * tests paint the frame's three PanelExpression views from these nodes and read the values back
 * from each chart's CategoryPlot dataset. The last test saves a chart to image files without the
 * frame. All Swing work goes through onEDT, which blocks until the task ends and wraps checked
 * exceptions in RuntimeException.
 */
package nordelio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import nordelio.tree.NodeInfo;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;

/**
 * The expression charts of a bicluster and of a group, shown by PanelExpression, and saving a
 * chart as an image. Runs under xvfb-run.
 */
public class PanelExpressionTest {

	/**
	 * Each test gets a new directory, deleted after the test; the saved images and the directory
	 * named like an image go there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private NordelioFrame frame;
	private NodeInfo groupNode;
	private NodeInfo biclusterNode;
	private CCC_Bicluster bicluster;
	private int numberOfBiclusters;

	@Before
	public void setUp() throws Exception {
		// Seed 7 makes the matrix, and so the biclusters, the same on every run; the later check
		// that the group has more than 24 biclusters depends on this data.
		Random random = new Random(7);
		float[][] values = new float[20][6];
		String[] genes = new String[20];
		for (int i = 0; i < 20; i++) {
			genes[i] = "G" + i;
			for (int j = 0; j < 6; j++)
				values[i][j] = random.nextInt(9) - 4;
		}
		// 999f is the missing-value marker, as in PanelPreProcessingTest; since every value lies
		// in -4..4, none is missing.
		ExpressionMatrix matrix = new ExpressionMatrix(genes, new String[] { "T0", "T1", "T2", "T3", "T4", "T5" }, values, 999f, "yeast", "Gene ID", "cDNA");
		DiscretizedExpressionMatrix discretized = new DiscretizedExpressionMatrix(matrix);
		discretized.computeDiscretizedMatrix_Mean_OverallMatrix('D', 'U');
		CCC_Biclustering biclustering = new CCC_Biclustering(discretized, false, false, false);
		biclustering.computeBiclusters(true);
		numberOfBiclusters = biclustering.getNumberOfBiclusters();
		// This first bicluster is the one every single-bicluster chart is checked against.
		bicluster = (CCC_Bicluster) biclustering.getSetOfBiclusters()[0];
		frame = SwingDriver.newFrame();
		onEDT(() -> {
			ArrayList<String> text = new ArrayList<String>();
			NodeInfo original = new NodeInfo(matrix, 0, null, frame.getTree(), null, text, text);
			// addLoadedDataset returns the new dataset's path, which becomes the parent of the
			// discretized node.
			TreePath path = frame.getTree().addLoadedDataset(original);
			NodeInfo discretizedInfo = new NodeInfo(discretized, 2, path, frame.getTree(), original, text, text);
			// path is reassigned so that the group node is added under the discretized node, not
			// under the dataset.
			path = frame.getTree().addNewNode(discretizedInfo, path, true);
			groupNode = new NodeInfo(biclustering, 3, path, frame.getTree(), discretizedInfo, text, text);
			frame.getTree().addNewNode(groupNode, path, true);
			// The bicluster node is given no tree path and is not added to the tree; it is linked
			// only to its group node.
			biclusterNode = new NodeInfo(bicluster, 5, null, frame.getTree(), groupNode, null, null);
			return null;
		});
	}

	@After
	public void tearDown() throws Exception {
		onEDT(() -> {
			frame.dispose();
			return null;
		});
	}

	@Test
	public void chartsOfABiclusterAndOfAGroup() throws Exception {
		PanelExpression times = frame.getPanelExpressionBiclusterTimePoints();
		PanelExpression all = frame.getPanelExpressionAllTimePoints();
		PanelExpression pattern = frame.getPanelExpressionPattern();
		onEDT(() -> {
			times.paintBiclusterTimePointsCharts(biclusterNode);
			all.paintAllTimePointsChart(biclusterNode, groupNode);
			pattern.paintBiclusterPatternCharts(biclusterNode);
			return null;
		});
		// In this dataset, rows are the bicluster's genes and columns are its conditions.
		CategoryDataset data = dataset(times.getExpressionChart());
		assertEquals("Bicluster " + bicluster.getID(), times.getExpressionChart().getChart().getTitle().getText());
		assertEquals(bicluster.getNumberOfGenes(), data.getRowCount());
		assertEquals(bicluster.getNumberOfConditions(), data.getColumnCount());
		// Delta 0 requires the chart to hold the bicluster's values exactly; this needs at least
		// two genes and two conditions.
		assertEquals(bicluster.getBiclusterExpressionMatrix()[1][1], data.getValue(1, 1).floatValue(), 0);

		// every time point of the matrix, the bicluster's marked
		data = dataset(all.getExpressionChart());
		assertEquals(6, data.getColumnCount());
		// The background domain markers are counted and must equal the number of bicluster
		// conditions, one per condition.
		assertEquals(bicluster.getNumberOfConditions(), plot(all.getExpressionChart()).getDomainMarkers(org.jfree.ui.Layer.BACKGROUND).size());
		// The bicluster's first condition sits at its column index in the full matrix, so row 0 at
		// that index must hold the bicluster matrix's [0][0].
		int column = bicluster.getColumnsIndexes()[0];
		assertEquals(bicluster.getBiclusterExpressionMatrix()[0][0], data.getValue(0, column).floatValue(), 0);

		// the pattern, as positions in the alphabet
		data = dataset(pattern.getExpressionChart());
		// Each symbol plots as its index in the alphabet; with the alphabet "DU", for example, a U
		// plots as 1 and a D as 0.
		String alphabet = new String(bicluster.getAlphabet());
		char[] symbols = bicluster.getBiclusterExpressionPattern();
		assertEquals(symbols.length, data.getColumnCount());
		for (int j = 0; j < symbols.length; j++)
			assertEquals(alphabet.indexOf(symbols[j]), data.getValue(0, j).intValue());

		// the group: thumbnails of the first 12, then as many as the option says
		onEDT(() -> {
			times.clear();
			times.paintBiclusterTimePointsCharts(groupNode);
			pattern.clear();
			pattern.paintBiclusterPatternCharts(groupNode);
			return null;
		});
		// The group needs more than 24 biclusters so that both the 12-thumbnail start and the 24
		// option produce a count below the total.
		assertTrue(numberOfBiclusters > 24);
		// The subtracted 1 is the one component of the panel that is not a thumbnail chart.
		assertEquals(12, times.getComponentCount() - 1);
		assertEquals(12, pattern.getComponentCount() - 1);
		// The thumbnails are drawn without a legend but keep the "Bicluster <id>" title.
		assertNull(times.getExpressionCharts()[0].getChart().getLegend());
		assertEquals("Bicluster " + times.getSetOfBiclusters()[0].getID(), times.getExpressionCharts()[0].getChart().getTitle().getText());
		onEDT(() -> {
			// the group view sizes itself from its visible parent
			JTabbedPane analyzing = frame.getTabbedPaneAnalyzing();
			((JTabbedPane) analyzing.getParent()).setSelectedComponent(analyzing);
			// This selection chain and a visible 1000x700 frame give the panel a laid-out parent
			// before the option is changed.
			analyzing.setSelectedIndex(1);
			((JTabbedPane) analyzing.getSelectedComponent()).setSelectedIndex(0);
			frame.setSize(1000, 700);
			frame.setVisible(true);
			frame.validate();
			// Option index 4 shows every bicluster of the group; index 1, below, shows 24.
			times.getOption().setSelectedIndex(4);
			return null;
		});
		assertEquals(numberOfBiclusters, times.getComponentCount() - 1);
		onEDT(() -> {
			times.getOption().setSelectedIndex(1);
			return null;
		});
		assertEquals(24, times.getComponentCount() - 1);
	}

	@Test
	public void normalizeKeepsTheKindAndTitle() throws Exception {
		PanelExpression times = frame.getPanelExpressionBiclusterTimePoints();
		PanelExpression all = frame.getPanelExpressionAllTimePoints();
		onEDT(() -> {
			times.paintBiclusterTimePointsCharts(biclusterNode);
			all.paintAllTimePointsChart(biclusterNode, groupNode);
			// Checking normalize redraws both charts from the nodes already painted; the title
			// must survive the redraw.
			times.getNormalize().setSelected(true);
			all.getNormalize().setSelected(true);
			return null;
		});
		// pattern UD: two values per gene, the first above the second, become 1 and -1
		CategoryDataset data = dataset(times.getExpressionChart());
		assertEquals("Bicluster " + bicluster.getID(), times.getExpressionChart().getChart().getTitle().getText());
		// A two-value row normalized to mean 0 and standard deviation 1 always gives ±1: for 3 and
		// -1, the mean is 1, the deviations are ±2 and the std is 2.
		for (int g = 0; g < data.getRowCount(); g++) {
			assertEquals(1, data.getValue(g, 0).doubleValue(), 1e-6);
			assertEquals(-1, data.getValue(g, 1).doubleValue(), 1e-6);
		}
		data = dataset(all.getExpressionChart());
		assertEquals(6, data.getColumnCount());
		assertEquals(bicluster.getNumberOfConditions(), plot(all.getExpressionChart()).getDomainMarkers(org.jfree.ui.Layer.BACKGROUND).size());
		// Over all 6 time points, row 0 must have sum 0 (mean 0) and sum of squares 6, so the
		// variance divided by n is 1.
		double sum = 0;
		double squares = 0;
		for (int j = 0; j < 6; j++) {
			sum += data.getValue(0, j).doubleValue();
			squares += data.getValue(0, j).doubleValue() * data.getValue(0, j).doubleValue();
		}
		assertEquals(0, sum, 1e-6);
		assertEquals(6, squares, 1e-6);
	}

	@Test
	public void saveAsPngSvgPdfAndDirectoryRefused() throws Exception {
		// The chart is made directly from the bicluster at 300x200, with no frame involved.
		PanelExpressionChart chart = PanelExpressionChart.createExpressionBiclusterTimePointsChart(bicluster, 300, 200, false, false);
		String[][] headers = { { ".png", "\u0089PNG" }, { ".svg", "<?xml" }, { ".pdf", "%PDF-" } };
		for (String[] header : headers) {
			File file = new File(folder.getRoot(), "chart" + header[0]);
			SaveChartImageDialog.saveImage(chart, file.getPath(), null, 300, 200, null);
			assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith(header[1]));
		}
		// The SVG is read again as UTF-8 to find an svg element past the XML prolog.
		assertTrue(new String(Files.readAllBytes(new File(folder.getRoot(), "chart.svg").toPath()), "UTF-8").contains("<svg"));
		// closing the overwrite prompt keeps the existing file
		File existing = new File(folder.getRoot(), "chart.png");
		// The file is overwritten with "keep" so that any replacement by the save would be seen.
		Files.write(existing.toPath(), "keep".getBytes("US-ASCII"));
		assertEquals(Arrays.asList("File already exists.\nOverwrite?"), SwingDriver.answer(() -> {
			try {
				SaveChartImageDialog.saveImage(chart, existing.getPath(), null, 300, 200, null);
			} catch (Exception e) {
				// saveImage throws checked exceptions, which a Runnable cannot, so they are
				// rewrapped; answer returns the messages of the dialogs shown.
				throw new RuntimeException(e);
			}
		}));
		assertEquals("keep", new String(Files.readAllBytes(existing.toPath()), "US-ASCII"));

		// The directory is named like a PNG file, so the refusal can only come from its being a
		// directory.
		File directory = folder.newFolder("folder.png");
		assertEquals(Arrays.asList("Unable to save image.\nThe specified filename corresponds to a directory."),
				SwingDriver.answer(() -> {
					try {
						SaveChartImageDialog.saveImage(chart, directory.getPath(), null, 300, 200, null);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}));
		// Browse... picks PNG, the chooser's filter when it opens
		String[] browsed = new String[1];
		// The chooser is answered with a path that has no extension, and browsePath returns it
		// with .png added.
		SwingDriver.answer(() -> browsed[0] = SaveChartImageDialog.browsePath(null), new File(folder.getRoot(), "chart").getPath());
		assertEquals(new File(folder.getRoot(), "chart.png").getPath(), browsed[0]);
		// the chart's popup menu opens the save dialog
		assertTrue(dialogOf(() -> chart.saveMenuItem_actionPerformed(null)) instanceof SaveChartImageDialog);
	}

	private static CategoryPlot plot(PanelExpressionChart chart) {
		return chart.getChart().getCategoryPlot();
	}

	private static CategoryDataset dataset(PanelExpressionChart chart) {
		return plot(chart).getDataset();
	}

	/** Runs the action on the event thread and returns the dialog it shows, disposed. */
	private static JDialog dialogOf(Runnable action) throws Exception {
		// invokeLater, not invokeAndWait, because a modal dialog would block the call until it
		// closed.
		SwingUtilities.invokeLater(action);
		// The loop polls 100 times at 100 ms, about 10 seconds, before failing.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0) {
					// The dialog is disposed on the event thread; it is still returned so that its
					// type can be checked.
					SwingUtilities.invokeAndWait(() -> w.dispose());
					return (JDialog) w;
				}
		}
		fail("no dialog");
		return null;
	}

	private static <T> T onEDT(Callable<T> task) throws Exception {
		// A one-element array carries the result out of the lambda, since a lambda cannot assign a
		// local variable.
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
