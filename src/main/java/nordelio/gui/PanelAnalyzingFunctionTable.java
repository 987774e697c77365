/*
 * Swing panel that shows Gene Ontology function analysis for the tree node selected in the main
 * frame, which is an expression matrix, a bicluster or a biclustering. Each paint overload records
 * the node object and its tree path, then either builds a result table or, when no results or GO
 * files are available, shows the PanelFunctionAnalysis input form with an Apply button. Apply and
 * Recalculate, the repaint methods and the table click handler all read those two stored fields,
 * so a paint call must come first. GOFrontEnd instances are cached in a map keyed by a string
 * built from the selection path. Tab 2 of the analyzing tabbed pane and tabs 0 and 1 of the
 * function tabbed pane are enabled or disabled to match the outcome.
 */
package nordelio.gui;

import nordelio.tables.TableFunctionGroup;
import nordelio.tables.TableFunctionIndividual;
import nordelio.tree.NodeInfo;
import nordelio.utils.InvalidNodeObjectTypeException;

import de.schlichtherle.io.File;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ontologizer.go.OBOParserException;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.IMatrix;
import smadeira.biclustering.NodeObjectInterface;
import smadeira.ontologizer.GOFrontEnd;
import smadeira.ontologizer.GeneSetResult;
import smadeira.utils.BiologicalRelevanceSummary;

public class PanelAnalyzingFunctionTable extends JPanel
{

	/**
	 * Stacks children vertically, so panels added later appear below those added earlier.
	 */
	private BoxLayout boxLayout;
	private NordelioFrame mainFrame;
	/**
	 * Built once in jbInit and reused: every repaint clears it and may add it again inside a new
	 * wrapper panel.
	 */
	private PanelFunctionAnalysis functionAnalysisPanel;

	/**
	 * Set by the Bicluster, Biclustering and IMatrix paint overloads; Apply, Recalculate, the
	 * repaint methods and the click handler all read it.
	 */
	private TreePath selectionPath;
	/**
	 * The object behind the selected node; its runtime type decides which paint or analysis branch
	 * later calls take.
	 */
	private NodeObjectInterface nodeObject;

	/**
	 * Cache of loaded ontology and association data, keyed by
	 * getGOFrontEndHashKeyForSelectionPath, so nodes sharing a key reuse one GOFrontEnd.
	 */
	private HashMap<String, GOFrontEnd> goFrontEnds;

	/**
	 * Any failure in jbInit is only printed, so the panel can be left without its layout or input
	 * panel.
	 */
	public PanelAnalyzingFunctionTable(NordelioFrame frame)
	{
		this.mainFrame = frame;
		this.goFrontEnds = new HashMap<String, GOFrontEnd>();
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// A 500 by 500 preferred size with a 50 pixel empty border on each side leaves a 400 pixel
		// wide content area, matching the 400 pixel widths used below.
		this.setPreferredSize(new Dimension(500, 500));
		boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
		this.setLayout(boxLayout);
		this.setBorder(BorderFactory.createEmptyBorder(50, 50, 50, 50));
		functionAnalysisPanel = new PanelFunctionAnalysis(mainFrame);
	}

	/**
	 * Replaces the map, so every cached GOFrontEnd is dropped and the next lookup returns null for
	 * every key.
	 */
	public void initializeGOFrontEnds()
	{
		goFrontEnds = new HashMap<String, GOFrontEnd>();		
	}

	public PanelFunctionAnalysis getFunctionAnalysisPanel()
	{
		return functionAnalysisPanel;
	}

	public TreePath getSelectionPath()
	{
		return selectionPath;
	}

	public NodeObjectInterface getNodeObject()
	{
		return nodeObject;
	}

	/**
	 * After this the repaint methods do nothing, because they require a non-null nodeObject and
	 * selectionPath.
	 */
	public void clear()
	{
		this.removeAll();

		functionAnalysisPanel.clear();

		nodeObject = null;
		selectionPath = null;
	}

