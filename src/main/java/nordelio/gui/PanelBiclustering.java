package nordelio.gui;

import nordelio.tree.NodeInfo;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.CC_TSB_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.E_CCC_Biclustering;
import smadeira.biclustering.IMatrix;
import smadeira.ontologizer.GOFrontEnd;

/**
 * PanelBiclustering builds the right panel from NordelioFrame for a matrix node.
 * It lets the user choose a biclustering algorithm (CCC-Biclustering and
 * e-CCC-Biclustering for a discretized matrix, CC-TSB-Biclustering for a
 * real-valued one), its parameters and options, and optionally a function
 * analysis of the resulting group. Apply runs the algorithm in a
 * ThreadBiclustering, which hands the result back to setStringsAndStyles and
 * addBiclusterGroupToDatasetTree.
 */
public class PanelBiclustering extends PanelBasicIOValidation {

	/**
	 * The keys readParameter matches with equals, also shown in its prompt.
	 */
	public static final String ECCC_ERRORS = "maximum number of errors";
	public static final String CCTSB_DELTA = "delta";
	public static final String CCTSB_ALPHA = "alpha";
	public static final String CCTSB_BICLUSTERS = "number of biclusters";

	public static final String CCC = "CCC-Biclustering";
	public static final String E_CCC = "e-CCC-Biclustering";
	public static final String CC_TSB = "CC-TSB-Biclustering";

	/**
	 * The algorithms offered for a discretized matrix and for a real-valued one.
	 */
	private static final String[] discretizedAlgorithms = {CCC, E_CCC};
	private static final String[] realValuedAlgorithms = {CC_TSB};

	private NordelioFrame mainFrame;
	private IMatrix matrix;
	private TreePath selectionPath;
	private SpringLayout springLayout;

	private JLabel algorithmsLabel;
	private JList algorithmsList;
	private JLabel errorsLabel;
	private JTextField errorsTextField;
	private JLabel deltaLabel;
	private JTextField deltaTextField;
	private JLabel alphaLabel;
	private JTextField alphaTextField;
	private JLabel numberOfBiclustersLabel;
	private JTextField numberOfBiclustersTextField;
	private JLabel optionsLabel;
	private JCheckBox allowMissingsButton;
	private JCheckBox restrictedErrorsECCCCheckBox;
	private JCheckBox signChangesCheckBox;
	private JCheckBox timeLagsCheckBox;
	private JCheckBox geneShiftsCheckBox;
	private JCheckBox functionAnalysisCheckBox;
	private PanelFunctionAnalysis functionAnalysisPanel;
	private JButton applyButton;

	/**
	 * The option states, kept by the option handlers and read by Apply.
	 */
	private boolean allowMissings;
	private boolean restrictedErrors;
	private boolean signChanges;
	private boolean timeLags;
	private boolean geneShifts;

	/**
	 * The function analysis asked for by the last Apply: its p-value and either
	 * the GO front end or the GO files to build it from. performFunctionAnalysis
	 * is false when none was asked for or the user ignored invalid GO files.
	 */
	private boolean performFunctionAnalysis;
	private float functionAnalysisPValue;
	private GOFrontEnd functionAnalysisGOFrontEnd;
	private de.schlichtherle.io.File[] functionAnalysisGOFiles;

	/**
	 * The info of the group being added, parallel lists built by setStringsAndStyles.
	 */
	private ArrayList<String> infoStrings;
	private ArrayList<String> infoStyles;

