/*
 * Builds the hierarchical clustering panel: checkboxes choose whether genes, time points or both
 * are clustered, each with its own similarity metric, and a list picks the linkage method. paint
 * must supply a matrix first, because applyButton_actionPerformed does nothing while
 * hierarchicalClustering is null. On apply, the chosen labels are mapped to one-character codes,
 * the "hc-temp" directory is emptied or created, and the codes go to a new
 * ThreadHierarchicalClustering with a numbered job name. showDendrogram opens a result file in one
 * shared MyTreeViewApp, and endTreeViewApp closes that app and removes the temporary directory.
 */
package nordelio.gui;

import nordelio.clustering.HierarchicalClustering;

import edu.stanford.genetics.treeview.FileSet;
import edu.stanford.genetics.treeview.ViewFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import smadeira.biclustering.IMatrix;

public class PanelAnalyzingMatrixDendrogram extends JPanel
{
	public static final String hierarchicalClusteringTempFilesDirectoryPath = "hc-temp";
	/**
	 * distanceMetrics and distanceMetricsAlias are parallel arrays read by combo box index, so
	 * index 1, "Pearson's correlation", yields 'c'; both must keep the same length and order.
	 */
	public static final String[] distanceMetrics = { "Uncentered correlation", "Pearson's correlation", "Uncentered absolute correlation",
	        "Pearson's absolute correlation", "Spearman's rank correlation", "Kendall's tau correlation", "Euclidean distance", "Cityblock distance" };
	public static final char[] distanceMetricsAlias = { 'u', 'c', 'x', 'a', 's', 'k', 'e', 'b' };
	/**
	 * Parallel to clusteringMethodsAlias in the same way; the default selection, index 2 "Complete
	 * linkage", yields 'm'.
	 */
	public static final String[] clusteringMethods = { "Centroid linkage", "Single linkage", "Complete linkage", "Average linkage" };
	public static final char[] clusteringMethodsAlias = { 'c', 's', 'm', 'a' };
	private JLabel hierarchicalClusteringLabel;
	private JCheckBox clusterGenesCheckBox;
	private JCheckBox clusterConditionsCheckBox;
	private JLabel genesDistanceMetricLabel;
	private JLabel conditionsDistanceMetricLabel;
	private JComboBox genesDistanceMetricComboBox;
	private JComboBox conditionsDistanceMetricComboBox;
	private JList clusteringMethodList;
	private JLabel clusteringMethodLabel;
	private SpringLayout springLayout;
	private JButton applyButton;
	/**
	 * Null until paint is called and again after clear; while it is null the apply button does
	 * nothing.
	 */
	private HierarchicalClustering hierarchicalClustering;
	private NordelioFrame frame;
	/**
	 * Created on the first showDendrogram call and reused for later ones until endTreeViewApp ends
	 * it.
	 */
	private MyTreeViewApp treeViewApp;
	/**
	 * Stores the number of dendrograms generated
	 **/
	private static int numberOfDendrograms;

