package nordelio.gui;

import nordelio.tree.DatasetTree;
import nordelio.tree.NodeInfo;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import smadeira.biclustering.Biclustering;

/**
 * PanelPostProcessing builds the right panel from NordelioFrame for a group of
 * biclusters. It lets the user filter the group by one criterion and/or sort it
 * by another; Apply runs a ThreadPostProcessing, which reads the choices and
 * parameters back from this panel and adds the resulting group to the tree
 * through copyFunctionResultFilesForPostProcessedBiclusterGroup and
 * addPostProcessedBiclusterGroupToTree.
 */
public class PanelPostProcessing extends PanelBasicIOValidation {

	/**
	 * The keys ThreadPostProcessing reads with readParameter*, also shown in the
	 * prompts. Each names one text field.
	 */
	public static final String GENES = "number of genes";
	public static final String CONDITIONS = "number of conditions";
	public static final String ACV = "average column variance";
	public static final String ARV = "average row variance";
	public static final String MSR = "mean squared residue";
	public static final String SIZE = "size";
	public static final String SIMILARITY = "similarity";
	public static final String MARKOV_ORDER_FILTER = "Markov chain order to filter";
	public static final String PVALUE = "p-value threshold";
	public static final String MARKOV_ORDER_SORT = "Markov chain order to sort";

	/**
	 * The position of each entry is the index the switches of ThreadPostProcessing
	 * test, so the order must not change. Entries marked (*) need a group computed
	 * on a discretized matrix.
	 */
	private static final String[] filterCriteria = {
		"trivial biclusters",                                   //0
		"number of genes",                                      //1
		"number of time points",                                //2
		"number of genes and time points",                      //3
		"average column variance (ACV)",                        //4
		"average row variance (ARV)",                           //5
		"ACV and ARV",                                          //6
		"mean squared residue (MSR)",                           //7
		"size",                                                 //8
		"size, ARV and ACV",                                    //9
		"time points, genes, ARV and ACV",                      //10
		"time points, genes, ARV, ACV and MSR",                 //11
		"overlapping genes (similarity)",                       //12
		"overlapping genes and time points (similarity)",       //13
		"constant expression pattern (*)",                      //14
		"pattern p-value not significant (*)",                  //15
		"pattern with columns p-value not significant (*)"      //16
	};

	private static final String[] sortCriteria = {
		"average column variance (ACV)",                        //0
		"average row variance (ARV)",                           //1
		"mean squared residue (MSR)",                           //2
		"ARV - ACV",                                            //3
		"ARV - MSR",                                            //4
		"number of genes",                                      //5
		"number of time points",                                //6
		"size",                                                 //7
		"variance",                                             //8
		"best GO p-value (ascending)",                          //9
		"best Bonferroni corrected GO p-value (ascending)",     //10
		"pattern p-value (ascending) (*)",                      //11
		"pattern with columns p-value (ascending) (*)"          //12
	};

	private NordelioFrame mainFrame;
	private Biclustering biclustering;
	private TreePath selectionPath;
	private SpringLayout springLayout;

	private JCheckBox filterCheckBox;
	private JList filterCriteriaList;
	private JScrollPane filterCriteriaScrollPane;
	private JLabel genesLabel;
	private JTextField genesTextField;
	private JLabel conditionsLabel;
	private JTextField conditionsTextField;
	private JLabel acvLabel;
	private JTextField acvTextField;
	private JLabel arvLabel;
	private JTextField arvTextField;
	private JLabel msrLabel;
	private JTextField msrTextField;
	private JLabel sizeLabel;
	private JTextField sizeTextField;
	private JLabel similarityLabel;
	private JTextField similarityTextField;
	private JLabel markovOrderFilterLabel;
	private JTextField markovOrderFilterTextField;
	private JLabel pValueLabel;
	private JTextField pValueTextField;