	public PanelBiclustering(NordelioFrame frame) {
		super();
		this.mainFrame = frame;
		this.matrix = null;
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
		this.setPreferredSize(new Dimension(550, 1000));
		springLayout = new SpringLayout();
		this.setLayout(springLayout);
		this.setBorder(BorderFactory.createEmptyBorder(50, 50, 50, 50)); //top, left, bottom, right

		algorithmsLabel = new JLabel("Biclustering Algorithm");
		algorithmsList = new JList();
		algorithmsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		algorithmsList.setVisibleRowCount(2);
		algorithmsList.setBorder(BorderFactory.createEtchedBorder());
		algorithmsList.setPreferredSize(new Dimension(200, 40));
		algorithmsList.addListSelectionListener(new PanelBiclustering_algorithmsList_listSelectionAdapter(this));

		this.add(algorithmsLabel);
		this.add(algorithmsList);
		this.springLayout.putConstraint(SpringLayout.WEST, algorithmsList, 20, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, algorithmsList, 5, SpringLayout.SOUTH, algorithmsLabel);

		// Parameters: one row each, label then field. Rows of the other algorithm are disabled
		// by algorithmsList_valueChanged.
		errorsLabel = new JLabel("Maximum number of errors");
		errorsTextField = new JTextField(3);
		deltaLabel = new JLabel("Delta (maximum mean squared residue)");
		deltaTextField = new JTextField(3);
		alphaLabel = new JLabel("Alpha (multiple node deletion threshold)");
		alphaTextField = new JTextField(3);
		numberOfBiclustersLabel = new JLabel("Number of biclusters");
		numberOfBiclustersTextField = new JTextField(3);

		this.add(errorsLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, errorsLabel, 0, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, errorsLabel, 30, SpringLayout.SOUTH, algorithmsList);
		this.add(errorsTextField);
		this.springLayout.putConstraint(SpringLayout.WEST, errorsTextField, 5, SpringLayout.EAST, errorsLabel);
		this.springLayout.putConstraint(SpringLayout.SOUTH, errorsTextField, 2, SpringLayout.SOUTH, errorsLabel);
		this.add(deltaLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, deltaLabel, 0, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, deltaLabel, 10, SpringLayout.SOUTH, errorsLabel);
		this.add(deltaTextField);
		this.springLayout.putConstraint(SpringLayout.WEST, deltaTextField, 5, SpringLayout.EAST, deltaLabel);
		this.springLayout.putConstraint(SpringLayout.SOUTH, deltaTextField, 2, SpringLayout.SOUTH, deltaLabel);
		this.add(alphaLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, alphaLabel, 0, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, alphaLabel, 10, SpringLayout.SOUTH, deltaLabel);
		this.add(alphaTextField);
		this.springLayout.putConstraint(SpringLayout.WEST, alphaTextField, 5, SpringLayout.EAST, alphaLabel);
		this.springLayout.putConstraint(SpringLayout.SOUTH, alphaTextField, 2, SpringLayout.SOUTH, alphaLabel);
		this.add(numberOfBiclustersLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, numberOfBiclustersLabel, 0, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, numberOfBiclustersLabel, 10, SpringLayout.SOUTH, alphaLabel);
		this.add(numberOfBiclustersTextField);
		this.springLayout.putConstraint(SpringLayout.WEST, numberOfBiclustersTextField, 5, SpringLayout.EAST, numberOfBiclustersLabel);
		this.springLayout.putConstraint(SpringLayout.SOUTH, numberOfBiclustersTextField, 2, SpringLayout.SOUTH, numberOfBiclustersLabel);

		optionsLabel = new JLabel("Options");
		allowMissingsButton = new JCheckBox("allow missing values");
		allowMissingsButton.addMouseListener(new PanelBiclustering_allowMissingsButton_mouseAdapter(this));
		restrictedErrorsECCCCheckBox = new JCheckBox("restricted errors");
		restrictedErrorsECCCCheckBox.addItemListener(new PanelBiclustering_restrictedErrorsECCCCheckBox_itemAdapter(this));
		signChangesCheckBox = new JCheckBox("sign changes");
		signChangesCheckBox.addItemListener(new PanelBiclustering_signChangesCheckBox_itemAdapter(this));
		timeLagsCheckBox = new JCheckBox("time lags");
		timeLagsCheckBox.addItemListener(new PanelBiclustering_timeLagsCheckBox_itemAdapter(this));
		geneShiftsCheckBox = new JCheckBox("gene shifts");
		geneShiftsCheckBox.addItemListener(new PanelBiclustering_geneShiftsCheckBox_itemAdapter(this));

		this.add(optionsLabel);
		this.springLayout.putConstraint(SpringLayout.WEST, optionsLabel, 0, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, optionsLabel, 30, SpringLayout.SOUTH, numberOfBiclustersLabel);
		this.add(allowMissingsButton);
		this.springLayout.putConstraint(SpringLayout.WEST, allowMissingsButton, 20, SpringLayout.WEST, optionsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, allowMissingsButton, 5, SpringLayout.SOUTH, optionsLabel);
		this.add(restrictedErrorsECCCCheckBox);
		this.springLayout.putConstraint(SpringLayout.WEST, restrictedErrorsECCCCheckBox, 20, SpringLayout.WEST, optionsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, restrictedErrorsECCCCheckBox, 5, SpringLayout.SOUTH, allowMissingsButton);
		this.add(signChangesCheckBox);
		this.springLayout.putConstraint(SpringLayout.WEST, signChangesCheckBox, 20, SpringLayout.WEST, optionsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, signChangesCheckBox, 5, SpringLayout.SOUTH, restrictedErrorsECCCCheckBox);
		this.add(timeLagsCheckBox);
		this.springLayout.putConstraint(SpringLayout.WEST, timeLagsCheckBox, 20, SpringLayout.WEST, optionsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, timeLagsCheckBox, 5, SpringLayout.SOUTH, signChangesCheckBox);
		this.add(geneShiftsCheckBox);
		this.springLayout.putConstraint(SpringLayout.WEST, geneShiftsCheckBox, 20, SpringLayout.WEST, optionsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, geneShiftsCheckBox, 5, SpringLayout.SOUTH, timeLagsCheckBox);

		// The function analysis settings are the shared settings panel; it is painted for each
		// selection and read by Apply only when the check box is ticked.
		functionAnalysisCheckBox = new JCheckBox("Perform function analysis of the biclusters found");
		functionAnalysisPanel = new PanelFunctionAnalysis(mainFrame);

		this.add(functionAnalysisCheckBox);
		this.springLayout.putConstraint(SpringLayout.WEST, functionAnalysisCheckBox, 0, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, functionAnalysisCheckBox, 30, SpringLayout.SOUTH, geneShiftsCheckBox);
		this.add(functionAnalysisPanel);
		this.springLayout.putConstraint(SpringLayout.WEST, functionAnalysisPanel, 20, SpringLayout.WEST, functionAnalysisCheckBox);
		this.springLayout.putConstraint(SpringLayout.NORTH, functionAnalysisPanel, 10, SpringLayout.SOUTH, functionAnalysisCheckBox);

		applyButton = new JButton("Apply");
		applyButton.setPreferredSize(new Dimension(450, 50));
		applyButton.addActionListener(new PanelBiclustering_applyButton_actionAdapter(this));
		this.add(applyButton);
		this.springLayout.putConstraint(SpringLayout.WEST, applyButton, 0, SpringLayout.WEST, algorithmsLabel);
		this.springLayout.putConstraint(SpringLayout.NORTH, applyButton, 20, SpringLayout.SOUTH, functionAnalysisPanel);
	}