	public PanelAnalyzingMatrixDendrogram(NordelioFrame frame)
	{
		this.frame = frame;
		try
		{
			// If building the components fails, the trace is printed and the panel is left partly
			// built.
			jbInit();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setPreferredSize(new Dimension(550, 350));
		this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		springLayout = new SpringLayout();
		hierarchicalClusteringLabel = new JLabel("Hierarchical Clustering");
		hierarchicalClusteringLabel.setFont(new Font(hierarchicalClusteringLabel.getFont().getName(), Font.BOLD, 16));
		clusterGenesCheckBox = new JCheckBox("Cluster genes");
		clusterConditionsCheckBox = new JCheckBox("Cluster time points");
		genesDistanceMetricLabel = new JLabel("Similarity metric");
		conditionsDistanceMetricLabel = new JLabel("Similarity metric");
		clusteringMethodList = new JList(clusteringMethods);
		clusteringMethodList.setSelectedIndex(2);
		clusteringMethodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		clusteringMethodLabel = new JLabel("Clustering method");
		//metricas distancia
		genesDistanceMetricComboBox = new JComboBox(distanceMetrics);
		conditionsDistanceMetricComboBox = new JComboBox(distanceMetrics);
		applyButton = new JButton("View Dendrogram");
		applyButton.setPreferredSize(new Dimension(470, 50));
		applyButton.addActionListener(new PanelAnalyzingMatrixDendrogram_applyButton_actionAdapter(this));
		this.setLayout(springLayout);
		// The listeners are attached before the genes box is selected, so the setSelected(true)
		// below fires the genes handler, which enables the genes metric controls and the apply
		// button.
		clusterGenesCheckBox.addItemListener(new PanelAnalyzingMatrixDendrogram_clusterGenesCheckBox_itemAdapter(this));
		clusterConditionsCheckBox.addItemListener(new PanelAnalyzingMatrixDendrogram_clusterConditionsCheckBox_itemAdapter(this));
		clusterGenesCheckBox.setSelected(true);
		// The conditions box starts unselected and fires no event, so its controls are disabled by
		// hand.
		conditionsDistanceMetricLabel.setEnabled(false);
		conditionsDistanceMetricComboBox.setEnabled(false);
		this.add(hierarchicalClusteringLabel);
		this.add(clusterGenesCheckBox);
		// Every component's position is chained from the title label, which has no constraints of
		// its own.
		springLayout.putConstraint(SpringLayout.NORTH, clusterGenesCheckBox, 15, SpringLayout.SOUTH, hierarchicalClusteringLabel);
		springLayout.putConstraint(SpringLayout.WEST, clusterGenesCheckBox, 0, SpringLayout.WEST, hierarchicalClusteringLabel);
		this.add(genesDistanceMetricLabel);
		springLayout.putConstraint(SpringLayout.NORTH, genesDistanceMetricLabel, 5, SpringLayout.SOUTH, clusterGenesCheckBox);
		springLayout.putConstraint(SpringLayout.WEST, genesDistanceMetricLabel, 0, SpringLayout.WEST, clusterGenesCheckBox);
		this.add(genesDistanceMetricComboBox);
		springLayout.putConstraint(SpringLayout.NORTH, genesDistanceMetricComboBox, 5, SpringLayout.SOUTH, genesDistanceMetricLabel);
		springLayout.putConstraint(SpringLayout.WEST, genesDistanceMetricComboBox, 0, SpringLayout.WEST, genesDistanceMetricLabel);
		this.add(clusterConditionsCheckBox);
		springLayout.putConstraint(SpringLayout.SOUTH, clusterConditionsCheckBox, 0, SpringLayout.SOUTH, clusterGenesCheckBox);
		// The time point column sits 150 pixels right of the genes checkbox, bottom-aligned with
		// it.
		springLayout.putConstraint(SpringLayout.WEST, clusterConditionsCheckBox, 150, SpringLayout.EAST, clusterGenesCheckBox);
		this.add(conditionsDistanceMetricLabel);
		springLayout.putConstraint(SpringLayout.NORTH, conditionsDistanceMetricLabel, 5, SpringLayout.SOUTH, clusterConditionsCheckBox);
		springLayout.putConstraint(SpringLayout.WEST, conditionsDistanceMetricLabel, 0, SpringLayout.WEST, clusterConditionsCheckBox);
		this.add(conditionsDistanceMetricComboBox);
		springLayout.putConstraint(SpringLayout.NORTH, conditionsDistanceMetricComboBox, 5, SpringLayout.SOUTH, conditionsDistanceMetricLabel);
		springLayout.putConstraint(SpringLayout.WEST, conditionsDistanceMetricComboBox, 0, SpringLayout.WEST, conditionsDistanceMetricLabel);
		this.add(clusteringMethodLabel);
		springLayout.putConstraint(SpringLayout.NORTH, clusteringMethodLabel, 15, SpringLayout.SOUTH, genesDistanceMetricComboBox);
		// The method list column is offset 180 pixels from the genes combo box's left edge.
		springLayout.putConstraint(SpringLayout.WEST, clusteringMethodLabel, 180, SpringLayout.WEST, genesDistanceMetricComboBox);
		this.add(clusteringMethodList);
		springLayout.putConstraint(SpringLayout.NORTH, clusteringMethodList, 5, SpringLayout.SOUTH, clusteringMethodLabel);
		springLayout.putConstraint(SpringLayout.WEST, clusteringMethodList, 0, SpringLayout.WEST, clusteringMethodLabel);
		this.add(applyButton);
		springLayout.putConstraint(SpringLayout.NORTH, applyButton, 15, SpringLayout.SOUTH, clusteringMethodList);
		springLayout.putConstraint(SpringLayout.WEST, applyButton, 0, SpringLayout.WEST, genesDistanceMetricComboBox);
	}
	
	/* Methods for numbering the dendrograms */

	private String generateNewJobName()
	{
		// Pre-increment, so the first job is "hierarchical_clustering1"; the counter is static and
		// shared by every panel instance.
		numberOfDendrograms++;
		return "hierarchical_clustering" + numberOfDendrograms;

	}

	public static void setNumberOfDendrograms(int numDend)
	{
		numberOfDendrograms = numDend;
	}

	public static int getNumberOfDendrograms()
	{
		return numberOfDendrograms;
	}

	/**
	 * deletes the temporary hierarchical clustering files, then the temporary directory itself.
	 **/
	public static void deleteTempFilesAndDirectory()
	{
		// The path is relative, so it resolves against the working directory; a plain file with
		// that name is removed as well as a directory.
		File output=new File(hierarchicalClusteringTempFilesDirectoryPath);
		if(output.exists()){
			if(output.isFile()){
				output.delete();
			}
			else if(output.isDirectory()){
				NordelioIO.deleteFolderContent(output.getAbsolutePath());
				output.delete();
			}
		}
	}
	
	public void endTreeViewApp()
	{
		if (treeViewApp != null)
		{
			treeViewApp.endProgram();
			treeViewApp = null;
		}
		// Runs even when no tree view app exists, so temporary files are removed in either case.
		deleteTempFilesAndDirectory();
	}
	/**
	 * resets the panel to the initial conditions
	 **/
	public void clear()
	{
		// Combo box choices, the method list selection and the job counter are left as they were.
		this.hierarchicalClustering = null;
		clusterGenesCheckBox.setSelected(true);
		genesDistanceMetricLabel.setEnabled(true);
		genesDistanceMetricComboBox.setEnabled(true);
		clusterConditionsCheckBox.setSelected(false);
		conditionsDistanceMetricLabel.setEnabled(false);
		conditionsDistanceMetricComboBox.setEnabled(false);
		clusteringMethodLabel.setEnabled(true);
		clusteringMethodList.setEnabled(true);
		applyButton.setEnabled(true);
	}

	public void paint(IMatrix matrix)
	{
		// Only stores the clustering input; nothing is drawn here, and any earlier input is
		// replaced.
		hierarchicalClustering = new HierarchicalClustering(matrix);
	}

	public void clusterGenesCheckBox_itemStateChanged(ItemEvent e)
	{
		genesDistanceMetricLabel.setEnabled(clusterGenesCheckBox.isSelected());
		genesDistanceMetricComboBox.setEnabled(clusterGenesCheckBox.isSelected());
		boolean enabled = true;
		// Both checkbox handlers apply this rule: the method list and apply button are enabled
		// only while at least one dimension is selected.
		if (!clusterGenesCheckBox.isSelected() && !clusterConditionsCheckBox.isSelected())
		{
			enabled = false;
		}
		clusteringMethodLabel.setEnabled(enabled);
		clusteringMethodList.setEnabled(enabled);
		applyButton.setEnabled(enabled);
	}

	public void clusterConditionsCheckBox_itemStateChanged(ItemEvent e)
	{
		conditionsDistanceMetricLabel.setEnabled(clusterConditionsCheckBox.isSelected());
		conditionsDistanceMetricComboBox.setEnabled(clusterConditionsCheckBox.isSelected());
		boolean enabled = true;
		if (!clusterGenesCheckBox.isSelected() && !clusterConditionsCheckBox.isSelected())
		{
			enabled = false;
		}
		clusteringMethodLabel.setEnabled(enabled);
		clusteringMethodList.setEnabled(enabled);
		applyButton.setEnabled(enabled);

	}

	public void applyButton_actionPerformed(ActionEvent e)
	{
		// Also checks the enabled state, so a disabled button with no dimension selected starts no
		// job.
		if (applyButton.isEnabled() && hierarchicalClustering != null)
		{
			// '\0' marks a dimension that is not clustered and is passed on to the thread as such.
			char genesMetric = '\0';
			char conditionsMetric = '\0';
			if (clusterGenesCheckBox.isSelected())
			{
				genesMetric = distanceMetricsAlias[genesDistanceMetricComboBox.getSelectedIndex()];
			}
			if (clusterConditionsCheckBox.isSelected())
			{
				conditionsMetric = distanceMetricsAlias[conditionsDistanceMetricComboBox.getSelectedIndex()];
			}
			// Neither dimension or no clustering method selected, so nothing is clustered and no job
			// number is used up.
			if (genesMetric == '\0' && conditionsMetric == '\0' || clusteringMethodList.getSelectedIndex() < 0)
			{
				return;
			}
			// The list index picks the code, so index 0 "Centroid linkage" gives 'c'.
			char clusteringMethod = clusteringMethodsAlias[clusteringMethodList.getSelectedIndex()];
			String jobname = generateNewJobName();
			// Prepares the output directory: a plain file of that name is replaced by a directory,
			// an existing directory is emptied of the previous job's files, and a missing one is
			// created.
			File output=new File(hierarchicalClusteringTempFilesDirectoryPath);
			if(output.exists()){
				if(output.isFile()){
					output.delete();
					output.mkdirs();
				}
				else if(output.isDirectory()){
					NordelioIO.deleteFolderContent(output.getAbsolutePath());
				}
			}
			else{
				output.mkdirs();
			}
			// cria thread
			new ThreadHierarchicalClustering(frame, hierarchicalClustering, genesMetric, conditionsMetric, clusteringMethod, output.getName(), jobname);
		}
	}

	public void showDendrogram(String cdtDirectory, String cdtFileName)
	{
		if (treeViewApp == null){
			treeViewApp = new MyTreeViewApp();
		}
		// FileSet receives the file name and the parent directory with a trailing separator.
		File output=new File(cdtDirectory+File.separator+cdtFileName);
		try
		{
			System.out.println(cdtDirectory+File.separator+cdtFileName);
			// Each call opens a new view frame in the shared app; any exception is reported in an
			// error dialog.
			ViewFrame viewFrame = treeViewApp.openNew(new FileSet(output.getName(), output.getParent() + File.separator));
			viewFrame.setVisible(true);
		} catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, "Unable to load dendrogram.", "Unable to load dendrogram", JOptionPane.ERROR_MESSAGE);
		}
	}

}