	private JCheckBox sortCheckBox;
	private JList sortCriteriaList;
	private JScrollPane sortCriteriaScrollPane;
	private ButtonGroup orderButtonGroup;
	private JRadioButton ascendingButton;
	private JRadioButton descendingButton;
	private JLabel markovOrderSortLabel;
	private JTextField markovOrderSortTextField;

	private JButton applyButton;

	public PanelPostProcessing(NordelioFrame frame) {
		super();
		this.mainFrame = frame;
		this.biclustering = null;
		this.selectionPath = null;
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes the right panel (gui)
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(550, 900));
		springLayout = new SpringLayout();
		this.setLayout(springLayout);
		this.setBorder(BorderFactory.createEmptyBorder(50, 50, 50, 50)); //top, left, bottom, right

		filterCheckBox = new JCheckBox("Filter");
		filterCheckBox.addItemListener(new PanelPostProcessing_filterCheckBox_itemAdapter(this));
		filterCriteriaList = new JList(filterCriteria);
		filterCriteriaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		filterCriteriaList.setVisibleRowCount(8);
		filterCriteriaScrollPane = new JScrollPane(filterCriteriaList);

		this.add(filterCheckBox);
		this.add(filterCriteriaScrollPane);
		this.springLayout.putConstraint(SpringLayout.WEST, filterCriteriaScrollPane, 20, SpringLayout.WEST, filterCheckBox);
		this.springLayout.putConstraint(SpringLayout.NORTH, filterCriteriaScrollPane, 5, SpringLayout.SOUTH, filterCheckBox);

		// One row per filter parameter, each anchored under the previous one.
		genesLabel = new JLabel("minimum number of genes");
		genesTextField = new JTextField(4);
		conditionsLabel = new JLabel("minimum number of time points");
		conditionsTextField = new JTextField(4);
		acvLabel = new JLabel("maximum average column variance");
		acvTextField = new JTextField(4);
		arvLabel = new JLabel("minimum average row variance");
		arvTextField = new JTextField(4);
		msrLabel = new JLabel("maximum mean squared residue");
		msrTextField = new JTextField(4);
		sizeLabel = new JLabel("minimum size (genes x time points)");
		sizeTextField = new JTextField(4);
		similarityLabel = new JLabel("maximum similarity (%)");
		similarityTextField = new JTextField(4);
		markovOrderFilterLabel = new JLabel("Markov chain order");
		markovOrderFilterTextField = new JTextField(4);
		pValueLabel = new JLabel("p-value threshold");
		pValueTextField = new JTextField(4);

		JLabel[] labels = {genesLabel, conditionsLabel, acvLabel, arvLabel, msrLabel, sizeLabel,
				similarityLabel, markovOrderFilterLabel, pValueLabel};
		JTextField[] fields = {genesTextField, conditionsTextField, acvTextField, arvTextField, msrTextField,
				sizeTextField, similarityTextField, markovOrderFilterTextField, pValueTextField};
		java.awt.Component above = filterCriteriaScrollPane;
		for (int i = 0; i < labels.length; i++) {
			this.add(labels[i]);
			this.springLayout.putConstraint(SpringLayout.WEST, labels[i], 0, SpringLayout.WEST, filterCriteriaScrollPane);
			this.springLayout.putConstraint(SpringLayout.NORTH, labels[i], (i == 0) ? 10 : 8, SpringLayout.SOUTH, above);
			this.add(fields[i]);
			this.springLayout.putConstraint(SpringLayout.WEST, fields[i], 260, SpringLayout.WEST, labels[i]);
			this.springLayout.putConstraint(SpringLayout.SOUTH, fields[i], 2, SpringLayout.SOUTH, labels[i]);
			above = labels[i];
		}