	/**
	 * Updates the panel for the selected matrix: a discretized matrix is offered
	 * CCC-Biclustering and e-CCC-Biclustering, a real-valued one CC-TSB-Biclustering.
	 * Parameters and options are reset to their defaults.
	 * @param matrix the selected matrix
	 * @param selectionPath the selection path of the matrix node
	 */
	public void paint(IMatrix matrix, TreePath selectionPath) {
		this.matrix = matrix;
		this.selectionPath = selectionPath;

		errorsTextField.setText("1");
		deltaTextField.setText("0.5");
		alphaTextField.setText("1.2");
		numberOfBiclustersTextField.setText("10");

		// setSelected(false) fires the item handlers, which keep the option fields in step. The
		// allow missings button reports mouse clicks only, so its field is reset here.
		allowMissingsButton.setSelected(false);
		allowMissings = false;
		restrictedErrorsECCCCheckBox.setSelected(false);
		signChangesCheckBox.setSelected(false);
		timeLagsCheckBox.setSelected(false);
		geneShiftsCheckBox.setSelected(false);

		if (matrix instanceof DiscretizedExpressionMatrix)
			algorithmsList.setListData(discretizedAlgorithms);
		else
			algorithmsList.setListData(realValuedAlgorithms);
		// Selecting fires algorithmsList_valueChanged, which enables the parameters and options
		// of the first algorithm.
		algorithmsList.setSelectedIndex(0);

		// Function analysis is offered only for datasets named by gene IDs, as in the
		// settings panel itself.
		functionAnalysisCheckBox.setSelected(false);
		functionAnalysisCheckBox.setEnabled(((NodeInfo) ((DefaultMutableTreeNode)
				selectionPath.getLastPathComponent()).getUserObject()).isGeneID());
		functionAnalysisPanel.clear();
		functionAnalysisPanel.paint(selectionPath);
	}

	/**
	 * Enables the parameters and options of the selected algorithm. It runs for every
	 * list event, adjusting ones included, and only sets enabled states.
	 */
	public void algorithmsList_valueChanged(ListSelectionEvent e) {
		String algorithm = (String) algorithmsList.getSelectedValue();
		boolean ccc = CCC.equals(algorithm);
		boolean eccc = E_CCC.equals(algorithm);
		boolean cctsb = CC_TSB.equals(algorithm);

		errorsLabel.setEnabled(eccc);
		errorsTextField.setEnabled(eccc);
		deltaLabel.setEnabled(cctsb);
		deltaTextField.setEnabled(cctsb);
		alphaLabel.setEnabled(cctsb);
		alphaTextField.setEnabled(cctsb);
		numberOfBiclustersLabel.setEnabled(cctsb);
		numberOfBiclustersTextField.setEnabled(cctsb);

		optionsLabel.setEnabled(ccc || eccc);
		// Missing values can only be allowed when the matrix has some.
		allowMissingsButton.setEnabled(eccc && matrix != null && matrix.hasMissingValues());
		restrictedErrorsECCCCheckBox.setEnabled(eccc);
		signChangesCheckBox.setEnabled(ccc || eccc);
		timeLagsCheckBox.setEnabled(ccc || eccc);
		geneShiftsCheckBox.setEnabled(ccc || eccc);
	}

