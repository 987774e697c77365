/*
 * Drives function analysis end to end through the main window, against an embedded HTTP server on
 * a loopback port that serves a three-term ontology and a four-line association file. setUp points
 * the program's folder and URL system properties at a temp directory and at that server. It then
 * builds a six-gene matrix with its mean discretization and CCC biclusters, and adds them as tree
 * nodes on the event thread; tearDown undoes each step. The tests call panel handlers on the event
 * thread through onEDT. They poll with waitFor for results that appear later, such as a filled
 * path field, a re-enabled frame or a drawn graph.
 */
package nordelio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import nordelio.tables.TableFunctionGroup;
import nordelio.tables.TableFunctionIndividual;
import nordelio.tables.TableValues;
import nordelio.tree.NodeInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;

/**
 * Function analysis from the window: GO files downloaded from a local server, applied to a
 * bicluster and to a group, and the significance graph drawn by dot.
 */
public class FunctionAnalysisTest {

	/**
	 * GO:0000002 and GO:0000003 are both is_a children of the root GO:0000001; the test below
	 * expects the root among the G1,G2 bicluster's terms although no gene is annotated with it
	 * directly.
	 */
	private static final String OBO = "format-version: 1.2\n\n"
			+ "[Term]\nid: GO:0000001\nname: root process\nnamespace: biological_process\n\n"
			+ "[Term]\nid: GO:0000002\nname: alpha process\nnamespace: biological_process\nis_a: GO:0000001\n\n"
			+ "[Term]\nid: GO:0000003\nname: beta process\nnamespace: biological_process\nis_a: GO:0000001\n";

	/**
	 * G1 and G2 carry GO:0000002 and G3 and G5 carry GO:0000003, while G4 and G6 have no line, so
	 * the G3,G4 bicluster has only one annotated gene.
	 */
	private static final String GAF = "!gaf-version: 1.0\n" + gaf("G1", 2) + gaf("G2", 2) + gaf("G3", 3) + gaf("G5", 3);

	/**
	 * Holds the go and results folders; tearDown empties it and then deletes it.
	 */
	private File root;
	private HttpServer server;
	private NordelioFrame frame;
	/**
	 * Path of the discretized matrix node; the group node is its child.
	 */
	private TreePath matrixPath;
	private TreePath groupPath;

	/**
	 * Builds one tab-separated association line by appending the single digit term to GO:000000,
	 * so term must be 0 to 9 to give a seven-digit id; gaf("G1", 2), for example, annotates G1
	 * with GO:0000002.
	 */
	private static String gaf(String gene, int term) {
		return "SGD\tS" + gene + "\t" + gene + "\t\tGO:000000" + term + "\tPMID:1\tIDA\t\tP\t\t\tgene\ttaxon:4932\t20000101\tSGD\n";
	}

	@Before
	public void setUp() throws Exception {
		root = Files.createTempDirectory("function").toFile();
		// Port 0 lets the system pick a free port, which is read back below to build the URLs.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Only these two paths answer; any other request gets a 404.
			String body = path.equals("/go/gene_ontology.1_0.obo") ? OBO : path.equals("/gaf/gene_association.sgd") ? GAF : null;
			// A length of -1 means no response body, and for the ASCII bodies the character count
			// equals the byte count.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length());
			if (body != null)
				exchange.getResponseBody().write(body.getBytes("US-ASCII"));
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		// These must be set before the frame is constructed below; NordelioFrameTest shows the
		// frame taking its GO folder from this property.
		System.setProperty("nordelio.goFilesFolder", new File(root, "go").getPath());
		System.setProperty("nordelio.functionResultsFolder", new File(root, "results").getPath());
		System.setProperty("nordelio.geneOntologyFilesURL", url + "/go");
		System.setProperty("nordelio.geneAssociationFilesURL", url + "/gaf");

		// G1,G2 (U U D) and G3,G4 (D D U) are the only CCC biclusters.
		float[][] values = { { 1, 1, -1 }, { 1, 1, -1 }, { -1, -1, 1 }, { -1, -1, 1 }, { -1, 1, 1 }, { 1, -1, -1 } };
		ExpressionMatrix matrix = new ExpressionMatrix(new String[] { "G1", "G2", "G3", "G4", "G5", "G6" },
				new String[] { "T1", "T2", "T3" }, values, 999f, "Saccharomyces cerevisiae", "Gene ID", "cDNA");
		DiscretizedExpressionMatrix discretized = new DiscretizedExpressionMatrix(matrix);
		// The overall mean of these values is 0, so each 1 becomes U and each -1 becomes D.
		discretized.computeDiscretizedMatrix_Mean_OverallMatrix('D', 'U');
		CCC_Biclustering biclustering = new CCC_Biclustering(discretized, false, false, false);
		biclustering.computeBiclusters(true);
		// Swing components and the tree model are built and changed only on the event thread.
		onEDT(() -> {
			frame = new NordelioFrame();
			ArrayList<String> text = new ArrayList<String>();
			NodeInfo original = new NodeInfo(matrix, 0, null, frame.getTree(), null, text, text);
			TreePath path = frame.getTree().addLoadedDataset(original);
			NodeInfo discretizedInfo = new NodeInfo(discretized, 2, path, frame.getTree(), original, text, text);
			matrixPath = frame.getTree().addNewNode(discretizedInfo, path, true);
			// The group node's children are its biclusters, which the test reaches through
			// getChildAt.
			groupPath = frame.getTree().addNewNode(new NodeInfo(biclustering, 3, matrixPath, frame.getTree(), discretizedInfo, text, text), matrixPath, true);
			return null;
		});
	}