		sortCheckBox = new JCheckBox("Sort");
		sortCheckBox.addItemListener(new PanelPostProcessing_sortCheckBox_itemAdapter(this));
		sortCriteriaList = new JList(sortCriteria);
		sortCriteriaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sortCriteriaList.setVisibleRowCount(8);
		sortCriteriaScrollPane = new JScrollPane(sortCriteriaList);
		ascendingButton = new JRadioButton("ascending");
		descendingButton = new JRadioButton("descending");
		orderButtonGroup = new ButtonGroup();
		orderButtonGroup.add(ascendingButton);
		orderButtonGroup.add(descendingButton);
		markovOrderSortLabel = new JLabel("Markov chain order");
		markovOrderSortTextField = new JTextField(4);

		this.add(sortCheckBox);
		this.springLayout.putConstraint(SpringLayout.WEST, sortCheckBox, 0, SpringLayout.WEST, filterCheckBox);
		this.springLayout.putConstraint(SpringLayout.NORTH, sortCheckBox, 30, SpringLayout.SOUTH, pValueLabel);
		this.add(sortCriteriaScrollPane);
		this.springLayout.putConstraint(SpringLayout.WEST, sortCriteriaScrollPane, 20, SpringLayout.WEST, sortCheckBox);
		this.springLayout.putConstraint(SpringLayout.NORTH, sortCriteriaScrollPane, 5, SpringLayout.SOUTH, sortCheckBox);
		this.add(ascendingButton);
		this.springLayout.putConstraint(SpringLayout.WEST, ascendingButton, 0, SpringLayout.WEST, sortCriteriaScrollPane);
		this.springLayout.putConstraint(SpringLayout.NORTH, ascendingButton, 5, SpringLayout.SOUTH, sortCriteriaScrollPane);
		this.add(descendingButton);
		this.springLayout.putConstraint(SpringLayout.WEST, descendingButton, 20, SpringLayout.EAST, ascendingButton);
		this.springLayout.putConstraint(SpringLayout.NORTH, descendingButton, 0, SpringLayout.NORTH, ascendingButton);
		this.add(markovOrderSortLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, markovOrderSortLabel, 0, SpringLayout.WEST, sortCriteriaScrollPane);
		this.springLayout.putConstraint(SpringLayout.NORTH, markovOrderSortLabel, 8, SpringLayout.SOUTH, ascendingButton);
		this.add(markovOrderSortTextField);
		this.springLayout.putConstraint(SpringLayout.WEST, markovOrderSortTextField, 260, SpringLayout.WEST, markovOrderSortLabel);
		this.springLayout.putConstraint(SpringLayout.SOUTH, markovOrderSortTextField, 2, SpringLayout.SOUTH, markovOrderSortLabel);