	/**
	 * Keeps whether e-CCC-Biclustering may take a missing value as one of a gene's errors.
	 * Only mouse clicks reach here; the click has already toggled the button.
	 */
	public void allowMissingsButton_mouseClicked(MouseEvent e) {
		allowMissings = allowMissingsButton.isSelected();
	}

	public void restrictedErrorsECCCCheckBox_itemStateChanged(ItemEvent e) {
		restrictedErrors = restrictedErrorsECCCCheckBox.isSelected();
	}

	public void signChangesCheckBox_itemStateChanged(ItemEvent e) {
		signChanges = signChangesCheckBox.isSelected();
	}

	public void timeLagsCheckBox_itemStateChanged(ItemEvent e) {
		timeLags = timeLagsCheckBox.isSelected();
	}

	public void geneShiftsCheckBox_itemStateChanged(ItemEvent e) {
		geneShifts = geneShiftsCheckBox.isSelected();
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

		if (parameterToRead.equals(ECCC_ERRORS))
			parameter = errorsTextField.getText();
		else if (parameterToRead.equals(CCTSB_DELTA))
			parameter = deltaTextField.getText();
		else if (parameterToRead.equals(CCTSB_ALPHA))
			parameter = alphaTextField.getText();
		else
			parameter = numberOfBiclustersTextField.getText();

		if (parameter == null || parameter.equals("")) {
			JOptionPane.showMessageDialog(this, "Please type " + parameterToRead + ".", "Type " + parameterToRead, JOptionPane.INFORMATION_MESSAGE);
			throw new Exception();
		}
		return parameter;
	}