	@After
	public void tearDown() throws Exception {
		// Stops at once, with no delay for open exchanges.
		server.stop(0);
		// Clears the properties so later tests in the same JVM get the program's defaults.
		for (String key : new String[] { "goFilesFolder", "functionResultsFolder", "geneOntologyFilesURL", "geneAssociationFilesURL" })
			System.clearProperty("nordelio." + key);
		onEDT(() -> {
			frame.dispose();
			return null;
		});
		// File.delete removes only an empty directory, so the content goes first.
		NordelioIO.deleteFolderContent(root.getPath());
		root.delete();
	}

	@Test
	public void downloadAndApplyToBiclusterAndGroupThenDrawGraph() throws Exception {
		PanelAnalyzingFunctionTable panel = frame.getPanelAnalyzingFunctionTable();
		PanelFunctionAnalysis settings = panel.getFunctionAnalysisPanel();
		Biclustering biclustering = (Biclustering) nodeObject(groupPath);
		// The first bicluster child; the term assertions below expect it to be G1,G2.
		TreePath biclusterPath = groupPath.pathByAddingChild(((DefaultMutableTreeNode) groupPath.getLastPathComponent()).getChildAt(0));
		Bicluster bicluster = (Bicluster) nodeObject(biclusterPath);
		// The test expects graph files under results, then Dataset 0, then the group node's text.
		File groupFolder = new File(root, "results/Dataset 0/" + groupPath.getLastPathComponent());

		// no GO files yet: the bicluster, once selected, shows the settings panel; both downloads fill their fields
		select(biclusterPath);
		// Handlers are called directly with a null event, on the event thread.
		onEDT(() -> { settings.downloadGeneOntologyFileButton_actionPerformed(null); return null; });
		// A filled field and a re-enabled frame together mark the end of the download.
		waitFor(() -> settings.getGeneOntologyFilePathTextField().getText().length() > 0 && frame.isEnabled());
		onEDT(() -> { settings.downloadGeneAssociationFileButton_actionPerformed(null); return null; });
		waitFor(() -> settings.getGeneAssociationFilePathTextField().getText().length() > 0 && frame.isEnabled());
		// The file is saved in the go folder under the last segment of the served path.
		assertEquals(new File(root, "go/gene_ontology.1_0.obo").getAbsolutePath(), settings.getGeneOntologyFilePathTextField().getText());
		// The association file must match what the server sent, byte for byte.
		assertEquals(GAF, new String(Files.readAllBytes(new File(root, "go/gene_association.sgd").toPath()), "US-ASCII"));

		// the bicluster G1,G2: when its analysis ends, its terms and its significance graph, drawn by dot
		onEDT(() -> { panel.applyButton_actionPerformed(null); return null; });
		PanelAnalyzingFunctionSignificanceGraph graph = frame.getPanelAnalyzingFunctionSignificanceGraph();
		// Polls for up to 30 seconds, since the graph is drawn asynchronously by the dot program.
		waitFor(() -> graph.isSvgBuilded());
		assertTrue(frame.getTabbedPaneAnalyzingFunction().isEnabledAt(1));
		// The SVG file is named after the bicluster's id.
		assertTrue(new File(groupFolder, "graph-BICLUSTER_" + bicluster.getID() + ".svg").length() > 0);
		JTable terms = onEDT(() -> findTable(panel, TableFunctionIndividual.class));
		// G1 and G2 are annotated only with GO:0000002, and its parent, the root, is listed too.
		assertEquals(new HashSet<Object>(Arrays.asList("GO:0000001", "GO:0000002")), column(terms, 0));
		// a click on a term lists the bicluster's genes annotated with it
		Rectangle term = terms.getCellRect(0, 0, true);
		// Clicks inside the first term cell; answer returns what the click shows, and exactly one
		// item is expected.
		assertEquals(1, SwingDriver.answer(() -> ((TableFunctionIndividual) terms).this_mouseClicked(
				new MouseEvent(terms, MouseEvent.MOUSE_CLICKED, 0, 0, term.x + 1, term.y + 1, 1, false))).size());

		// the group, with the GO front end kept from the bicluster
		onEDT(() -> { panel.clear(); panel.paint(biclustering, groupPath, null); return null; });
		onEDT(() -> { panel.applyButton_actionPerformed(null); return null; });
		// The group analysis ends later, so the test waits for its table to appear.
		JTable group = waitForTable(panel, TableFunctionGroup.class);
		HashSet<Object> ids = new HashSet<Object>();
		for (Bicluster b : biclustering.getSetOfBiclusters()) {
			ids.add(b.getID());
			// Each bicluster of the group gets its own .dot graph file.
			assertTrue(new File(groupFolder, "graph-BICLUSTER_" + b.getID() + ".dot").isFile());
		}
		assertEquals(2, group.getRowCount());
		assertEquals(ids, column(group, 0));
		// Both rows hold 2 in the second column: each bicluster reaches one child term plus the
		// root.
		assertEquals(new HashSet<Object>(Arrays.asList(2)), column(group, 1));
		// a click on a row selects its bicluster
		Rectangle cell = group.getCellRect(1, 0, true);
		// Clicks the second row; its bicluster node should become the tree selection.
		onEDT(() -> { panel.functionGroupTable_mouseClicked(new MouseEvent(group, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 1, false)); return null; });
		assertEquals(group.getValueAt(1, 0), ((NodeInfo) ((DefaultMutableTreeNode) frame.getTree().getSelectionPath().getLastPathComponent()).getUserObject()).getId());

		// the matrix, once selected, is analysed; then a click on a gene lists its terms
		select(matrixPath);
		// Tab 2 is the Function tab, and it becomes enabled when the matrix analysis ends.
		waitFor(() -> frame.getTabbedPaneAnalyzing().isEnabledAt(2));
		TableValues values = onEDT(() -> frame.getPanelAnalyzingMatrixTablesValues().getTables()[0]);
		Rectangle gene = values.getCellRect(0, 0, true);
		// Clicking the first gene cell with button 1 is expected to show exactly one item.
		assertEquals(1, SwingDriver.answer(() -> values.this_mouseClicked(new MouseEvent(values, MouseEvent.MOUSE_CLICKED,
				0, 0, gene.x + 1, gene.y + 1, 1, false, MouseEvent.BUTTON1))).size());
	}