		applyButton = new JButton("Apply");
		applyButton.setPreferredSize(new Dimension(450, 50));
		applyButton.addActionListener(new PanelPostProcessing_applyButton_actionAdapter(this));
		this.add(applyButton);
		this.springLayout.putConstraint(SpringLayout.WEST, applyButton, 0, SpringLayout.WEST, filterCheckBox);
		this.springLayout.putConstraint(SpringLayout.NORTH, applyButton, 30, SpringLayout.SOUTH, markovOrderSortLabel);
	}

	/**
	 * Updates the panel for the selected group of biclusters. Filter and sort are
	 * unticked and every parameter gets its default.
	 * @param biclustering the selected group
	 * @param selectionPath the selection path of the group node
	 */
	public void paint(Biclustering biclustering, TreePath selectionPath) {
		this.biclustering = biclustering;
		this.selectionPath = selectionPath;

		genesTextField.setText("2");
		conditionsTextField.setText("2");
		acvTextField.setText("1");
		arvTextField.setText("0.1");
		msrTextField.setText("0.5");
		sizeTextField.setText("4");
		similarityTextField.setText("25");
		markovOrderFilterTextField.setText("1");
		pValueTextField.setText("0.01");
		markovOrderSortTextField.setText("1");
		filterCriteriaList.setSelectedIndex(0);
		sortCriteriaList.setSelectedIndex(0);
		ascendingButton.setSelected(true);

		// setSelected fires no event when the state does not change, so the enabled states are
		// set directly.
		filterCheckBox.setSelected(false);
		setFilterEnabled(false);
		sortCheckBox.setSelected(false);
		setSortEnabled(false);
	}

	private void setFilterEnabled(boolean enabled) {
		filterCriteriaList.setEnabled(enabled);
		JLabel[] labels = {genesLabel, conditionsLabel, acvLabel, arvLabel, msrLabel, sizeLabel,
				similarityLabel, markovOrderFilterLabel, pValueLabel};
		JTextField[] fields = {genesTextField, conditionsTextField, acvTextField, arvTextField, msrTextField,
				sizeTextField, similarityTextField, markovOrderFilterTextField, pValueTextField};
		for (int i = 0; i < labels.length; i++) {
			labels[i].setEnabled(enabled);
			fields[i].setEnabled(enabled);
		}
	}

	private void setSortEnabled(boolean enabled) {
		sortCriteriaList.setEnabled(enabled);
		ascendingButton.setEnabled(enabled);
		descendingButton.setEnabled(enabled);
		markovOrderSortLabel.setEnabled(enabled);
		markovOrderSortTextField.setEnabled(enabled);
	}

	public void filterCheckBox_itemStateChanged(ItemEvent e) {
		setFilterEnabled(filterCheckBox.isSelected());
	}

	public void sortCheckBox_itemStateChanged(ItemEvent e) {
		setSortEnabled(sortCheckBox.isSelected());
	}

	/**
	 * Reads the text typed in the text field associated with parameterToRead.
	 * When the field is empty, the user is asked to type the parameter and
	 * an Exception is thrown.
	 * @param parameterToRead the string that identifies which text field to read
	 * @return the text typed in the associated text field
	 */
	@Override
	public String readParameter(String parameterToRead) throws Exception {
		String parameter;

		if (parameterToRead.equals(GENES))
			parameter = genesTextField.getText();
		else if (parameterToRead.equals(CONDITIONS))
			parameter = conditionsTextField.getText();
		else if (parameterToRead.equals(ACV))
			parameter = acvTextField.getText();
		else if (parameterToRead.equals(ARV))
			parameter = arvTextField.getText();
		else if (parameterToRead.equals(MSR))
			parameter = msrTextField.getText();
		else if (parameterToRead.equals(SIZE))
			parameter = sizeTextField.getText();
		else if (parameterToRead.equals(SIMILARITY))
			parameter = similarityTextField.getText();
		else if (parameterToRead.equals(MARKOV_ORDER_FILTER))
			parameter = markovOrderFilterTextField.getText();
		else if (parameterToRead.equals(PVALUE))
			parameter = pValueTextField.getText();
		else
			parameter = markovOrderSortTextField.getText();

		if (parameter == null || parameter.equals("")) {
			JOptionPane.showMessageDialog(this, "Please type " + parameterToRead + ".", "Type " + parameterToRead, JOptionPane.INFORMATION_MESSAGE);
			throw new Exception();
		}
		return parameter;
	}

	/**
	 * Starts a ThreadPostProcessing when filter or sort is ticked. The thread reads
	 * the criteria and parameters from this panel.
	 */
	public void applyButton_actionPerformed(ActionEvent e) {
		if (biclustering == null || selectionPath == null)
			return;
		if (!filterCheckBox.isSelected() && !sortCheckBox.isSelected()) {
			JOptionPane.showMessageDialog(this, "Please choose to filter and/or to sort the biclusters.",
					"Choose filter or sort", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		new ThreadPostProcessing(biclustering, selectionPath, this).start();
	}

	/**
	 * Called when the chosen filter cannot be applied.
	 * @param sortAlsoSelected whether sorting was asked for too (it is then not done either)
	 */
	public void displayFilteringErrorMessage(boolean sortAlsoSelected) {
		String message = "Unable to filter biclusters.";
		if (sortAlsoSelected)
			message += "\nTherefore, the biclusters were not sorted either.";
		JOptionPane.showMessageDialog(mainFrame, message, "Unable to filter biclusters", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Copies the function analysis result files of a group (the files of
	 * &lt;function results&gt;/&lt;Dataset N&gt;/&lt;group label&gt;) to the folder of the
	 * post-processed group about to be added, whose label is found from the
	 * peeked id of the next post-processed group. A group without result files
	 * copies nothing.
	 * @param sourceGroupPath the selection path of the source group
	 * @throws Exception if the id cannot be peeked or a file cannot be copied
	 */
	public void copyFunctionResultFilesForPostProcessedBiclusterGroup(TreePath sourceGroupPath) throws Exception {
		String datasetFolder = mainFrame.getPathToFunctionResults() + File.separator + sourceGroupPath.getPath()[1];
		File sourceFolder = new File(datasetFolder + File.separator +
				((DefaultMutableTreeNode) sourceGroupPath.getLastPathComponent()).getUserObject());
		if (!sourceFolder.isDirectory())
			return;

		// The label NodeInfo gives a post-processed group, with the id its constructor will take.
		int id = mainFrame.getTree().generateNewNodeInfoId(4, sourceGroupPath, false);
		File targetFolder = new File(datasetFolder + File.separator + "Post-Processed Group " + id);
		targetFolder.mkdir();
		for (File file : sourceFolder.listFiles()) {
			if (file.isFile())
				NordelioIO.copy(file, new File(targetFolder, file.getName()));
		}
	}

	/**
	 * Adds a post-processed group under "Post-Processed Biclusters" with one child
	 * per bicluster, selects it and gives it the GO front end of its source group.
	 * @param postProcessed the post-processed group
	 * @param infoStrings the post-processing info, starting with "Post-processing:"
	 * @param infoStyles the styles parallel to infoStrings
	 * @param sourceGroupPath the selection path of the source group
	 * @throws InvalidNodeObjectTypeException if the node cannot be added
	 */
	public void addPostProcessedBiclusterGroupToTree(Biclustering postProcessed, ArrayList<String> infoStrings,
			ArrayList<String> infoStyles, TreePath sourceGroupPath) throws InvalidNodeObjectTypeException {
		NodeInfo sourceNodeInfo = (NodeInfo) ((DefaultMutableTreeNode) sourceGroupPath.getLastPathComponent()).getUserObject();

		ArrayList<String> strings = new ArrayList<String>();
		ArrayList<String> styles = new ArrayList<String>();
		strings.add("Source group: ");
		styles.add("bold");
		strings.add(sourceNodeInfo + "\n");
		styles.add("regular");
		strings.add("Number of biclusters: ");
		styles.add("bold");
		strings.add(postProcessed.getNumberOfBiclusters() + "\n\n");
		styles.add("regular");
		strings.addAll(infoStrings);
		styles.addAll(infoStyles);

		DatasetTree tree = mainFrame.getTree();
		NodeInfo nodeInfo = new NodeInfo(postProcessed, 4, sourceGroupPath, tree, sourceNodeInfo, strings, styles);
		TreePath groupPath = tree.addNewNode(nodeInfo, sourceGroupPath, true);
		mainFrame.getPanelAnalyzingFunctionTable().putGOFrontEnd(groupPath,
				mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(sourceGroupPath));
		tree.setSelectionPath(groupPath);
	}

	public NordelioFrame getMainFrame() {
		return mainFrame;
	}

	public JCheckBox getFilterCheckBox() {
		return filterCheckBox;
	}

	public JCheckBox getSortCheckBox() {
		return sortCheckBox;
	}

	public JList getFilterCriteriaList() {
		return filterCriteriaList;
	}

	public JList getSortCriteriaList() {
		return sortCriteriaList;
	}

	public JRadioButton getAscendingButton() {
		return ascendingButton;
	}
}