	/**
	 * Shows the input form for the current selectionPath with an Apply button placed 20 pixels
	 * below it and aligned to its left edge.
	 */
	private void paintFunctionAnalysisPanel()
	{
		functionAnalysisPanel.paint(selectionPath);

		// apply button
		JButton applyButton = new JButton("Apply");
		applyButton.setPreferredSize(new Dimension(400, 50));

		// panel where the apply button is located
		SpringLayout sLPanelApplyFunctionAnalysis = new SpringLayout();
		JPanel panelApplyFunctionAnalysis = new JPanel(sLPanelApplyFunctionAnalysis);

		panelApplyFunctionAnalysis.add(functionAnalysisPanel);
		panelApplyFunctionAnalysis.add(applyButton);

		sLPanelApplyFunctionAnalysis.putConstraint(SpringLayout.WEST, applyButton, 0, SpringLayout.WEST, functionAnalysisPanel);
		sLPanelApplyFunctionAnalysis.putConstraint(SpringLayout.NORTH, applyButton, 20, SpringLayout.SOUTH, functionAnalysisPanel);

		this.add(panelApplyFunctionAnalysis);

		// The adapter receives this panel, so a click reaches applyButton_actionPerformed, which
		// uses the nodeObject and selectionPath in place when the form was shown.
		applyButton.addActionListener(new PanelAnalyzingFunctionTable_applyButton_actionAdapter(this));
	}

