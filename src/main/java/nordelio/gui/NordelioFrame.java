package nordelio.gui;

import nordelio.tree.DatasetTree;
import nordelio.tree.NodeInfo;
import nordelio.utils.FileFilterExtension;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;
import smadeira.biclustering.IMatrix;
import smadeira.biclustering.PreProcessedExpressionMatrix;

/**
 * The main window. On the left, the Dataset Tree and the description of the selected node; on
 * the right, the task panels (Loading, Pre-processing, Biclustering, Post-processing and
 * Analyzing), enabled and painted for the node clicked or selected in the tree.
 * <p>Its settings (GO files folder, function-results folder, path to dot, the GO download URLs)
 * are read at start from the System properties, then from <code>nordelio.properties</code> in the
 * working folder, then from the <code>nordelio.properties</code> shipped with the program. The
 * two folders are created at start, and the function-results folder is emptied, as the dataset
 * ids its results are filed under start again at 0.</p>
 */
public class NordelioFrame extends JFrame
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/** Unit increment of the scroll panes (inner scroll panes use half of it). */
	public static final int SCROLL_BAR_INCREMENT = 16;

	/** Name of the settings file, in the working folder and on the class path. */
	public static final String SETTINGS_FILE = "nordelio.properties";

	/** Indexes of the task tabs. */
	public static final int TAB_LOADING = 0;
	public static final int TAB_PREPROCESSING = 1;
	public static final int TAB_BICLUSTERING = 2;
	public static final int TAB_POSTPROCESSING = 3;
	public static final int TAB_ANALYZING = 4;

	// settings
	private String pathToGO_Files;
	private String pathToFunctionResults;
	private String pathToDOT;
	private String geneOntologyFilesURL;
	private String geneAssociationFilesURL;

	// tree and node description
	private DatasetTree tree;
	private JTextPane infoTextPane;

	// tabbed panes
	private JTabbedPane tabbedPaneTasks;
	private JTabbedPane tabbedPaneAnalyzing;
	private JTabbedPane tabbedPaneAnalyzingMatrix;
	private JTabbedPane tabbedPaneAnalyzingExpression;
	private JTabbedPane tabbedPaneAnalyzingFunction;

	// panels
	private PanelLoading panelLoading;
	private PanelPreProcessing panelPreProcessing;
	private PanelBiclustering panelBiclustering;
	private PanelPostProcessing panelPostProcessing;
	private PanelAnalyzingMatrixTables panelAnalyzingMatrixTablesValues;
	private PanelAnalyzingMatrixTables panelAnalyzingMatrixTablesColors;
	private PanelAnalyzingMatrixTables panelAnalyzingMatrixTablesSymbols;
	private PanelAnalyzingMatrixDendrogram panelAnalyzingMatrixDendrogram;
	private PanelExpression panelExpressionBiclusterTimePoints;
	private PanelExpression panelExpressionAllTimePoints;
	private PanelExpression panelExpressionPattern;
	private PanelAnalyzingFunctionTable panelAnalyzingFunctionTable;
	private PanelAnalyzingFunctionSignificanceGraph panelAnalyzingFunctionSignificanceGraph;

	// menu
	private JMenuItem loadMenuItem;
	private JMenuItem exportMenuItem;
	private JMenuItem exitMenuItem;

	/**
	 * Starts the program: shows the main window.
	 * 
	 * @param args not used
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new NordelioFrame().setVisible(true);
			}
		});
	}

	/**
	 * Reads the settings, creates the folders and builds the window (not yet shown).
	 */
	public NordelioFrame()
	{
		try
		{
			readSettings();
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void readSettings() throws Exception
	{
		Properties defaults = new Properties();
		InputStream in = NordelioFrame.class.getResourceAsStream("/" + SETTINGS_FILE);
		if (in != null)
		{
			defaults.load(in);
			in.close();
		}
		Properties settings = new Properties(defaults);
		File file = new File(SETTINGS_FILE);
		if (file.isFile())
		{
			in = new FileInputStream(file);
			settings.load(in);
			in.close();
		}
		pathToGO_Files = System.getProperty("nordelio.goFilesFolder", settings.getProperty("nordelio.goFilesFolder"));
		pathToFunctionResults = System.getProperty("nordelio.functionResultsFolder", settings.getProperty("nordelio.functionResultsFolder"));
		pathToDOT = System.getProperty("nordelio.dot", settings.getProperty("nordelio.dot"));
		geneOntologyFilesURL = System.getProperty("nordelio.geneOntologyFilesURL", settings.getProperty("nordelio.geneOntologyFilesURL"));
		geneAssociationFilesURL = System.getProperty("nordelio.geneAssociationFilesURL", settings.getProperty("nordelio.geneAssociationFilesURL"));

		new File(pathToGO_Files).mkdirs();
		new File(pathToFunctionResults).mkdirs();
		NordelioIO.deleteFolderContent(pathToFunctionResults);
	}

	private void jbInit() throws Exception
	{
		setTitle("Nordelio");
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setSize(1200, 850);
		setLocationRelativeTo(null);

		// left: tree and node description
		tree = new DatasetTree();
		tree.addMouseListener(new NordelioFrame_tree_mouseAdapter(this));
		tree.addTreeSelectionListener(new NordelioFrame_tree_treeSelectionAdapter(this));
		infoTextPane = new JTextPane();
		infoTextPane.setEditable(false);
		StyledDocument document = infoTextPane.getStyledDocument();
		StyleConstants.setBold(document.addStyle("bold", document.addStyle("regular", null)), true);
		JSplitPane leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scroll(tree), scroll(infoTextPane));
		leftSplitPane.setResizeWeight(0.6);

		// right: task panels
		panelLoading = new PanelLoading(this);
		panelPreProcessing = new PanelPreProcessing(this);
		panelBiclustering = new PanelBiclustering(this);
		panelPostProcessing = new PanelPostProcessing(this);
		panelAnalyzingMatrixTablesValues = new PanelAnalyzingMatrixTables(this, PanelAnalyzingMatrixTables.VALUES);
		panelAnalyzingMatrixTablesColors = new PanelAnalyzingMatrixTables(this, PanelAnalyzingMatrixTables.COLORS);
		panelAnalyzingMatrixTablesSymbols = new PanelAnalyzingMatrixTables(this, PanelAnalyzingMatrixTables.SYMBOLS);
		panelAnalyzingMatrixDendrogram = new PanelAnalyzingMatrixDendrogram(this);
		panelExpressionBiclusterTimePoints = new PanelExpression(this, PanelExpression.BICLUSTER_TIME_POINTS);
		panelExpressionAllTimePoints = new PanelExpression(this, PanelExpression.ALL_TIME_POINTS);
		panelExpressionPattern = new PanelExpression(this, PanelExpression.PATTERN);
		panelAnalyzingFunctionTable = new PanelAnalyzingFunctionTable(this);
		panelAnalyzingFunctionSignificanceGraph = new PanelAnalyzingFunctionSignificanceGraph(this);

		tabbedPaneAnalyzingMatrix = new JTabbedPane();
		tabbedPaneAnalyzingMatrix.addTab("Values", scroll(panelAnalyzingMatrixTablesValues));
		tabbedPaneAnalyzingMatrix.addTab("Colors", scroll(panelAnalyzingMatrixTablesColors));
		tabbedPaneAnalyzingMatrix.addTab("Symbols", scroll(panelAnalyzingMatrixTablesSymbols));
		tabbedPaneAnalyzingMatrix.addTab("Dendrogram", scroll(panelAnalyzingMatrixDendrogram));
		tabbedPaneAnalyzingExpression = new JTabbedPane();
		tabbedPaneAnalyzingExpression.addTab("Bicluster Time Points", scroll(panelExpressionBiclusterTimePoints));
		tabbedPaneAnalyzingExpression.addTab("All Time Points", scroll(panelExpressionAllTimePoints));
		tabbedPaneAnalyzingExpression.addTab("Pattern", scroll(panelExpressionPattern));
		tabbedPaneAnalyzingFunction = new JTabbedPane();
		tabbedPaneAnalyzingFunction.addTab("Table", scroll(panelAnalyzingFunctionTable));
		tabbedPaneAnalyzingFunction.addTab("Significance Graph", scroll(panelAnalyzingFunctionSignificanceGraph));
		tabbedPaneAnalyzing = new JTabbedPane();
		tabbedPaneAnalyzing.addTab("Matrix", tabbedPaneAnalyzingMatrix);
		tabbedPaneAnalyzing.addTab("Expression", tabbedPaneAnalyzingExpression);
		tabbedPaneAnalyzing.addTab("Function", tabbedPaneAnalyzingFunction);

		tabbedPaneTasks = new JTabbedPane();
		tabbedPaneTasks.addTab("Loading", scroll(panelLoading));
		tabbedPaneTasks.addTab("Pre-processing", scroll(panelPreProcessing));
		tabbedPaneTasks.addTab("Biclustering", scroll(panelBiclustering));
		tabbedPaneTasks.addTab("Post-processing", scroll(panelPostProcessing));
		tabbedPaneTasks.addTab("Analyzing", tabbedPaneAnalyzing);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplitPane, tabbedPaneTasks);
		splitPane.setDividerLocation(260);
		getContentPane().add(splitPane);

		// menu
		loadMenuItem = new JMenuItem("Load dataset...");
		loadMenuItem.addActionListener(new NordelioFrame_loadMenuItem_actionAdapter(this));
		exportMenuItem = new JMenuItem("Export selected node to text file...");
		exportMenuItem.addActionListener(new NordelioFrame_exportMenuItem_actionAdapter(this));
		exitMenuItem = new JMenuItem("Exit");
		exitMenuItem.addActionListener(new NordelioFrame_exitMenuItem_actionAdapter(this));
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(loadMenuItem);
		fileMenu.add(exportMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(exitMenuItem);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);

		addComponentListener(new NordelioFrame_this_componentAdapter(this));
		addWindowListener(new NordelioFrame_this_windowAdapter(this));
		addWindowStateListener(new NordelioFrame_this_windowStateAdapter(this));

		paintNode(null, null);
	}

	private static JScrollPane scroll(Component component)
	{
		JScrollPane scrollPane = new JScrollPane(component);
		scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_BAR_INCREMENT);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(SCROLL_BAR_INCREMENT);
		return scrollPane;
	}

	/**
	 * Enables the tabs of a tabbed pane; when the selected tab gets disabled, the first enabled
	 * one is selected.
	 */
	private static void enableTabs(JTabbedPane pane, boolean... enabled)
	{
		for (int i = 0; i < enabled.length; i++)
			pane.setEnabledAt(i, enabled[i]);
		if (!enabled[pane.getSelectedIndex()])
			for (int i = 0; i < enabled.length; i++)
				if (enabled[i])
				{
					pane.setSelectedIndex(i);
					break;
				}
	}

	/**
	 * Shows the panels that fit the selected node, painted with it: the Loading panel alone when
	 * nothing, the root, a dataset or a container is selected.
	 */
	public void tree_mouseClicked(MouseEvent e)
	{
		TreePath path = tree.getSelectionPath();
		Object userObject = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		paintNode(userObject instanceof NodeInfo ? (NodeInfo) userObject : null, path);
	}

	/**
	 * Paints the node that an action selects, once the action has ended; a mouse press in the
	 * tree is left to tree_mouseClicked.
	 */
	public void tree_valueChanged(TreeSelectionEvent e)
	{
		AWTEvent event = EventQueue.getCurrentEvent();
		if (e.getNewLeadSelectionPath() != null && !(event instanceof MouseEvent && event.getSource() == tree))
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tree_mouseClicked(null);
				}
			});
	}

	private void paintNode(NodeInfo nodeInfo, TreePath path)
	{
		panelAnalyzingMatrixTablesValues.clear();
		panelAnalyzingMatrixTablesColors.clear();
		panelAnalyzingMatrixTablesSymbols.clear();
		panelAnalyzingMatrixDendrogram.clear();
		panelExpressionBiclusterTimePoints.clear();
		panelExpressionAllTimePoints.clear();
		panelExpressionPattern.clear();
		panelAnalyzingFunctionTable.clear();
		panelAnalyzingFunctionSignificanceGraph.clear();
		showInfo(nodeInfo);

		int type = nodeInfo == null ? -1 : nodeInfo.getNodeObjectType();
		boolean matrix = type >= 0 && type <= 2;
		boolean group = type == 3 || type == 4;
		boolean bicluster = type == 5 || type == 6;
		boolean symbols = nodeInfo != null && nodeInfo.getDataType();
		exportMenuItem.setEnabled(type == 2);

		enableTabs(tabbedPaneTasks, true, type == 0 || type == 1, matrix, group, nodeInfo != null);
		enableTabs(tabbedPaneAnalyzing, true, group || bicluster, group || bicluster);
		enableTabs(tabbedPaneAnalyzingMatrix, true, true, symbols, matrix);
		enableTabs(tabbedPaneAnalyzingExpression, true, bicluster, symbols);
		enableTabs(tabbedPaneAnalyzingFunction, true, false);
		int selected = tabbedPaneTasks.getSelectedIndex();
		if (selected == TAB_LOADING && nodeInfo != null)
			tabbedPaneTasks.setSelectedIndex(type <= 1 ? TAB_PREPROCESSING : type == 2 ? TAB_BICLUSTERING : group ? TAB_POSTPROCESSING : TAB_ANALYZING);
		if (nodeInfo == null)
		{
			validate();
			repaint();
			return;
		}

		Object nodeObject = nodeInfo.getNodeObject();
		panelAnalyzingMatrixTablesValues.paint(nodeInfo, path);
		panelAnalyzingMatrixTablesColors.paint(nodeInfo, path);
		if (symbols)
			panelAnalyzingMatrixTablesSymbols.paint(nodeInfo, path);

		if (matrix)
		{
			IMatrix iMatrix = (IMatrix) nodeObject;
			if (nodeObject instanceof ExpressionMatrix)
				panelPreProcessing.paint((ExpressionMatrix) nodeObject, path);
			else if (nodeObject instanceof PreProcessedExpressionMatrix)
				panelPreProcessing.paint((PreProcessedExpressionMatrix) nodeObject, path);
			panelBiclustering.paint(iMatrix, path);
			panelAnalyzingMatrixDendrogram.paint(iMatrix);
			// A matrix's function analysis needs the GO files of its organism; without them the
			// panel only disables its tab.
			if (nodeInfo.isGeneID() && (iMatrix.getGeneOntologyProperties() != null || goFilesExist(iMatrix)))
				panelAnalyzingFunctionTable.paint(iMatrix, path);
		}
		else
		{
			panelExpressionBiclusterTimePoints.paintBiclusterTimePointsCharts(nodeInfo);
			if (symbols)
				panelExpressionPattern.paintBiclusterPatternCharts(nodeInfo);
		}

		if (group)
		{
			panelPostProcessing.paint((Biclustering) nodeObject, path);
			panelAnalyzingFunctionTable.paint((Biclustering) nodeObject, path, nodeInfo.getBiologicalRelevanceSummary());
		}
		else if (bicluster)
		{
			Bicluster biclusterObject = (Bicluster) nodeObject;
			panelExpressionAllTimePoints.paintAllTimePointsChart(nodeInfo, nodeInfo.getParentNodeInfo());
			nodeInfo.setGeneOntologyProperties(panelAnalyzingFunctionTable.paint(biclusterObject,
					nodeInfo.getGeneOntologyProperties(), nodeInfo.getPValue(), path));
			// the folder PanelAnalyzingFunctionSignificanceGraph reads
			Object[] nodes = path.getPath();
			File dotFile = new File(pathToFunctionResults + File.separator + nodes[1] + File.separator
					+ ((DefaultMutableTreeNode) nodes[nodes.length - 2]).getUserObject() + File.separator
					+ "graph-BICLUSTER_" + biclusterObject.getID() + ".dot");
			if (dotFile.isFile())
			{
				panelAnalyzingFunctionSignificanceGraph.paint(biclusterObject, path);
				tabbedPaneAnalyzingFunction.setEnabledAt(1, true);
			}
		}
		validate();
		repaint();
	}

	/**
	 * Tells whether the GO files folder holds the ontology file and the annotation file of the
	 * matrix's organism.
	 */
	private boolean goFilesExist(IMatrix matrix)
	{
		String organism = matrix instanceof AbstractExpressionMatrix
			? ((AbstractExpressionMatrix) matrix).getOrganism()
			: ((DiscretizedExpressionMatrix) matrix).getOrganism();
		return new File(pathToGO_Files, PanelFunctionAnalysis.OBO_FILE_NAME).isFile()
			&& new File(pathToGO_Files, PanelFunctionAnalysis.findGeneAssociationFileName(organism, true)).isFile();
	}

	/**
	 * Shows the description of a node, in its "bold" and "regular" styles.
	 */
	private void showInfo(NodeInfo nodeInfo)
	{
		infoTextPane.setText("");
		if (nodeInfo == null || nodeInfo.getInfoStrings() == null)
			return;
		StyledDocument document = infoTextPane.getStyledDocument();
		ArrayList<String> strings = nodeInfo.getInfoStrings();
		ArrayList<String> styles = nodeInfo.getInfoStyles();
		try
		{
			for (int i = 0; i < strings.size(); i++)
				document.insertString(document.getLength(), strings.get(i), document.getStyle(styles.get(i)));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		infoTextPane.setCaretPosition(0);
	}

	/**
	 * Shows the Loading panel.
	 */
	public void loadMenuItem_actionPerformed(ActionEvent e)
	{
		tabbedPaneTasks.setSelectedIndex(TAB_LOADING);
	}

	/**
	 * Asks for a text file and writes the selected discretized matrix into it.
	 */
	public void exportMenuItem_actionPerformed(ActionEvent e)
	{
		TreePath path = tree.getSelectionPath();
		Object userObject = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (!(userObject instanceof NodeInfo) || ((NodeInfo) userObject).getNodeObjectType() != 2)
		{
			JOptionPane.showMessageDialog(this, "Please select a discretized matrix to export.",
					"No discretized matrix selected", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		JFileChooser chooser = new JFileChooser();
		try
		{
			chooser.setFileFilter(new FileFilterExtension(".txt"));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		chooser.setAcceptAllFileFilterUsed(false);
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			String filePath = ((FileFilterExtension) chooser.getFileFilter()).checkAndAddFileExtension(chooser.getSelectedFile().getPath());
			tree.exportNodeContentToTextFile(new File(filePath));
		}
	}

	/**
	 * Closes the program, as closing the window does.
	 */
	public void exitMenuItem_actionPerformed(ActionEvent e)
	{
		this_windowClosing(null);
	}

	/**
	 * Asks for confirmation, closes the dendrogram windows and their temporary files, and exits.
	 */
	public void this_windowClosing(WindowEvent e)
	{
		int option = JOptionPane.showConfirmDialog(this, "Do you want to exit Nordelio?", "Exit",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (option != JOptionPane.YES_OPTION)
			return;
		panelAnalyzingMatrixDendrogram.endTreeViewApp();
		dispose();
		System.exit(0);
	}

	/**
	 * Lays the window out again for its new size.
	 */
	public void this_componentResized(ComponentEvent e)
	{
		validate();
		repaint();
	}

	/**
	 * Lays the window out again when it is maximized or restored.
	 */
	public void this_windowStateChanged(WindowEvent e)
	{
		validate();
		repaint();
	}

	// getters

	/** Returns the Dataset Tree. */
	public DatasetTree getTree()
	{
		return tree;
	}

	/** Returns the task tabs (Loading, Pre-processing, Biclustering, Post-processing, Analyzing). */
	public JTabbedPane getTabbedPaneTasks()
	{
		return tabbedPaneTasks;
	}

	/** Returns the Analyzing tabs (Matrix, Expression, Function). */
	public JTabbedPane getTabbedPaneAnalyzing()
	{
		return tabbedPaneAnalyzing;
	}

	/** Returns the Analyzing - Matrix tabs (Values, Colors, Symbols, Dendrogram). */
	public JTabbedPane getTabbedPaneAnalyzingMatrix()
	{
		return tabbedPaneAnalyzingMatrix;
	}

	/** Returns the Analyzing - Expression tabs (Bicluster Time Points, All Time Points, Pattern). */
	public JTabbedPane getTabbedPaneAnalyzingExpression()
	{
		return tabbedPaneAnalyzingExpression;
	}

	/** Returns the Analyzing - Function tabs (Table, Significance Graph). */
	public JTabbedPane getTabbedPaneAnalyzingFunction()
	{
		return tabbedPaneAnalyzingFunction;
	}

	/** Returns the Loading panel. */
	public PanelLoading getPanelLoading()
	{
		return panelLoading;
	}

	/** Returns the Pre-processing panel. */
	public PanelPreProcessing getPanelPreProcessing()
	{
		return panelPreProcessing;
	}

	/** Returns the Biclustering panel. */
	public PanelBiclustering getPanelBiclustering()
	{
		return panelBiclustering;
	}

	/** Returns the Post-processing panel. */
	public PanelPostProcessing getPanelPostProcessing()
	{
		return panelPostProcessing;
	}

	/** Returns the values tables panel. */
	public PanelAnalyzingMatrixTables getPanelAnalyzingMatrixTablesValues()
	{
		return panelAnalyzingMatrixTablesValues;
	}

	/** Returns the colors tables panel. */
	public PanelAnalyzingMatrixTables getPanelAnalyzingMatrixTablesColors()
	{
		return panelAnalyzingMatrixTablesColors;
	}

	/** Returns the symbols tables panel. */
	public PanelAnalyzingMatrixTables getPanelAnalyzingMatrixTablesSymbols()
	{
		return panelAnalyzingMatrixTablesSymbols;
	}

	/** Returns the dendrogram panel. */
	public PanelAnalyzingMatrixDendrogram getPanelAnalyzingMatrixDendrogram()
	{
		return panelAnalyzingMatrixDendrogram;
	}

	/** Returns the bicluster time points charts panel. */
	public PanelExpression getPanelExpressionBiclusterTimePoints()
	{
		return panelExpressionBiclusterTimePoints;
	}

	/** Returns the all time points chart panel. */
	public PanelExpression getPanelExpressionAllTimePoints()
	{
		return panelExpressionAllTimePoints;
	}

	/** Returns the pattern charts panel. */
	public PanelExpression getPanelExpressionPattern()
	{
		return panelExpressionPattern;
	}

	/** Returns the function table panel. */
	public PanelAnalyzingFunctionTable getPanelAnalyzingFunctionTable()
	{
		return panelAnalyzingFunctionTable;
	}

	/** Returns the significance graph panel. */
	public PanelAnalyzingFunctionSignificanceGraph getPanelAnalyzingFunctionSignificanceGraph()
	{
		return panelAnalyzingFunctionSignificanceGraph;
	}

	/** Returns the folder of the GO files. */
	public String getPathToGO_Files()
	{
		return pathToGO_Files;
	}

	/** Returns the folder of the function analysis results. */
	public String getPathToFunctionResults()
	{
		return pathToFunctionResults;
	}

	/** Returns the path of the Graphviz dot program. */
	public String getPathToDOT()
	{
		return pathToDOT;
	}

	/** Returns the address the ontology file is downloaded from (the file name is added to it). */
	public String getGeneOntologyFilesURL()
	{
		return geneOntologyFilesURL;
	}

	/** Returns the address the annotation files are downloaded from (the file name is added to it). */
	public String getGeneAssociationFilesURL()
	{
		return geneAssociationFilesURL;
	}

	/** Returns the folders the program manages (GO files, function results, dendrogram files). */
	public String[] getPathsToFolders()
	{
		return new String[] {pathToGO_Files, pathToFunctionResults,
				PanelAnalyzingMatrixDendrogram.hierarchicalClusteringTempFilesDirectoryPath};
	}
}
