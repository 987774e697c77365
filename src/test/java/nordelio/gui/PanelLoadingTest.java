/*
 * Drives the frame's Loading panel the way a user would. preview writes a text file into a new
 * temporary directory and types its path into the dataset field, which starts the panel's reading
 * of the file. SwingDriver.answer answers any dialogs with the given buttons and returns their
 * messages. load presses Load and requires that no dialog appears. matrix then walks the tree to
 * read back the matrices the load added. Missing cells are expected as
 * PanelLoading.DEFAULT_MISSING_VALUE.
 */
package nordelio.gui;

import static nordelio.gui.SwingDriver.answer;
import static nordelio.gui.SwingDriver.field;
import static nordelio.gui.SwingDriver.onEDT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import nordelio.tree.NodeInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import smadeira.biclustering.AbstractExpressionMatrix;

/**
 * Loading datasets from files through the Loading panel.
 */
public class PanelLoadingTest
{
	/**
	 * The tests expect both an empty cell and "NA" to become this value.
	 */
	private static final float M = PanelLoading.DEFAULT_MISSING_VALUE;

	private NordelioFrame frame;
	private PanelLoading panel;
	private File folder;

	@Before
	public void setUp() throws Exception
	{
		frame = SwingDriver.newFrame();
		panel = frame.getPanelLoading();
		folder = Files.createTempDirectory("datasets").toFile();
	}

	@After
	public void tearDown() throws Exception
	{
		onEDT(() -> { frame.dispose(); return null; });
	}

	/** Writes a file, types its path (answering the dialogs with the buttons) and returns the dialogs' messages. */
	private String preview(String content, String... buttons) throws Exception
	{
		// The file name uses the count of files already in the folder, so every call writes a new
		// file: dataset0.txt, dataset1.txt and so on.
		File file = new File(folder, "dataset" + folder.list().length + ".txt");
		Files.write(file.toPath(), content.getBytes("US-ASCII"));
		JTextField path = (JTextField) field(panel, "datasetFileTextField");
		// Typing the path is what starts the preview; the dialog messages are joined with "|", and
		// "" means no dialog appeared.
		return String.join("|", answer(() -> path.setText(file.getPath()), buttons));
	}

	private void load() throws Exception
	{
		// Load must complete without showing any dialog.
		assertEquals(Collections.emptyList(), answer(() -> panel.loadButton_actionPerformed(null)));
	}

	/** Returns the matrix of child i of dataset d ("Original" is child 0, "Preprocessed Matrices" 1). */
	private AbstractExpressionMatrix matrix(int d, int... children)
	{
		// Root child d is the dataset node; each index in children steps one level further down.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) frame.getTree().getRoot().getChildAt(d);
		for (int child : children)
			node = (DefaultMutableTreeNode) node.getChildAt(child);
		return (AbstractExpressionMatrix) ((NodeInfo) node.getUserObject()).getNodeObject();
	}

	@Test
	public void tabAndSemicolonFilesWithHeaderRowAndGeneColumnMakeDatasets() throws Exception
	{
		for (String s : new String[] { "\t", ";" }) {
			// The same content is loaded once with tabs and once with semicolons. YAL001C has an
			// empty T2 and YAL002W has "NA" at T1, and both must become M.
			assertEquals("", preview("ORF" + s + "T1" + s + "T2\nYAL001C" + s + "1.5" + s + "\nYAL002W" + s + "NA" + s + "-2\n"));
			load();
		}
		for (int d = 0; d < 2; d++) {
			AbstractExpressionMatrix matrix = matrix(d, 0);
			assertArrayEquals(new String[] { "YAL001C", "YAL002W" }, matrix.getGenesNames());
			assertArrayEquals(new String[] { "T1", "T2" }, matrix.getConditionsNames());
			assertArrayEquals(new float[] { 1.5f, M }, matrix.getGeneExpressionMatrix()[0], 0);
			assertArrayEquals(new float[] { M, -2f }, matrix.getGeneExpressionMatrix()[1], 0);
			// The gene ID comes out as "Gene ID" even though the column header reads "ORF".
			assertEquals("Gene ID", matrix.getGeneID());
		}
		// The second load, "Dataset 1", is left selected at depth 1 of the selection path.
		assertEquals("Dataset 1", frame.getTree().getSelectionPath().getPathComponent(1).toString());
		// the panels are those of the node the load selects
		assertSame(matrix(1, 0), onEDT(() -> frame.getPanelPreProcessing().getExpressionMatrix()));
	}

	@Test
	public void fileWithoutHeaderRowLoadsAfterGenerateAndNotAfterCancel() throws Exception
	{
		String noHeader = "G1\t1\t2\nG2\t3\t4\n";
		// Cancel on the missing-header message must leave the tree with no dataset.
		assertTrue(preview(noHeader, "Cancel").startsWith("Unable to find any row with conditions' names."));
		assertEquals(0, frame.getTree().getRoot().getChildCount());

		// Generate keeps the first column as gene names and names the conditions "C 1", "C 2" and
		// so on.
		assertTrue(preview(noHeader, "Generate").startsWith("Unable to find any row with conditions' names."));
		load();
		assertArrayEquals(new String[] { "C 1", "C 2" }, matrix(0, 0).getConditionsNames());
		assertArrayEquals(new String[] { "G1", "G2" }, matrix(0, 0).getGenesNames());
		assertArrayEquals(new float[] { 3, 4 }, matrix(0, 0).getGeneExpressionMatrix()[1], 0);
	}

	@Test
	public void logTransformAddsItsNode() throws Exception
	{
		preview("Gene\tT1\tT2\nG1\t1\t2\nG2\t4\t8\n");
		((JCheckBox) field(panel, "logTransformationCheckBox")).setSelected(true);
		load();
		// The log-transformed matrix is child 0 of "Preprocessed Matrices" (child 1). The values 4
		// and 8 become 2 and 3, so the log is base 2, while the original stays 4 and 8.
		AbstractExpressionMatrix logged = matrix(0, 1, 0);
		assertArrayEquals(new float[] { 2, 3 }, logged.getGeneExpressionMatrix()[1], 1e-6f);
		assertArrayEquals(new float[] { 4, 8 }, matrix(0, 0).getGeneExpressionMatrix()[1], 0);
		assertEquals("Preprocessed Matrix 0", frame.getTree().getSelectionPath().getLastPathComponent().toString());
	}

	@Test
	public void probesetIDsAreConvertedToGeneIDs() throws Exception
	{
		File conversion = new File(folder, "conversion.txt");
		// Each line of the conversion file is a probeset ID, a tab, then its gene ID.
		Files.write(conversion.toPath(), "1000_at\tYAL001C\n1001_at\tYAL002W\n".getBytes("US-ASCII"));
		preview("Probe\tT1\n1000_at\t1\n1001_at\t2\n");
		onEDT(() -> {
			// With gene ID unchecked, the first column is read as probesets and renamed through
			// the conversion file; the resulting matrix then reports "Gene ID".
			panel.setGeneIDCheckBoxSelected(false);
			((JTextField) field(panel, "conversionFileTextField")).setText(conversion.getPath());
			return null;
		});
		load();
		assertEquals(Arrays.asList("YAL001C", "YAL002W"), Arrays.asList(matrix(0, 0).getGenesNames()));
		assertEquals("Gene ID", matrix(0, 0).getGeneID());
	}
}