	/**
	 * Shows the per-term table for a matrix node, first running the analysis if the matrix has no
	 * stored GO properties.
	 */
	public void paint(IMatrix expressionMatrix, TreePath selectionPath)
	{
		nodeObject = expressionMatrix;
		this.selectionPath = selectionPath;
		// check to see if there is any function analysis;
		GeneSetResult goProperties = expressionMatrix.getGeneOntologyProperties();
		if (goProperties == null)
		{
			// The analysis gets whatever GOFrontEnd is cached for this path (possibly null), a
			// results directory made of the function results path, the second path element and
			// "Matrices", the node's label and a fixed p-value of 0.05.
			try
			{
				// perform function analysis
				new ThreadFunctionAnalysis(mainFrame, expressionMatrix, selectionPath, 
						getGOFrontEndForSelectionPath(selectionPath), 
						new de.schlichtherle.io.File(mainFrame.getPathToFunctionResults() +
						de.schlichtherle.io.File.separator + selectionPath.getPath()[1] + 
						de.schlichtherle.io.File.separator +"Matrices"),
						((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject().toString(), 0.05f);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, false);
				return;
			}
		}

		// check if function analysis property are calculated
		goProperties = expressionMatrix.getGeneOntologyProperties();

		// The property is read again after the analysis step; if it is still null no table is
		// built and tab 2 is disabled.
		if (goProperties == null)
		{
			mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, false);
			return;
		}

		try
		{
			TableFunctionIndividual functionTable = new TableFunctionIndividual(expressionMatrix, getGOFrontEndForSelectionPath(selectionPath));

			// adding the scroll bar
			JScrollPane scrollTable = new JScrollPane(functionTable);

			// add margin to scroll
			scrollTable.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
			// Scrolls at half the frame's standard increment per unit step.
			scrollTable.getVerticalScrollBar().setUnitIncrement(NordelioFrame.SCROLL_BAR_INCREMENT / 2);

			this.add(scrollTable);
		}
		catch (InvalidNodeObjectTypeException ex)
		{
			ex.printStackTrace();

			mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, false);

			return;
		}
		catch (Exception ex)
		{
			mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, false);			
			return;
		}
		// Reached only when the table was added, so tab 2 is enabled only for a matrix that has a
		// result table.
		mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, true);
		mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(0, true);
		mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(1, false);
	}

	/**
	 * Appends a scrollable per-term table built from ready results; it does not change nodeObject
	 * or selectionPath, and the Bicluster overload calls it after adding its labels.
	 */
	public void paint(GeneSetResult goProperties, GOFrontEnd go, String[] genesNames, float pvalue)
	{
		try
		{
			TableFunctionIndividual biclusterFunctionTable = new TableFunctionIndividual(goProperties, go, genesNames, pvalue);

			// adding the scroll bar
			JScrollPane scrollTable = new JScrollPane(biclusterFunctionTable);

			// add margin to scroll
			scrollTable.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
			scrollTable.getVerticalScrollBar().setUnitIncrement(NordelioFrame.SCROLL_BAR_INCREMENT / 2);

			this.add(scrollTable);
		}
		catch (InvalidNodeObjectTypeException ex)
		{
			// This branch returns without touching any tab, leaving whatever state the caller set.
			ex.printStackTrace();

			return;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, false);			
			return;
		}
	}

	/**
	 * Returns the GO results shown, computing them from the cached or newly located GOFrontEnd
	 * when the argument is null; it returns null when no GO files can be found, in which case the
	 * input form is shown instead.
	 */
	public GeneSetResult paint(Bicluster bicluster, GeneSetResult goProperties, float pvalue, TreePath selectionPath)
	{
		this.selectionPath = selectionPath;
		nodeObject = bicluster;

		// check if the ontology and association files are already known
		GOFrontEnd go = getGOFrontEndForSelectionPath(selectionPath);

		if (goProperties == null)
		{
			// Only when nothing is cached for this path's key does it look for the GO files on
			// disk.
			if ((go == null))
			{
				go = calculateGOFrontEnd(bicluster);
				// A null result is stored too, so a later call finds null in the cache and
				// searches the files again.
				putGOFrontEnd(selectionPath, go);

				if (go == null)
				{
					// could not determine ontology and association files, prompt the user
					paintFunctionAnalysisPanel();
					mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(1, false);

					return goProperties;
				}
			}

			// Computed results are not stored on this panel; the caller receives them through the
			// return value.
			goProperties = bicluster.computeGeneOntologyTerms(go, false);
		}


		JLabel genesInPopulation = new JLabel("Number of Genes in Population: " + goProperties.getPopulationGeneCount());
		JLabel genesInBicluster = new JLabel("Number of Genes in Bicluster: " + bicluster.getNumberOfGenes());
		JLabel pvalueInfo = new JLabel ("Values calculated using p-value = " + pvalue);

		JButton recalculate = new JButton("Recalculate");
		recalculate.addActionListener(new PanelAnalyzingFunctionTable_recalculate_actionAdapter(this));

		// Gives the p-value label the button's height so the two line up in the row below.
		pvalueInfo.setPreferredSize(new Dimension((int)pvalueInfo.getPreferredSize().getWidth(), (int)recalculate.getPreferredSize().getHeight()));

		SpringLayout springLayoutPanelPValueRecalc = new SpringLayout();
		JPanel panelPValueRecalc = new JPanel(springLayoutPanelPValueRecalc);
		panelPValueRecalc.setPreferredSize(new Dimension(400, 30));

		panelPValueRecalc.add(pvalueInfo);
		panelPValueRecalc.add(recalculate);

		springLayoutPanelPValueRecalc.putConstraint(SpringLayout.WEST, recalculate, 10, SpringLayout.EAST, pvalueInfo);
		springLayoutPanelPValueRecalc.putConstraint(SpringLayout.NORTH, recalculate, 0, SpringLayout.NORTH, pvalueInfo);

		SpringLayout springLayoutLabels = new SpringLayout();
		JPanel labels = new JPanel(springLayoutLabels);
		labels.setPreferredSize(new Dimension(400, 80));

		labels.add(panelPValueRecalc);
		labels.add(genesInPopulation);

		springLayoutLabels.putConstraint(SpringLayout.WEST, genesInPopulation, 0, SpringLayout.WEST, panelPValueRecalc);
		springLayoutLabels.putConstraint(SpringLayout.NORTH, genesInPopulation, 0, SpringLayout.SOUTH, panelPValueRecalc);

		labels.add(genesInBicluster);

		springLayoutLabels.putConstraint(SpringLayout.WEST, genesInBicluster, 0, SpringLayout.WEST, genesInPopulation);
		springLayoutLabels.putConstraint(SpringLayout.NORTH, genesInBicluster, 10, SpringLayout.SOUTH, genesInPopulation);

		// An empty JPanel is added before the labels, taking vertical space in the box layout.
		this.add(new JPanel());
		this.add(labels);

		mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, true);			
		mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(0, true);
		mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(1, false);

		// After the tabs are enabled, so a table that fails disables tab 2 again.
		paint(goProperties, go, bicluster.getGenesNames(), pvalue);

		return goProperties;
	}

	/**
	 * Shows the group table for a biclustering from its per-bicluster relevance summaries, or the
	 * input form when there are none (null or empty map).
	 */
	public void paint(Biclustering biclustering, TreePath selectionPath, Hashtable<Integer, BiologicalRelevanceSummary> biologicalRelevanceSummary)
	{
		nodeObject = biclustering;
		this.selectionPath = selectionPath;

		// check to see if there is biological relevance information
		if ((biologicalRelevanceSummary == null) || (biologicalRelevanceSummary.isEmpty()))
		{
			paintFunctionAnalysisPanel();

			mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(1, false);
			return;
		}

		// Shows the threshold of whichever entry the Hashtable's key enumeration yields first; the
		// map is non-empty here, so nextElement does not fail.
		JLabel pvalueInfo = new JLabel ("Values calculated using p-value = " + biologicalRelevanceSummary.get(biologicalRelevanceSummary.keys().nextElement()).getSignificanceUserThreshold());

		JButton recalculate = new JButton("Recalculate");
		recalculate.addActionListener(new PanelAnalyzingFunctionTable_recalculate_actionAdapter(this));

		pvalueInfo.setPreferredSize(new Dimension((int)pvalueInfo.getPreferredSize().getWidth(), (int)recalculate.getPreferredSize().getHeight()));

		SpringLayout springLayoutPanelPValueRecalc = new SpringLayout();
		JPanel panelPValueRecalc = new JPanel(springLayoutPanelPValueRecalc);
		panelPValueRecalc.setPreferredSize(new Dimension(200, 40));

		panelPValueRecalc.add(pvalueInfo);
		panelPValueRecalc.add(recalculate);

		springLayoutPanelPValueRecalc.putConstraint(SpringLayout.WEST, recalculate, 10, SpringLayout.EAST, pvalueInfo);
		springLayoutPanelPValueRecalc.putConstraint(SpringLayout.NORTH, recalculate, 0, SpringLayout.NORTH, pvalueInfo);

		// table
		try
		{
			TableFunctionGroup functionGroupTable = null;
			// Node type 4 passes true to the table; functionGroupTable_mouseClicked then reads the
			// id from column 1 instead of column 0.
			if (((NodeInfo) ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject()).getNodeObjectType() == 4)
				functionGroupTable = new TableFunctionGroup(biclustering, biologicalRelevanceSummary, true);
			else
				functionGroupTable = new TableFunctionGroup(biclustering, biologicalRelevanceSummary, false);

			// Clicks on a row select the matching child node in the main tree.
			functionGroupTable.addMouseListener(new PanelAnalyzingFunctionTable_functionGroupTable_mouseAdapter(this));

			// add table to scroll bar
			JScrollPane scrollTable = new JScrollPane(functionGroupTable);

			// add margin to scroll
			scrollTable.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
			scrollTable.getVerticalScrollBar().setUnitIncrement(NordelioFrame.SCROLL_BAR_INCREMENT / 2);

			this.add(new JPanel());
			this.add(new JPanel());
			this.add(panelPValueRecalc);
			this.add(scrollTable);
		}
		catch (InvalidNodeObjectTypeException ex)
		{
			// Returns before the tab updates, so on this failure the tabs keep their previous
			// state.
			ex.printStackTrace();
			return;
		}

		mainFrame.getTabbedPaneAnalyzing().setEnabledAt(2, true);			
		mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(0, true);
		mainFrame.getTabbedPaneAnalyzingFunction().setEnabledAt(1, false);
	}

	/**
	 * Stores under the same key that getGOFrontEndForSelectionPath reads, so a later lookup for
	 * this path finds this value, null included.
	 */
	public void putGOFrontEnd(TreePath selectionPath, GOFrontEnd go)
	{
		String hashKey = getGOFrontEndHashKeyForSelectionPath(selectionPath);

		goFrontEnds.put(hashKey, go);
	}

	/**
	 * Builds the key from the second path element and the node's label, for example a path whose
	 * second element prints as "Run1" and whose last node prints as "Bicluster 3" gives
	 * "Run1_Bicluster 3".
	 */
	public String getGOFrontEndHashKeyForSelectionPath(TreePath selectionPath)
	{
		NodeInfo node = (NodeInfo) ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject();
		String hashKey;

		// nodes of type 5 and 6 share the key of their parent node
		if ((node.getNodeObjectType() != 5) && (node.getNodeObjectType() != 6))
			hashKey = selectionPath.getPath()[1].toString() + "_"+ node.toString();
		else
			hashKey = selectionPath.getPath()[1].toString() + "_"+ node.getParentNodeInfo().toString();

		return hashKey;
	}

	/**
	 * Returns null when nothing has been stored for this path's key.
	 */
	public GOFrontEnd getGOFrontEndForSelectionPath(TreePath selectionPath)
	{
		return goFrontEnds.get(getGOFrontEndHashKeyForSelectionPath(selectionPath));
	}

	/**
	 * Loads the ontology and association files against the gene names of the matrix the bicluster
	 * came from; read or parse failures give null instead of an exception.
	 */
	public GOFrontEnd calculateGOFrontEnd(Bicluster bicluster, String pathTo_GeneOntologyFile, String pathTo_GeneAssociationFile)
	{
		try
		{
			return new GOFrontEnd(bicluster.getBiclusterSource().getMatrix().getGenesNames(), pathTo_GeneOntologyFile , pathTo_GeneAssociationFile);
		}
		catch (IOException ex)
		{
			return null;
		}
		catch (OBOParserException ex)
		{
			return null;
		}
	}

	/**
	 * Finds the GO files for the source matrix's organism and loads them, or returns null if
	 * either file is absent.
	 */
	public GOFrontEnd calculateGOFrontEnd(Bicluster bicluster)
	{
		IMatrix matrix = bicluster.getBiclusterSource().getMatrix();

		// determine ontology files
		String organism = "";

		// A matrix that is not an AbstractExpressionMatrix is cast to DiscretizedExpressionMatrix
		// and the organism comes from its original expression matrix.
		if (matrix instanceof AbstractExpressionMatrix)
		{
			organism = ((AbstractExpressionMatrix)matrix).getOrganism();
		}
		else
		{
			organism = ((DiscretizedExpressionMatrix)matrix).getOriginalExpressionMatrix().getOrganism();
		}
		File geneOntologyFile = new de.schlichtherle.io.File(mainFrame.getPathToGO_Files() + de.schlichtherle.io.File.separator + PanelFunctionAnalysis.OBO_FILE_NAME);
		// The association file name is "gene_association" followed by the extension
		// PanelFunctionAnalysis gives for the organism, in the same GO directory as the ontology
		// file.
		File geneAssociationFile = new de.schlichtherle.io.File(mainFrame.getPathToGO_Files() + de.schlichtherle.io.File.separator + "gene_association" + PanelFunctionAnalysis.findAnnotationFileExtensionForOrganism(organism));

		// Both files must exist; if either is missing the method returns null without trying to
		// parse.
		if (geneOntologyFile.exists() && geneAssociationFile.exists())
			return calculateGOFrontEnd(bicluster, geneOntologyFile.getAbsolutePath(), geneAssociationFile.getAbsolutePath());

		return null;
	}

	/**
	 * Same as the bicluster variant but uses the given matrix's own gene names.
	 */
	public GOFrontEnd calculateGOFrontEnd(IMatrix matrix, String pathTo_GeneOntologyFile, String pathTo_GeneAssociationFile)
	{
		try
		{
			return new GOFrontEnd(matrix.getGenesNames(), pathTo_GeneOntologyFile , pathTo_GeneAssociationFile);
		}
		catch (IOException ex)
		{
			return null;
		}
		catch (OBOParserException ex)
		{
			return null;
		}
	}

	/**
	 * Applies the same organism and file lookup as the bicluster variant directly to the given
	 * matrix.
	 */
	public GOFrontEnd calculateGOFrontEnd(IMatrix matrix)
	{
		// determine ontology files
		String organism = "";
		if (matrix instanceof AbstractExpressionMatrix)
		{
			organism = ((AbstractExpressionMatrix)matrix).getOrganism();
		}
		else
		{
			organism = ((DiscretizedExpressionMatrix)matrix).getOriginalExpressionMatrix().getOrganism();
		}
		File geneOntologyFile = new de.schlichtherle.io.File(mainFrame.getPathToGO_Files() + de.schlichtherle.io.File.separator + PanelFunctionAnalysis.OBO_FILE_NAME);
		File geneAssociationFile = new de.schlichtherle.io.File(mainFrame.getPathToGO_Files() + de.schlichtherle.io.File.separator + "gene_association" + PanelFunctionAnalysis.findAnnotationFileExtensionForOrganism(organism));

		if (geneOntologyFile.exists() && geneAssociationFile.exists())
			return calculateGOFrontEnd(matrix, geneOntologyFile.getAbsolutePath(), geneAssociationFile.getAbsolutePath());

		return null;
	}

	/**
	 * Uses the gene names of the biclustering's matrix; IOException and OBOParserException both
	 * become null.
	 */
	public GOFrontEnd calculateGOFrontEnd(Biclustering biclustering, String pathTo_GeneOntologyFile, String pathTo_GeneAssociationFile)
	{
		try
		{
			return new GOFrontEnd(biclustering.getMatrix().getGenesNames(), pathTo_GeneOntologyFile , pathTo_GeneAssociationFile);
		}
		catch (IOException ex)
		{
			return null;
		}
		catch (OBOParserException ex)
		{
			return null;
		}
	}

	/**
	 * Applies the same organism and file lookup to the biclustering's matrix.
	 */
	public GOFrontEnd calculateGOFrontEnd(Biclustering biclustering)
	{
		IMatrix matrix = biclustering.getMatrix();

		// determine ontology files
		String organism = "";
		if (matrix instanceof AbstractExpressionMatrix)
		{
			organism = ((AbstractExpressionMatrix)matrix).getOrganism();
		}
		else
		{
			organism = ((DiscretizedExpressionMatrix)matrix).getOriginalExpressionMatrix().getOrganism();
		}
		File geneOntologyFile = new de.schlichtherle.io.File(mainFrame.getPathToGO_Files() + de.schlichtherle.io.File.separator + PanelFunctionAnalysis.OBO_FILE_NAME);
		File geneAssociationFile = new de.schlichtherle.io.File(mainFrame.getPathToGO_Files() + de.schlichtherle.io.File.separator + "gene_association" + PanelFunctionAnalysis.findAnnotationFileExtensionForOrganism(organism));

		if (geneOntologyFile.exists() && geneAssociationFile.exists())
			return calculateGOFrontEnd(biclustering, geneOntologyFile.getAbsolutePath(), geneAssociationFile.getAbsolutePath());

		return null;
	}

	/**
	 * A negative p-value from the form means it is not usable, and nothing is run.
	 */
	public void applyButton_actionPerformed(ActionEvent e)
	{
		// check if p-value is fine
		float pvalue = functionAnalysisPanel.checkPValue();
		if (pvalue < 0)
			return;

		// A GOFrontEnd already held by the form is used first; only without one are the file
		// choices checked.
		GOFrontEnd go = functionAnalysisPanel.useGOFrontEnd();
		if (go != null)
		{
			applyFunctionAnalysis(go);
			return;
		}

		// ontology and association files are not known
		// check ontology and association files
		de.schlichtherle.io.File[] goFiles = functionAnalysisPanel.checkGOFiles(false);

		// Both a null and an empty file array stop the action without starting an analysis.
		if (goFiles == null)
			return;

		if (goFiles.length == 0)
			return;

		applyFunctionAnalysis(goFiles);
	}

	/**
	 * Starts a function analysis for the stored node with a ready GOFrontEnd; any node that is
	 * neither a Biclustering nor a Bicluster is ignored.
	 */
	private void applyFunctionAnalysis(GOFrontEnd go)
	{
		// check if p-value is fine
		float pvalue = functionAnalysisPanel.checkPValue();
		if (pvalue < 0)
			return;

		try
		{
			if (nodeObject instanceof Biclustering)
			{
				Object[] path = selectionPath.getPath();
				// check if the directory to save the function analysis for this biclustering exists
				String pathToBiclusteringFunctionResults = mainFrame.getPathToFunctionResults() + de.schlichtherle.io.File.separator + path[1].toString();
				de.schlichtherle.io.File directoryBiclusteringFunctionResults = new de.schlichtherle.io.File(pathToBiclusteringFunctionResults);
				if (!directoryBiclusteringFunctionResults.exists())
					directoryBiclusteringFunctionResults.mkdir();

				new ThreadFunctionAnalysis(mainFrame, (Biclustering) nodeObject, selectionPath, go, directoryBiclusteringFunctionResults, pvalue);
			}
			else if (nodeObject instanceof Bicluster)
			{
				Object[] path = selectionPath.getPath();
				// A bicluster's results go one level deeper, in a directory named after the user
				// object of its parent node (the second-to-last path element).
				String pathToBiclusteringFunctionResults = mainFrame.getPathToFunctionResults() + de.schlichtherle.io.File.separator + path[1].toString() + de.schlichtherle.io.File.separator + ((DefaultMutableTreeNode) path[path.length - 2]).getUserObject();
				de.schlichtherle.io.File directoryBiclusteringFunctionResults = new de.schlichtherle.io.File(pathToBiclusteringFunctionResults);

				// check if the directory to save the function analysis for this biclustering exists
				if (!directoryBiclusteringFunctionResults.exists())
					directoryBiclusteringFunctionResults.mkdir();

				new ThreadFunctionAnalysis(mainFrame, (Bicluster) nodeObject, selectionPath, go, directoryBiclusteringFunctionResults, pvalue);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(mainFrame, "Unable to apply function analysis:\n" + ex.getMessage(), "Function analysis failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Same flow as the GOFrontEnd overload, but passes the chosen ontology and association files
	 * to the analysis instead.
	 */
	private void applyFunctionAnalysis(de.schlichtherle.io.File[] goFiles)
	{
		// check if p-value is fine
		float pvalue = functionAnalysisPanel.checkPValue();
		if (pvalue < 0)
			return;

		try
		{
			if (nodeObject instanceof Biclustering)
			{
				Object[] path = selectionPath.getPath();
				// check if the directory to save the function analysis for this biclustering exists
				String pathToBiclusteringFunctionResults = mainFrame.getPathToFunctionResults() + de.schlichtherle.io.File.separator + path[1].toString();
				de.schlichtherle.io.File directoryBiclusteringFunctionResults = new de.schlichtherle.io.File(pathToBiclusteringFunctionResults);
				if (!directoryBiclusteringFunctionResults.exists())
					directoryBiclusteringFunctionResults.mkdir();

				new ThreadFunctionAnalysis(mainFrame, (Biclustering) nodeObject, selectionPath, goFiles, directoryBiclusteringFunctionResults, pvalue);
			}
			else if (nodeObject instanceof Bicluster)
			{
				Object[] path = selectionPath.getPath();
				String pathToBiclusteringFunctionResults = mainFrame.getPathToFunctionResults() + de.schlichtherle.io.File.separator + path[1].toString() + de.schlichtherle.io.File.separator + ((DefaultMutableTreeNode) path[path.length - 2]).getUserObject();
				de.schlichtherle.io.File directoryBiclusteringFunctionResults = new de.schlichtherle.io.File(pathToBiclusteringFunctionResults);

				// check if the directory to save the function analysis for this biclustering exists
				if (!directoryBiclusteringFunctionResults.exists())
					directoryBiclusteringFunctionResults.mkdir();

				new ThreadFunctionAnalysis(mainFrame, (Bicluster) nodeObject, selectionPath, goFiles, directoryBiclusteringFunctionResults, pvalue);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(mainFrame, "Unable to apply function analysis:\n" + ex.getMessage(), "Function analysis failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Redraws the stored bicluster with new results and p-value; it does nothing unless a
	 * Bicluster node and its path are stored.
	 */
	public void repaintPanelAnalyzingFunctionTable(GeneSetResult goProperties, float pvalue)
	{
		if ((nodeObject != null) &&(nodeObject instanceof Bicluster) && (selectionPath != null))
		{
			removeAll();
			functionAnalysisPanel.clear();
			paint((Bicluster) nodeObject, goProperties, pvalue, selectionPath);
			// Calls setVisible(true) on the main frame after rebuilding the components.
			this.mainFrame.setVisible(true);
		}
	}

	/**
	 * Redraws the stored biclustering with a new summary map, only when a Biclustering node and
	 * its path are stored.
	 */
	public void repaintPanelAnalyzingFunctionTable(Hashtable<Integer, BiologicalRelevanceSummary> biologicalRelevanceSummary)
	{
		if ((nodeObject != null) && (nodeObject instanceof Biclustering) && (selectionPath != null))
		{
			removeAll();
			functionAnalysisPanel.clear();
			paint((Biclustering) nodeObject, selectionPath, biologicalRelevanceSummary);
			this.mainFrame.setVisible(true);
		}
	}

	/**
	 * Redraws the stored matrix node; it is skipped unless nodeObject is an IMatrix and a path is
	 * stored.
	 */
	public void repaintPanelAnalyzingFunctionTable()
	{
		if ((nodeObject != null) &&(nodeObject instanceof IMatrix) && (selectionPath != null))
		{
			removeAll();
			functionAnalysisPanel.clear();
			paint((IMatrix) nodeObject, selectionPath);
			this.mainFrame.setVisible(true);
		}
	}

	/**
	 * Replaces the results with the input form; nodeObject and selectionPath stay as they were, so
	 * Apply targets the same node.
	 */
	public void recalculate_actionPerformed(ActionEvent e)
	{
		removeAll();

		functionAnalysisPanel.clear();
		paintFunctionAnalysisPanel();

		this.mainFrame.setVisible(true);
	}

	/**
	 * Translates a click on a group table row into selecting the matching child node in the main
	 * tree.
	 */
	public void functionGroupTable_mouseClicked(MouseEvent e)
	{
		Point p = e.getPoint();
		TableFunctionGroup table = (TableFunctionGroup) e.getComponent();
		int viewRowIndex = table.rowAtPoint(p);

		// Matches the column layout chosen when the table was built: column 0 holds the id, or
		// column 1 for node type 4.
		int columnIndex = 0;
		if (((NodeInfo) ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject()).getNodeObjectType() == 4)
			columnIndex++;

		int nodeID = (Integer) table.getValueAt(viewRowIndex, columnIndex);

		// select node with specified id
		Enumeration children = ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).children();

		while(children.hasMoreElements())
		{
			DefaultMutableTreeNode node =(DefaultMutableTreeNode) children.nextElement();

			if(((NodeInfo) node.getUserObject()).getId() == nodeID)
			{
				Object[] oldPath = selectionPath.getPath();
				Object[] newPath = new Object[oldPath.length + 1];
				int j;
				// After the loop j equals the old path length, so the child fills the single extra
				// slot at the end.
				for (j = 0; j < oldPath.length; j++)
					newPath[j] = oldPath[j];
				newPath[j] = node;

				TreePath path = new TreePath(newPath);
				// Selecting the path in the main tree changes the tree's selection to the clicked
				// child.
				mainFrame.getTree().setSelectionPath(path);

				break;
			}
		}
	}
}