	@Test
	public void emptyPValueAndWrongExtensionGiveTheirMessages() throws Exception {
		PanelAnalyzingFunctionTable panel = frame.getPanelAnalyzingFunctionTable();
		PanelFunctionAnalysis settings = panel.getFunctionAnalysisPanel();
		// Paints the group directly, without selecting its node.
		onEDT(() -> { panel.paint((Biclustering) nodeObject(groupPath), groupPath, null); return null; });

		settings.getPvalueTextField().setText("");
		// The empty p-value is the first thing checked and is reported before either path.
		assertEquals("Please type a p-value.", SwingDriver.answer(() -> panel.applyButton_actionPerformed(null)).get(0));

		settings.getPvalueTextField().setText("0.05");
		// The ontology path lacks the .obo extension, so its message comes up before anything is
		// run.
		settings.getGeneOntologyFilePathTextField().setText(new File(root, "ontology.txt").getPath());
		settings.getGeneAssociationFilePathTextField().setText(new File(root, "gene_association.sgd").getPath());
		assertEquals("The path to gene ontology file is not valid. Correct it?", SwingDriver.answer(() -> panel.applyButton_actionPerformed(null)).get(0));
		// No analysis ran, so no group table was added.
		assertTrue(findTable(panel, TableFunctionGroup.class) == null);
	}

	/** Selects a node as the program does, and waits for its paint. */
	private void select(TreePath path) throws Exception {
		onEDT(() -> { frame.getTree().setSelectionPath(path); return null; });
		// An empty task queued after the selection returns only once the events already queued
		// before it, such as the paint, have run.
		onEDT(() -> null);
	}

	/**
	 * A set ignores row order, which sorting can change, and collapses equal values.
	 */
	private static HashSet<Object> column(JTable table, int column) {
		HashSet<Object> values = new HashSet<Object>();
		for (int i = 0; i < table.getRowCount(); i++)
			values.add(table.getValueAt(i, column));
		return values;
	}

	private static Object nodeObject(TreePath path) {
		// Unwraps the NodeInfo stored in the tree node and returns the matrix, group or bicluster
		// it holds.
		return ((NodeInfo) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).getNodeObject();
	}

	private static <T> T onEDT(Callable<T> task) throws Exception {
		// FutureTask carries the result or the exception of the task back to get, wrapping any
		// exception in an ExecutionException.
		FutureTask<T> future = new FutureTask<T>(task);
		// Blocks until the task has run; invokeAndWait throws an Error if called on the event
		// thread itself.
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks up to 300 times, 100 ms apart, for about 30 seconds in all; each check runs on
		// the event thread.
		for (int i = 0; i < 300; i++) {
			if (onEDT(condition))
				return;
			Thread.sleep(100);
		}
		fail("timed out");
	}

	private static JTable waitForTable(Container panel, Class<? extends JTable> type) throws Exception {
		waitFor(() -> findTable(panel, type) != null);
		// Looks the table up again to return it, because the waiting condition only yields a
		// boolean.
		return onEDT(() -> findTable(panel, type));
	}

	/**
	 * Searches depth first in component order and returns the first match, or null when none is
	 * found.
	 */
	private static JTable findTable(Container container, Class<? extends JTable> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return (JTable) c;
			if (c instanceof Container) {
				JTable t = findTable((Container) c, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