	/**
	 * Reads the parameters of the selected algorithm, builds it and runs it in a
	 * ThreadBiclustering. A parameter that cannot be read, or GO files the user wants
	 * to correct, end the click with nothing started.
	 */
	public void applyButton_actionPerformed(ActionEvent e) {
		if (matrix == null || selectionPath == null)
			return;

		String algorithm = (String) algorithmsList.getSelectedValue();
		if (algorithm == null) {
			JOptionPane.showMessageDialog(this, "Please choose a biclustering algorithm.", "Choose algorithm", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Biclustering biclustering;
		try {
			if (algorithm.equals(CCC)) {
				biclustering = new CCC_Biclustering((DiscretizedExpressionMatrix) matrix, signChanges, timeLags, geneShifts);
			}
			else if (algorithm.equals(E_CCC)) {
				int errors = readParameterInteger(1, ECCC_ERRORS);
				biclustering = new E_CCC_Biclustering((DiscretizedExpressionMatrix) matrix, errors, restrictedErrors, allowMissings,
						signChanges, timeLags, geneShifts);
			}
			else {
				float delta = readParameterFloat(0, CCTSB_DELTA);
				float alpha = readParameterFloat(1, CCTSB_ALPHA);
				int numberOfBiclusters = readParameterInteger(1, CCTSB_BICLUSTERS);
				biclustering = new CC_TSB_Biclustering((AbstractExpressionMatrix) matrix, delta, alpha, numberOfBiclusters);
			}
		}
		catch (Exception ex) {
			// The read already showed its message.
			return;
		}

		performFunctionAnalysis = false;
		functionAnalysisGOFrontEnd = null;
		functionAnalysisGOFiles = null;
		if (functionAnalysisCheckBox.isSelected()) {
			functionAnalysisPValue = functionAnalysisPanel.checkPValue();
			if (functionAnalysisPValue < 0)
				return;
			functionAnalysisGOFrontEnd = functionAnalysisPanel.useGOFrontEnd();
			if (functionAnalysisGOFrontEnd != null) {
				performFunctionAnalysis = true;
			}
			else {
				// null: "Ignore", biclustering only; empty: "Correct", nothing is run.
				functionAnalysisGOFiles = functionAnalysisPanel.checkGOFiles(true);
				if (functionAnalysisGOFiles != null && functionAnalysisGOFiles.length == 0)
					return;
				performFunctionAnalysis = (functionAnalysisGOFiles != null);
			}
		}

		// ThreadBiclustering starts itself and enables the frame again when it ends.
		mainFrame.setEnabled(false);
		new ThreadBiclustering(mainFrame, biclustering, selectionPath);
	}

	/**
	 * Builds the info of a new group of biclusters: the algorithm, its parameters
	 * and options, and the number of biclusters found.
	 * @param biclustering the computed group
	 */
	public void setStringsAndStyles(Biclustering biclustering) {
		infoStrings = new ArrayList<String>();
		infoStyles = new ArrayList<String>();

		if (biclustering instanceof E_CCC_Biclustering) {
			E_CCC_Biclustering eccc = (E_CCC_Biclustering) biclustering;
			addInfo("Algorithm: ", E_CCC + "\n");
			addInfo("Maximum number of errors: ", eccc.getMaximumNumberOfErrors() + "\n");
			addInfo("Restricted errors: ", yesNo(eccc.isRestrictedErrors()));
			addInfo("Allow missing values: ", yesNo(eccc.isAllowMissings()));
			addInfo("Sign changes: ", yesNo(eccc.isSignChanges()));
			addInfo("Time lags: ", yesNo(eccc.isTimeLags()));
			addInfo("Gene shifts: ", yesNo(eccc.isGeneShifts()));
		}
		else if (biclustering instanceof CCC_Biclustering) {
			CCC_Biclustering ccc = (CCC_Biclustering) biclustering;
			addInfo("Algorithm: ", CCC + "\n");
			addInfo("Sign changes: ", yesNo(ccc.isSignChanges()));
			addInfo("Time lags: ", yesNo(ccc.isTimeLags()));
			addInfo("Gene shifts: ", yesNo(ccc.isGeneShifts()));
		}
		else {
			CC_TSB_Biclustering cctsb = (CC_TSB_Biclustering) biclustering;
			addInfo("Algorithm: ", CC_TSB + "\n");
			addInfo("Delta: ", cctsb.getDelta() + "\n");
			addInfo("Alpha: ", cctsb.getAlpha() + "\n");
			addInfo("Biclusters to compute: ", cctsb.getNumberOfBiclustersToCompute() + "\n");
		}
		addInfo("\nNumber of biclusters: ", biclustering.getNumberOfBiclusters() + "\n");
	}

	private void addInfo(String label, String value) {
		infoStrings.add(label);
		infoStyles.add("bold");
		infoStrings.add(value);
		infoStyles.add("regular");
	}

	private static String yesNo(boolean option) {
		return (option ? "yes" : "no") + "\n";
	}

	/**
	 * Adds the new group of biclusters under "Biclusters" with one child per
	 * bicluster, selects it and keeps its GO front end. When a function analysis
	 * was asked for, it is started on the new group.
	 * @param biclustering the computed group
	 * @param selectionPath the path of the matrix node the group was computed on
	 * @param go the GO front end computed for the matrix genes (may be null)
	 * @throws InvalidNodeObjectTypeException if the node cannot be added
	 */
	public void addBiclusterGroupToDatasetTree(Biclustering biclustering, TreePath selectionPath, GOFrontEnd go)
		throws InvalidNodeObjectTypeException {
		NodeInfo nodeInfo = new NodeInfo(biclustering, 3, selectionPath, mainFrame.getTree(),
				(NodeInfo) ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject(),
				infoStrings, infoStyles);
		TreePath groupPath = mainFrame.getTree().addNewNode(nodeInfo, selectionPath, true);
		mainFrame.getPanelAnalyzingFunctionTable().putGOFrontEnd(groupPath, go);
		mainFrame.getTree().setSelectionPath(groupPath);

		if (!performFunctionAnalysis)
			return;
		performFunctionAnalysis = false;
		// The group's graphs go to <function results>/<Dataset N>/<group label>.
		de.schlichtherle.io.File directory = new de.schlichtherle.io.File(mainFrame.getPathToFunctionResults() +
				de.schlichtherle.io.File.separator + groupPath.getPath()[1]);
		if (!directory.exists())
			directory.mkdir();
		if (functionAnalysisGOFrontEnd != null)
			new ThreadFunctionAnalysis(mainFrame, biclustering, groupPath, functionAnalysisGOFrontEnd, directory, functionAnalysisPValue);
		else
			new ThreadFunctionAnalysis(mainFrame, biclustering, groupPath, functionAnalysisGOFiles, directory, functionAnalysisPValue);
	}
}
