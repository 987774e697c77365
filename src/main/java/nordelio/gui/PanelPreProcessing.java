/*
 * Builds a Swing form of preprocessing options (filtering and filling of missing values,
 * normalization, smoothing and discretization) for the expression matrix chosen in the frame's
 * tree. On Apply it runs the ticked steps and adds the results to that tree as new nodes.
 * paint(...) must run first: it stores the matrix and its tree path and resets every control to
 * its defaults. The item listeners created in jbInit keep the enabled state of dependent fields in
 * step with their checkboxes and radio buttons. applyButton_actionPerformed wraps the stored
 * matrix in a PreProcessedExpressionMatrix and applies filter/fill, normalization and smoothing in
 * that order. It may then build a DiscretizedExpressionMatrix and insert one or two NodeInfo nodes
 * under the stored path.
 */
package nordelio.gui;

import nordelio.tree.NodeInfo;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.ExpressionMatrix;
import smadeira.biclustering.PreProcessedExpressionMatrix;

/**
 * PanelPreProcessing builds the right panel from NordelioFrame.
 * It allows the user to preprocess (filter, normalize, discretize ...) an 
 * expression matrix.
 *
 */
public class PanelPreProcessing extends PanelBasicIOValidation{

    /**
     * Each key constant is compared in readParameter to pick a text field, and it is also pasted
     * into the prompt "Please type <key>." shown when that field is empty. Rewording a constant
     * therefore changes the dialog text.
     */
    public static final String FILTER_PERCENTAGE = "percentage of genes to filter";
    public static final String FILL_VALUE = "value to fill missings";
    public static final String FILL_NEIGHBORS = "number of neighbors";
    public static final String NORMALIZE_MEAN = "mean value to normalize expression data";
    public static final String NORMALIZE_STD = "std value to normalize expression data";
    public static final String SMOOTH_WINDOW = "smoothing window";
    public static final String DISCRETIZE_PERCENT = "percentage for discretization";
    public static final String DISCRETIZE_SYMBOLS = "number of symbols";
    public static final String DISCRETIZE_ALPHA = "alpha value";
    public static final String DISCRETIZE_THRESHOLD = "threshold";
    
    /**
     * The array order is load-bearing. discretizeComboBox indices come from it, and they are
     * matched as literal numbers in the switch of applyButton_actionPerformed and in
     * discretizeComboBox_itemStateChanged. setDiscretizeCheckBoxSelected also hardcodes 14 as the
     * default. Inserting or reordering an entry means updating all three places.
     */
    private static final String[] discretizeAlgorithms = { 
        "expression average" ,              //0 
        "gene expression average" ,         //1
        "mid-range", 				            //2
        "gene mid-range", 			            //3
        "max-minus percent-max" ,           //4
        "gene max-minus percent-max" ,      //5
        "equal frequency" ,                 //6
        "equal frequency by gene" ,	        //7
        "equal width",                      //8
        "equal width by gene",              //9
        "expression mean and std",          //10
        "gene expression mean and std",     //11
        "transitional state discrimination (2 symbols)",	//12
        "variation between time points (2 symbols)" ,	//13
        "variation between time points (3 symbols)"	    //14
    };
    
    /**
     * Supplies the tree, through getTree, into which Apply inserts new nodes.
     */
    private NordelioFrame mainFrame;
    /**
     * Stays null until one of the paint overloads runs. Apply reads it both as the source for
     * preprocessing and for the organism line of the discretized node.
     */
    private AbstractExpressionMatrix expressionMatrix;
    /**
     * Path of the tree node whose matrix is shown. New nodes are added under it, and the user
     * object of its last component is cast to NodeInfo to serve as their parent.
     */
    private TreePath selectionPath;
    /**
     * Every component is placed through constraints relative to another component or section
     * checkbox, so removing one control means re-anchoring the controls tied to it.
     */
    private SpringLayout springLayout;
    private JCheckBox filterCheckBox;
    private ButtonGroup filterButtonGroup;
    private JRadioButton filterAllGenesButton;
    private JRadioButton filterPercentGenesButton;
    private JTextField filterPercentTextField;
    private JLabel filterPercentLabel;
    private JCheckBox fillCheckBox;
    private ButtonGroup fillButtonGroup;
    private JRadioButton fillValueButton;
    private JRadioButton fillKNeighborsButton;
    private JRadioButton fillAverageRowButton;
    private JTextField fillValueTextField;
    private JTextField fillKNeighborsTextField;
    private JLabel fillKNeighborsLabel;
    private JCheckBox normalizeCheckBox;
    private ButtonGroup normalizeButtonGroup;
    private JRadioButton normalizeOverallButton;
    private JRadioButton normalizeByGeneButton;
    private JRadioButton normalizeMean0Std1Button;
    private JRadioButton normalizeMeanStdValuesButton;
    private JTextField normalizeMeanValueTextField;
    private JTextField normalizeStdValueTextField;
    private JLabel normalizeMeanStdValuesLabel;
    /**
     * A second, separate group, so the choice of target (mean 0/std 1 or custom values) is
     * independent of the overall/by-gene choice held in normalizeButtonGroup.
     */
    private ButtonGroup normalizeMeanStdButtonGroup;
    private JCheckBox smoothCheckBox;
    private JLabel smoothWindowLabel;
    private JTextField smoothWindowTextField;
    private JCheckBox discretizeCheckBox;
    private JLabel discretizeLabel;
    private JComboBox discretizeComboBox;
    private JTextField discretizeParameterTextField;
    private JLabel discretizeParameterLabel;
    private JButton applyButton;

    /**
     * Both fields start null here and are set only by paint; Apply needs both.
     */
    public PanelPreProcessing(NordelioFrame frame) {
        super();
        this.mainFrame = frame;
        this.expressionMatrix = null;
        this.selectionPath = null;
        // Any exception from jbInit is only printed, so a failure part-way leaves a panel with
        // some components never created or added.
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
        // Fixed preferred size, with a 50-pixel empty border on each side, leaves room for the
        // stacked sections below.
        this.setPreferredSize(new Dimension(550,700));
        springLayout = new SpringLayout();
        this.setLayout(springLayout);
        this.setBorder(BorderFactory.createEmptyBorder(50,50,50,50)); //top, left, bottom, right
        
        filterCheckBox = new JCheckBox("Filter");
        filterAllGenesButton = new JRadioButton("all genes with missing values");
        filterPercentGenesButton = new JRadioButton("genes with more than");
        filterPercentTextField = new JTextField(3);
        filterPercentLabel = new JLabel("% of missing values");
        filterButtonGroup = new ButtonGroup();
        
        // Listeners are attached before the components get their first selected state, so later
        // setSelected calls from paint reach these handlers.
        filterPercentGenesButton.addItemListener(new PanelPreProcessing_filterPercentGenesButton_itemAdapter(this));
        filterCheckBox.addItemListener(new PanelPreProcessing_filterCheckBox_itemAdapter(this));
        
        // Grouping the two filter options makes them mutually exclusive. Selecting one deselects
        // the other and fires an item event on both.
        filterButtonGroup.add(filterAllGenesButton);
        filterButtonGroup.add(filterPercentGenesButton);
        this.add(filterCheckBox);
        this.add(filterAllGenesButton);
        // Each option row sits 5 pixels below the row above and is indented 20 pixels from its
        // section checkbox. Later sections repeat this pattern.
        this.springLayout.putConstraint(SpringLayout.NORTH, filterAllGenesButton, 5, SpringLayout.SOUTH, filterCheckBox);
        this.springLayout.putConstraint(SpringLayout.WEST, filterAllGenesButton, 20, SpringLayout.WEST, filterCheckBox);
        this.add(filterPercentGenesButton);
        this.springLayout.putConstraint(SpringLayout.NORTH, filterPercentGenesButton, 5, SpringLayout.SOUTH, filterAllGenesButton);
        this.springLayout.putConstraint(SpringLayout.WEST, filterPercentGenesButton, 20, SpringLayout.WEST, filterCheckBox);
        this.add(filterPercentTextField);
        this.springLayout.putConstraint(SpringLayout.WEST, filterPercentTextField, 5, SpringLayout.EAST, filterPercentGenesButton);
        // Bottom offsets of -4 and -5 against the radio button line the shorter text field and
        // label up with the button's text, instead of its full height.
        this.springLayout.putConstraint(SpringLayout.SOUTH, filterPercentTextField, -4, SpringLayout.SOUTH, filterPercentGenesButton);
        this.add(filterPercentLabel);
        this.springLayout.putConstraint(SpringLayout.WEST, filterPercentLabel, 5, SpringLayout.EAST, filterPercentTextField);
        this.springLayout.putConstraint(SpringLayout.SOUTH, filterPercentLabel, -5, SpringLayout.SOUTH, filterPercentGenesButton);
        
        // Created ticked, but paint always unticks it before the panel is used.
        fillCheckBox = new JCheckBox("Fill missings",true);
        fillCheckBox.addItemListener(new PanelPreProcessing_fillCheckBox_itemAdapter(this));
        fillValueButton = new JRadioButton("with value");
        fillValueButton.addItemListener(new PanelPreProcessing_fillValueButton_itemAdapter(this));
        fillValueTextField = new JTextField(3);
        fillKNeighborsButton = new JRadioButton("with the average over the K-neighbors");
        fillKNeighborsButton.addItemListener(new PanelPreProcessing_fillKNeighborsButton_itemAdapter(this));
        fillKNeighborsTextField = new JTextField(3);
        fillKNeighborsLabel = new JLabel("(k value)");
        fillAverageRowButton = new JRadioButton("with the average over the same row");
        fillAverageRowButton.addItemListener(new PanelPreProcessing_fillAverageRowButton_itemAdapter(this));
        fillButtonGroup = new ButtonGroup();
        
        this.fillButtonGroup.add(fillValueButton);
        this.fillButtonGroup.add(fillKNeighborsButton);
        this.fillButtonGroup.add(fillAverageRowButton);
        
        this.add(fillCheckBox);
        this.springLayout.putConstraint(SpringLayout.WEST, fillCheckBox, 0, SpringLayout.WEST, filterCheckBox);
        // Sections are separated by 30 pixels, measured from the last row of the section above.
        // Here that row is the percentage option.
        this.springLayout.putConstraint(SpringLayout.NORTH, fillCheckBox, 30, SpringLayout.SOUTH, filterPercentGenesButton);
        this.add(fillValueButton);
        this.springLayout.putConstraint(SpringLayout.WEST, fillValueButton, 20, SpringLayout.WEST, fillCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, fillValueButton, 5, SpringLayout.SOUTH, fillCheckBox);
        this.add(fillValueTextField);
        this.springLayout.putConstraint(SpringLayout.WEST, fillValueTextField, 5, SpringLayout.EAST, fillValueButton);
        this.springLayout.putConstraint(SpringLayout.SOUTH, fillValueTextField, -4, SpringLayout.SOUTH, fillValueButton);
        this.add(fillKNeighborsButton);
        this.springLayout.putConstraint(SpringLayout.WEST, fillKNeighborsButton, 20, SpringLayout.WEST, fillCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, fillKNeighborsButton, 5, SpringLayout.SOUTH, fillValueButton);
        this.add(fillKNeighborsTextField);
        this.springLayout.putConstraint(SpringLayout.WEST, fillKNeighborsTextField, 5, SpringLayout.EAST, fillKNeighborsButton);
        this.springLayout.putConstraint(SpringLayout.SOUTH, fillKNeighborsTextField, -4, SpringLayout.SOUTH, fillKNeighborsButton);
        this.add(fillKNeighborsLabel);
        this.springLayout.putConstraint(SpringLayout.WEST, fillKNeighborsLabel, 5, SpringLayout.EAST, fillKNeighborsTextField);
        this.springLayout.putConstraint(SpringLayout.SOUTH, fillKNeighborsLabel, -5, SpringLayout.SOUTH, fillKNeighborsButton);
        this.add(fillAverageRowButton);
        this.springLayout.putConstraint(SpringLayout.WEST, fillAverageRowButton, 20, SpringLayout.WEST, fillCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, fillAverageRowButton, 5, SpringLayout.SOUTH, fillKNeighborsButton);
        
        normalizeCheckBox = new JCheckBox("Normalize");
        normalizeCheckBox.addItemListener(new PanelPreProcessing_normalizeCheckBox_itemAdapter(this));
        normalizeOverallButton = new JRadioButton("by overall values");
        normalizeOverallButton.addItemListener(new PanelPreProcessing_normalizeOverallButton_itemAdapter(this));
        
        normalizeByGeneButton = new JRadioButton("by gene");
        normalizeByGeneButton.addItemListener(new PanelPreProcessing_normalizeByGeneButton_itemAdapter(this));
        normalizeMean0Std1Button = new JRadioButton("to mean 0 and std 1");
        normalizeMean0Std1Button.addItemListener(new PanelPreProcessing_normalizeMean0Std1Button_itemAdapter(this));
        normalizeMeanStdValuesButton = new JRadioButton("to mean");
        normalizeMeanStdValuesButton.addItemListener(new PanelPreProcessing_normalizeMeanStdValuesButton_itemAdapter(this));
        normalizeMeanValueTextField = new JTextField(3);
        normalizeMeanStdValuesLabel = new JLabel("and std");
        normalizeStdValueTextField = new JTextField(3);
        // Overall/by-gene goes in one group and the target choice goes in
        // normalizeMeanStdButtonGroup, so one of each can be selected at once.
        normalizeButtonGroup = new ButtonGroup();
        normalizeButtonGroup.add(normalizeOverallButton);
        normalizeButtonGroup.add(normalizeByGeneButton);
        normalizeMeanStdButtonGroup = new ButtonGroup();
        normalizeMeanStdButtonGroup.add(normalizeMean0Std1Button);
        normalizeMeanStdButtonGroup.add(normalizeMeanStdValuesButton);
        
        this.add(normalizeCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, normalizeCheckBox, 30, SpringLayout.SOUTH, fillAverageRowButton);
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeCheckBox, 0, SpringLayout.WEST, fillCheckBox);
        this.add(normalizeOverallButton);
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeOverallButton, 20, SpringLayout.WEST, normalizeCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, normalizeOverallButton, 5, SpringLayout.SOUTH, normalizeCheckBox);
        this.add(normalizeMean0Std1Button);
        // The target buttons form a second column, 20 pixels right of the overall button. Each
        // shares its bottom edge with the left-column button on the same row.
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeMean0Std1Button, 20, SpringLayout.EAST, normalizeOverallButton);
        this.springLayout.putConstraint(SpringLayout.SOUTH, normalizeMean0Std1Button, 0, SpringLayout.SOUTH, normalizeOverallButton);
        this.add(normalizeByGeneButton);
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeByGeneButton, 20, SpringLayout.WEST, normalizeCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, normalizeByGeneButton, 5, SpringLayout.SOUTH, normalizeOverallButton);
        this.add(normalizeMeanStdValuesButton);
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeMeanStdValuesButton, 0, SpringLayout.WEST, normalizeMean0Std1Button);
        // The custom mean/std row shares its baseline with the by-gene button. Its text fields and
        // the "and std" label chain rightwards from it.
        this.springLayout.putConstraint(SpringLayout.SOUTH, normalizeMeanStdValuesButton, 0, SpringLayout.SOUTH, normalizeByGeneButton);
        this.add(normalizeMeanValueTextField);
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeMeanValueTextField, 5, SpringLayout.EAST, normalizeMeanStdValuesButton);
        this.springLayout.putConstraint(SpringLayout.SOUTH, normalizeMeanValueTextField, -4, SpringLayout.SOUTH, normalizeMeanStdValuesButton);
        this.add(normalizeMeanStdValuesLabel);
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeMeanStdValuesLabel, 5, SpringLayout.EAST, normalizeMeanValueTextField);
        this.springLayout.putConstraint(SpringLayout.SOUTH, normalizeMeanStdValuesLabel, -5, SpringLayout.SOUTH, normalizeMeanStdValuesButton);
        this.add(normalizeStdValueTextField);
        this.springLayout.putConstraint(SpringLayout.WEST, normalizeStdValueTextField, 5, SpringLayout.EAST, normalizeMeanStdValuesLabel);
        this.springLayout.putConstraint(SpringLayout.SOUTH, normalizeStdValueTextField, -4, SpringLayout.SOUTH, normalizeMeanStdValuesButton);
 
        smoothCheckBox = new JCheckBox("Smooth");
        smoothCheckBox.addItemListener(new PanelPreProcessing_smoothCheckBox_itemAdapter(this));
        smoothWindowLabel = new JLabel("with window");
        smoothWindowTextField = new JTextField(3);
        
        this.add(smoothCheckBox);
        this.springLayout.putConstraint(SpringLayout.WEST, smoothCheckBox, 0, SpringLayout.WEST, normalizeCheckBox);
        // The smooth section is anchored below the custom mean/std button, the lowest control of
        // the normalize section.
        this.springLayout.putConstraint(SpringLayout.NORTH, smoothCheckBox, 30, SpringLayout.SOUTH, normalizeMeanStdValuesButton);
        this.add(smoothWindowLabel);
        this.springLayout.putConstraint(SpringLayout.WEST, smoothWindowLabel, 20, SpringLayout.EAST, smoothCheckBox);
        this.springLayout.putConstraint(SpringLayout.SOUTH, smoothWindowLabel, -4, SpringLayout.SOUTH, smoothCheckBox);
        this.add(smoothWindowTextField);
        this.springLayout.putConstraint(SpringLayout.WEST, smoothWindowTextField, 5, SpringLayout.EAST, smoothWindowLabel);
        this.springLayout.putConstraint(SpringLayout.SOUTH, smoothWindowTextField, 0, SpringLayout.SOUTH, smoothWindowLabel);
        
        discretizeCheckBox = new JCheckBox("Discretize");
        discretizeCheckBox.addItemListener(new PanelPreProcessing_discretizeCheckBox_itemAdapter(this));
        discretizeLabel = new JLabel("Discretization Technique");
        // The box lists discretizeAlgorithms in array order. A maximum row count of 20 shows all
        // 15 entries without scrolling.
        discretizeComboBox = new JComboBox(discretizeAlgorithms);
        discretizeComboBox.setMaximumRowCount(20);
        discretizeComboBox.addItemListener(new PanelPreProcessing_discretizeComboBox_itemAdapter(this));
        discretizeParameterTextField = new JTextField(3);
        discretizeParameterLabel = new JLabel("(discretization parameter)");
        
        this.add(discretizeCheckBox);
        this.springLayout.putConstraint(SpringLayout.WEST, discretizeCheckBox, 0, SpringLayout.WEST, smoothCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, discretizeCheckBox, 30, SpringLayout.SOUTH, smoothCheckBox);
        this.add(discretizeLabel);
        this.springLayout.putConstraint(SpringLayout.WEST, discretizeLabel, 20, SpringLayout.WEST, discretizeCheckBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, discretizeLabel, 5, SpringLayout.SOUTH, discretizeCheckBox);
        this.add(discretizeComboBox);
        this.springLayout.putConstraint(SpringLayout.WEST, discretizeComboBox, 5, SpringLayout.EAST, discretizeLabel);
        this.springLayout.putConstraint(SpringLayout.SOUTH, discretizeComboBox, 0, SpringLayout.SOUTH, discretizeLabel);
        this.add(discretizeParameterTextField);
        // The parameter field sits under the combo box, left-aligned with it. Its label is set per
        // algorithm by discretizeComboBox_itemStateChanged.
        this.springLayout.putConstraint(SpringLayout.WEST, discretizeParameterTextField, 0, SpringLayout.WEST, discretizeComboBox);
        this.springLayout.putConstraint(SpringLayout.NORTH, discretizeParameterTextField, 5, SpringLayout.SOUTH, discretizeComboBox);
        this.add(discretizeParameterLabel);
        this.springLayout.putConstraint(SpringLayout.WEST, discretizeParameterLabel, 5, SpringLayout.EAST, discretizeParameterTextField);
        this.springLayout.putConstraint(SpringLayout.SOUTH, discretizeParameterLabel, 0, SpringLayout.SOUTH, discretizeParameterTextField);
        
        applyButton = new JButton("Apply");
        applyButton.setPreferredSize(new Dimension(450,50));
        applyButton.addActionListener(new PanelPreProcessing_applyButton_actionAdapter(this));
        this.add(applyButton);
        this.springLayout.putConstraint(SpringLayout.WEST, applyButton, 0, SpringLayout.WEST, discretizeCheckBox);
        // The Apply button is anchored 60 pixels below the combo box, leaving space for the
        // parameter row between them.
        this.springLayout.putConstraint(SpringLayout.NORTH, applyButton, 60, SpringLayout.SOUTH, discretizeComboBox);

    }
    
    /**
     * Updates the panel appearance and functionalities based on selected
     * expression matrix and node selection path (selectionPath).
     * @param expressionMatrix the selected expression matrix
     * @param selectionPath the selection path from which this panel was called
     */
    public void paint(ExpressionMatrix expressionMatrix, TreePath selectionPath){
        
        // Both overloads share the same body and differ only in the parameter type. Apply later
        // tells the two apart with instanceof to read the organism.
        this.expressionMatrix = expressionMatrix;
        this.selectionPath = selectionPath;
        // Fill defaults are written here as well as in setFillCheckBoxSelected, because the fill
        // checkbox may stay unticked and then that method does not set them.
        this.fillValueTextField.setText("-100");
        this.fillKNeighborsTextField.setText("4");
        // Normalization (by gene, mean 0 and std 1) and discretization (option 14 with threshold
        // 1) start ticked, while smoothing starts off.
        setNormalizeCheckBoxSelected(true);
        setSmoothCheckBoxSelected(false);
        setDiscretizeCheckBoxSelected(true);
        // With missing values, Filter is ticked on "all genes".
        // setFilterPercentGenesButtonSelected(false) then disables the percentage field that
        // setFilterCheckBoxSelected had just enabled, and unticks Fill. Fill's checkbox is then
        // enabled, unticked. Swapping these calls would leave the percentage field editable.
        if(this.expressionMatrix.hasMissingValues()){
            setFilterCheckBoxSelected(true);
            setFilterPercentGenesButtonSelected(false);
            fillCheckBox.setEnabled(true);
            setFillCheckBoxSelected(false);
        }
        else{
            // Without missing values, Filter and Fill are unticked and Fill's checkbox is disabled
            // last, so it cannot be ticked. Apply would skip filtering anyway, since it checks
            // hasMissingValues first.
            setFilterCheckBoxSelected(false);
            setFilterPercentGenesButtonSelected(false);
            setFillCheckBoxSelected(false);
            fillCheckBox.setEnabled(false);
        }
    }
    
    /**
     * Updates the panel appearance and functionalities based on selected
     * expression matrix and node selection path (selectionPath).
     * @param preProcessedExpMat the selected expression matrix
     * @param selectionPath the selection path from which this panel was called
     */
    public void paint(PreProcessedExpressionMatrix preProcessedExpMat, TreePath selectionPath){
        
        // The stored field is typed as AbstractExpressionMatrix, so the preprocessed matrix is
        // kept the same way as a raw one. Later steps treat it only by the common type, apart from
        // the organism lookup.
        this.expressionMatrix = preProcessedExpMat;
        this.selectionPath = selectionPath;
        this.fillValueTextField.setText("-100");
        this.fillKNeighborsTextField.setText("4");
        setNormalizeCheckBoxSelected(true);
        setSmoothCheckBoxSelected(false);
        setDiscretizeCheckBoxSelected(true);
        if(expressionMatrix.hasMissingValues()){
            setFilterCheckBoxSelected(true);
            setFilterPercentGenesButtonSelected(false);
            fillCheckBox.setEnabled(true);
            setFillCheckBoxSelected(false);
        }
        else{
            setFilterCheckBoxSelected(false);
            setFilterPercentGenesButtonSelected(false);
            setFillCheckBoxSelected(false);
            fillCheckBox.setEnabled(false);
        }
    }
    
    /**
     * Sets the filtering options wrapped into filter checkbox selected or not
     * @param selected filtering options selected or not
     */
    public void setFilterCheckBoxSelected(boolean selected){
            
        // Changing the checkbox state fires filterCheckBox_itemStateChanged, which sets the same
        // enabled flags as the next four lines.
        filterCheckBox.setSelected(selected);
        filterAllGenesButton.setEnabled(selected);
        filterPercentGenesButton.setEnabled(selected);
        filterPercentLabel.setEnabled(selected);
        filterPercentTextField.setEnabled(selected);

        if(selected){
            // Selecting "all genes" through the group deselects the percentage button. If that
            // button was selected, its listener disables the percentage field and unticks Fill.
            // The field still gets the default 20 for later use.
            filterAllGenesButton.setSelected(true);
            this.filterPercentTextField.setText("20");
        }
    }
    
    /**
     * Sets the filtering by percentage option selected or not (enables or 
     * disables its associated text field)
     * @param selected filtering by percentage selected or not
     */
    private void setFilterPercentGenesButtonSelected(boolean selected){
        
        // Ties Fill to the percentage option. Choosing it ticks Fill (with the average-row
        // default), and leaving it unticks Fill. This matches Apply, where filling runs only in
        // the percentage branch.
        this.filterPercentTextField.setEnabled(selected);
        setFillCheckBoxSelected(selected);
    }
    
    /**
     * Sets the filling options wrapped into fill checkbox selected or not
     * @param selected filling options selected or not
     */
    private void setFillCheckBoxSelected(boolean selected){
        
        // setSelected fires fillCheckBox_itemStateChanged when the state changes. The two text
        // fields are always disabled here, because only the value and K-neighbors radio listeners
        // enable them.
        this.fillCheckBox.setSelected(selected);
        this.fillValueButton.setEnabled(selected);
        this.fillValueTextField.setEnabled(false);
        this.fillKNeighborsButton.setEnabled(selected);
        this.fillKNeighborsLabel.setEnabled(selected);
        this.fillKNeighborsTextField.setEnabled(false);
        this.fillAverageRowButton.setEnabled(selected);
        
        if(selected){
            // Selecting the average-row button fires its listener, which keeps both text fields
            // disabled. The defaults -100 and 4 are restored for when another option is picked.
            fillAverageRowButton.setSelected(true);
            this.fillValueTextField.setText("-100");
            this.fillKNeighborsTextField.setText("4");
        }
    }

    /**
     * Sets the normalization options wrapped into normalize checkbox selected
     * or not
     * @param selected normalization options selected or not
     */
    public void setNormalizeCheckBoxSelected(boolean selected){
        
        this.normalizeCheckBox.setSelected(selected);
        this.normalizeOverallButton.setEnabled(selected);
        this.normalizeByGeneButton.setEnabled(selected);
        this.normalizeMean0Std1Button.setEnabled(selected);
        this.normalizeMeanStdValuesButton.setEnabled(selected);
        // The custom mean and std fields start disabled whatever the selection is. Only
        // normalizeMeanStdValuesButton_itemStateChanged enables them.
        this.normalizeMeanValueTextField.setEnabled(false);
        this.normalizeMeanStdValuesLabel.setEnabled(selected);
        this.normalizeStdValueTextField.setEnabled(false);
        
        if(selected){
            // Selecting by-gene fires normalizeByGeneButton_itemStateChanged when it was not
            // already selected. That handler disables the custom-target button, because Apply's
            // by-gene path always uses mean 0 and std 1.
            this.normalizeByGeneButton.setSelected(true);
            this.normalizeMean0Std1Button.setSelected(true);
            this.normalizeMeanValueTextField.setText("0");
            this.normalizeStdValueTextField.setText("1");
        }
    }

    /**
     * Sets the smoothing options wrapped into smooth checkbox selected
     * or not
     * @param selected smoothing options selected or not
     */
    public void setSmoothCheckBoxSelected(boolean selected){
        
        this.smoothCheckBox.setSelected(selected);
        this.smoothWindowLabel.setEnabled(selected);
        this.smoothWindowTextField.setEnabled(selected);
        
        if(selected){
            // The default of 3 equals the lower bound Apply passes when reading the window, and it
            // is odd as Apply requires.
            this.smoothWindowTextField.setText("3");
        }
    }
    
    /**
     * Sets the discretization options wrapped into discretize checkbox selected
     * or not
     * @param selected discretization options selected or not
     */
    public void setDiscretizeCheckBoxSelected(boolean selected){
        
        this.discretizeCheckBox.setSelected(selected);
        this.discretizeComboBox.setEnabled(selected);
        this.discretizeLabel.setEnabled(selected);
        this.discretizeParameterLabel.setEnabled(selected);
        this.discretizeParameterTextField.setEnabled(selected);
        // The label and field are cleared first, so unticking discretization leaves them blank.
        // Ticking then overwrites them below.
        this.discretizeParameterLabel.setText("(discretization parameter)");
        this.discretizeParameterTextField.setText("");
        
        if(selected){
            // When the index is already 14, no combo event fires. The next two lines therefore set
            // the threshold default directly instead of relying on
            // discretizeComboBox_itemStateChanged.
            discretizeComboBox.setSelectedIndex(14);
            this.discretizeParameterTextField.setText("1");
            this.discretizeParameterLabel.setText("(threshold)");
        }
    }
    
    /**
     * Reads the text typed in the text field associated with parameterToRead.
     * When the field is empty, the user is asked to type the parameter and
     * an Exception is thrown.
     * @param parameterToRead the string that identifies which text field
     * to read
     * @return the text typed in the associated text field
     */
    @Override
    public String readParameter(String parameterToRead) throws Exception{
        
        // Maps a key constant to its text field. Any key other than the first six falls through to
        // the discretization field, so DISCRETIZE_PERCENT, DISCRETIZE_SYMBOLS, DISCRETIZE_ALPHA
        // and DISCRETIZE_THRESHOLD all read the same field.
        String parameter;
        
        if(parameterToRead.equals(FILTER_PERCENTAGE)){
            
            parameter = filterPercentTextField.getText();
        }
        else if(parameterToRead.equals(FILL_VALUE)){
            
            parameter = fillValueTextField.getText();
        }
        else if(parameterToRead.equals(FILL_NEIGHBORS)){
            
            parameter = fillKNeighborsTextField.getText();
        }
        else if(parameterToRead.equals(NORMALIZE_MEAN)){
            
            parameter = normalizeMeanValueTextField.getText();
        }
        else if(parameterToRead.equals(NORMALIZE_STD)){
            
            parameter = normalizeStdValueTextField.getText();
        }
        else if(parameterToRead.equals(SMOOTH_WINDOW)){
            
            parameter = smoothWindowTextField.getText();
        }
        else{//discretization parameter
            
            parameter = discretizeParameterTextField.getText();
        }
        
        // An empty field shows a prompt naming the key and then throws a bare Exception. The read
        // calls in Apply catch it and return, so the whole Apply is abandoned and nothing is added
        // to the tree.
        if(parameter == null || parameter.equals("")){
            
            JOptionPane.showMessageDialog(this, "Please type " + parameterToRead + ".", "Type " + parameterToRead, JOptionPane.INFORMATION_MESSAGE);
            throw new Exception();
        }
        else{
            return parameter;
        }
    }

    /**
     * Called when some discretization technique is attempted to be performed
     * and an error occurs.
     * @param algorithmName the name of the discretization algorithm with error
     */
    public void showDiscretizeErrorMessage(String algorithmName) {
        
        // Shared by every discretization case in Apply. Each case calls it and then returns, so no
        // node is added when discretization fails.
        JOptionPane.showMessageDialog(this, "Unable to compute " + algorithmName + " discretization" +
                " algorithm", "Unable to discretize", JOptionPane.ERROR_MESSAGE);
    }
    
    public void filterPercentGenesButton_itemStateChanged(ItemEvent e) {
        
        // The listener fires on both selection and deselection (including when the all-genes
        // button takes over through the group). Passing isSelected handles both directions with
        // one call.
        setFilterPercentGenesButtonSelected(filterPercentGenesButton.isSelected());
    }


    public void normalizeOverallButton_itemStateChanged(ItemEvent e) {
        
        // Overall normalization allows either target, so both target buttons are enabled. The mean
        // 0/std 1 target is reselected, and the custom fields are disabled until the custom button
        // is chosen again.
        if(this.normalizeOverallButton.isSelected()){
            this.normalizeMean0Std1Button.setEnabled(true);
            this.normalizeMean0Std1Button.setSelected(true);
            this.normalizeMeanStdValuesButton.setEnabled(true);
            this.normalizeMeanValueTextField.setEnabled(false);
            this.normalizeStdValueTextField.setEnabled(false);
            this.normalizeMeanStdValuesLabel.setEnabled(true);
        }
    }

    
    public void normalizeByGeneButton_itemStateChanged(ItemEvent e) {
        
        if(this.normalizeByGeneButton.isSelected()){
            this.normalizeMean0Std1Button.setEnabled(true);
            this.normalizeMean0Std1Button.setSelected(true);
            // By-gene normalization has only the mean 0/std 1 target in Apply, so the
            // custom-target button and its fields are disabled here.
            this.normalizeMeanStdValuesButton.setEnabled(false);
            this.normalizeMeanValueTextField.setEnabled(false);
            this.normalizeStdValueTextField.setEnabled(false);
            this.normalizeMeanStdValuesLabel.setEnabled(false);
        }
    }

    
    public void normalizeCheckBox_itemStateChanged(ItemEvent e) {
        
        // Delegates to the setter, so ticking the box also restores the by-gene and mean 0/std 1
        // defaults, not only the enabled states.
        setNormalizeCheckBoxSelected(this.normalizeCheckBox.isSelected());
    }

    
    public void smoothCheckBox_itemStateChanged(ItemEvent e) {
        
        // Ticking resets the window to 3 through the setter. Unticking only disables the field and
        // keeps its text.
        setSmoothCheckBoxSelected(this.smoothCheckBox.isSelected());
    }


    public void discretizeCheckBox_itemStateChanged(ItemEvent e) {
        
        // Ticking resets the algorithm to index 14 with threshold 1, discarding the previous
        // choice.
        setDiscretizeCheckBoxSelected(this.discretizeCheckBox.isSelected());
    }


    public void discretizeComboBox_itemStateChanged(ItemEvent e) {
        
        // JComboBox fires this for both the deselected and the selected item. Both calls read the
        // same selected index, so running twice gives the same result.
        int selectedIndex = discretizeComboBox.getSelectedIndex();
        // Indices 0-3 and 12 need no parameter in Apply's switch, so the field is disabled and
        // cleared.
        if(selectedIndex == 0 || selectedIndex == 1 || selectedIndex == 2
                || selectedIndex == 3 || selectedIndex == 12){
            discretizeParameterLabel.setEnabled(false);
            discretizeParameterTextField.setEnabled(false);
            this.discretizeParameterLabel.setText("(discretization parameter)");
            this.discretizeParameterTextField.setText("");
        }
        else{
            discretizeParameterLabel.setEnabled(true);
            discretizeParameterTextField.setEnabled(true);
            // Defaults per family. Percent-max uses 20 (Apply accepts 1-100), equal
            // frequency/width uses 2 symbols (2-20), mean-and-std and the two-symbol time-point
            // option use alpha 0.5 (0-1), and option 14 uses threshold 1 (must be above 0).
            if(selectedIndex == 4 || selectedIndex == 5){//"%-max discretization"
                this.discretizeParameterTextField.setText("20");
                this.discretizeParameterLabel.setText("(%)");
            }
            else if(selectedIndex == 6 || selectedIndex == 7
                    || selectedIndex == 8 || selectedIndex == 9){//equal frequency or equal width discretization
                this.discretizeParameterTextField.setText("2");
                this.discretizeParameterLabel.setText("(number of symbols)");
            }
            else if(selectedIndex == 10 || selectedIndex == 11
                    || selectedIndex == 13){//mean and std or "2 time points discretization"
                this.discretizeParameterTextField.setText("0.5");
                this.discretizeParameterLabel.setText("(alpha)");
            }
            else if(selectedIndex == 14){
                this.discretizeParameterTextField.setText("1");
                this.discretizeParameterLabel.setText("(threshold)");
            }
        }
    }
    
    
    /**
     * Performs the preprocessing techniques (filtering, filling, normalization,
     * smoothing and discretization) selected from the applyButton click
     * @param e
     */
    public void applyButton_actionPerformed(ActionEvent e) {

        // Parallel lists: each step adds a string and its style at the same position, normally a
        // bold title then a regular value. They are appended to the node text later, so their
        // sizes must stay equal.
        ArrayList<String> infoStrings = new ArrayList<String>();
        ArrayList<String> infoStyles = new ArrayList<String>();

        try{
            if(expressionMatrix == null || selectionPath == null)
                throw new Exception("An expression matrix and a selection path are " +
                        "needed to perform preprocessing");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        // Set only by steps that complete. It decides whether a preprocessed node is built and
        // whether discretization starts from the preprocessed or the stored matrix.
        boolean wasPreProcessed = false;
        // Every preprocessing step below acts on this one object, in the fixed order filter/fill,
        // normalize, smooth.
        PreProcessedExpressionMatrix preprocessed = new PreProcessedExpressionMatrix(this.expressionMatrix);

        // Filtering and filling are considered only when the matrix has missing values and Filter
        // is ticked. Otherwise both are skipped, even if Fill is ticked.
        if(preprocessed.hasMissingValues() && this.filterCheckBox.isSelected()){ //remove genes with missing expression
            // Filling is nested inside the percentage branch. Removing only genes above a
            // percentage can leave genes with fewer missing values, and these are then filled when
            // Fill is ticked. The
            // all-genes branch below leaves no missing values behind, so it has no filling step.
            if(this.filterPercentGenesButton.isSelected()){
                // The initial 100 is never used: readParameterFloat either returns a value within
                // 1-100 or throws, and the catch returns from Apply.
                float percentage = 100;
                try{
                    percentage = readParameterFloat(1.0f, 100.0f, FILTER_PERCENTAGE);
                }
                catch(Exception ex){
                   ex.printStackTrace();
                    return;
                }
                preprocessed.removeGenesWithMoreThanAPercentageOfMissingValues(percentage);
                // Titles are styled bold and values regular, so each pair renders as "Gene
                // filtering: genes with more than 20.0% of missings".
                infoStrings.add("   Gene filtering: ");
                infoStyles.add("bold");
                infoStrings.add("genes with more than " + percentage + "% of missings\n");
                infoStyles.add("regular");
                wasPreProcessed = true;

            /************************************************************************/
            /************************************************************************/
            //Filling missing values options
                if(!this.fillCheckBox.isSelected()){//missings are left as they are
                }
                else if(this.fillValueButton.isSelected()){//filling missings with specific value

                    // The placeholder is overwritten on success. On a failed read, Apply returns
                    // before the placeholder could be used.
                    float value = -10000;
                    try{

                        value = readParameterFloat(FILL_VALUE);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        return;
                    }

                    // The fill step runs after the percentage filter on the same object. For
                    // example, with 20%, a gene missing 10% of its values survives the filter and
                    // is then filled.
                    preprocessed.fillMissingValuesWithValue(value);
                    infoStrings.add("   Missing values filling: ");
                    // Both strings are added before both styles. The lists still end up paired
                    // because strings and styles are added in the same order.
                    infoStrings.add("filled with value " + value + "\n");
                    infoStyles.add("bold");
                    infoStyles.add("regular");
                    wasPreProcessed = true;
                }
                else if(this.fillKNeighborsButton.isSelected()){//filling missings with average over K neighbors

                    int k = 4;
                    try{

                        k = readParameterInteger(FILL_NEIGHBORS);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        return;
                    }

                    // k comes from readParameterInteger with no bounds passed here; the typed
                    // value is used as given.
                    preprocessed.fillMissingsNeighborsAverageGeneExpression(k);
                    infoStrings.add("   Missing values filling: ");
                    infoStrings.add("average over the " + k + " neighbors\n");
                    infoStyles.add("bold");
                    infoStyles.add("regular");
                    wasPreProcessed = true;
                }
                else{//filling missings with average over same row
                    
                    // The average-row option is the else branch, so it also runs when neither
                    // value nor K-neighbors is selected while Fill is ticked.
                    preprocessed.fillMissingsAverageGeneExpression();
                    infoStrings.add("   Missing values filling: ");
                    infoStrings.add("average over the same row\n");
                    infoStyles.add("bold");
                    infoStyles.add("regular");
                    wasPreProcessed = true;
                }
            }
            else{ //remove genes with missing values: filterAllGenesButton.isSelected()
                
                // The all-genes option is the else branch, so it is what runs whenever the
                // percentage button is not selected.
                preprocessed.removeGenesWithMissingValues();
                infoStrings.add("   Gene filtering: ");
                infoStrings.add("all genes with missing values\n");
                infoStyles.add("bold");
                infoStyles.add("regular");
                wasPreProcessed = true;
            }
            
        }
        
        /************************************************************************/
        /************************************************************************/
            //Normalization options
        
        if(this.normalizeCheckBox.isSelected()){
            
            // Three routes: overall to mean 0/std 1, overall to a custom mean and std, or by gene
            // to mean 0/std 1. The target buttons are ignored for by-gene.
            if(this.normalizeOverallButton.isSelected()){
                
                if(this.normalizeMean0Std1Button.isSelected()){
                
                    //normalize overall values to mean 0 and std 1
                    try{

                        // A normalization failure shows an error but does not return. Apply
                        // continues with smoothing and node creation, without this step's info
                        // line or flag.
                        preprocessed.normalizeGeneExpressionMatrix();
                        infoStrings.add("   Normalization: ");
                        infoStrings.add("all data - mean 0, std 1\n");
                        infoStyles.add("bold");
                        infoStyles.add("regular");
                        wasPreProcessed = true;
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(this, 
                            "Unable to compute normalization.", 
                            "Unable to normalize", JOptionPane.ERROR_MESSAGE);
                    }
                }
                else{
                    //normalize overall values to user defined mean and std
                    float mean = 0;
                    // The defaults 0 and 1 are replaced by the typed values. Failure to read
                    // either one returns from Apply before normalizing.
                    float std = 1;

                    try{

                        mean = readParameterFloat(NORMALIZE_MEAN);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        return;
                    }

                    try{

                        std = readParameterFloat(NORMALIZE_STD);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        return;
                    }

                    try{

                        // Mean and std are passed as typed, with no range check in this method.
                        preprocessed.normalizeGeneExpressionMatrix(mean, std);
                        infoStrings.add("   Normalization: ");
                        infoStrings.add("all data - mean " + mean + ", std " + std + "\n");
                        infoStyles.add("bold");
                        infoStyles.add("regular");
                        wasPreProcessed = true;
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(this, 
                            "Unable to compute normalization.", 
                            "Unable to normalize", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            else{//by gene normalization, mean and std to 0 and 1
                try{

                    // By-gene normalization runs whenever Normalize is ticked and overall is not
                    // selected.
                    preprocessed.normalizeGeneExpressionMatrixByGene();
                    infoStrings.add("   Normalization: ");
                    infoStrings.add("by gene - mean 0, std 1\n");
                    infoStyles.add("bold");
                    infoStyles.add("regular");
                    wasPreProcessed = true;
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(this, 
                        "Unable to compute normalization.", 
                        "Unable to normalize", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
        /************************************************************************/
        /************************************************************************/
        //Smoothing options
        
        if(this.smoothCheckBox.isSelected()){
            
            // The default is overwritten by the read, which is bounded from 3 to the matrix's
            // number of conditions. A failed read returns from Apply.
            int window = 3;
            
            try{
                window = readParameterInteger(3, preprocessed.getNumberOfConditions(), SMOOTH_WINDOW);
            }
            catch(Exception ex){
                ex.printStackTrace();
                return;
            }
            
            // Only odd windows pass. With 10 conditions, a window of 4 is in range but is rejected
            // here and Apply returns, while 5 goes on to smoothing.
            if(window%2 == 0){
                JOptionPane.showMessageDialog(this, 
                        "The smooth window must be an odd " +
                        "integer between 3 and " +
                        preprocessed.getNumberOfConditions() + ".", 
                        "Smooth window must be odd value in [3," + preprocessed.getNumberOfConditions() + "[", 
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            try{

                // Like normalization, a smoothing failure is reported but does not stop node
                // creation for the steps already applied.
                preprocessed.computeSmoothedExpressionMatrix(window);
                infoStrings.add("   Smoothing: ");
                infoStrings.add("with window " + window + "\n");
                infoStyles.add("bold");
                infoStyles.add("regular");
                wasPreProcessed = true;
            }
            catch(Exception ex){
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, 
                	"Unable to compute smoothed expression matrix.",
                	"Unable to smooth matrix", JOptionPane.ERROR_MESSAGE);
            }
        }
        
        // Remains null when nothing was preprocessed. Later code uses it only under
        // wasPreProcessed.
        NodeInfo preprocessedNodeInfo = null;
        
        //If some preprocessing technique was selected, build the new node and add it to the tree
        if(wasPreProcessed){
            
            // Header entries come in title/value pairs, ending with a lone "Preprocessing"
            // heading. There are 11 entries at indices 0-10.
            ArrayList<String> newStrings = new ArrayList<String>();
            newStrings.add("Number of genes: ");
            newStrings.add("" + preprocessed.getNumberOfGenes() + "\n");
            newStrings.add("Number of time points: ");
            newStrings.add("" + preprocessed.getNumberOfConditions() + "\n\n");
            newStrings.add("Missing values: ");
            newStrings.add("" + preprocessed.hasMissingValues() + "\n");
            newStrings.add("Missings filled with value: ");
            newStrings.add("" + preprocessed.getMissingValue() + "\n\n");
            newStrings.add("Organism: ");
            newStrings.add(preprocessed.getOrganism() + "\n\n");
            newStrings.add("Preprocessing\n");

            ArrayList<String> newStyles = new ArrayList<String>();
            // Even indices are bold and odd ones regular. For example, index 0 "Number of genes: "
            // is bold, index 1 (the count) is regular, and index 10 "Preprocessing" is bold.
            for(int i=0; i<newStrings.size(); i++){
                if((i%2) == 0)
                    newStyles.add("bold");
                else
                    newStyles.add("regular");
            }

            // The step lines gathered above follow the header. Their styles were already paired,
            // so the two lists keep equal length.
            newStrings.addAll(infoStrings);
            newStyles.addAll(infoStyles);
            
            try {
                
                // The parent NodeInfo is the user object of the selected node. That node must hold
                // a NodeInfo, or the cast throws ClassCastException, which this catch does not
                // handle.
                preprocessedNodeInfo = new NodeInfo(preprocessed,
                        1, this.selectionPath, 
                        mainFrame.getTree(), (NodeInfo) ((DefaultMutableTreeNode)
                        this.selectionPath.getLastPathComponent()).getUserObject(), 
                        newStrings, newStyles);
                
                //when discretization is also wanted, the preprocessed node is added together with the discretized one
                if(!discretizeCheckBox.isSelected()){
                    
                    mainFrame.getTree().addNewNode(preprocessedNodeInfo, 
                                this.selectionPath, true, true);
                    return;
                }
            }
            catch (InvalidNodeObjectTypeException ex) {
                
                // Failing to build the node reports an error and returns, so no discretized node
                // is attempted either.
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, 
                        "Unable to load the new preprocessed matrix " +
                        "in the tree.", "Unable to load preprocessed in the tree", 
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        /************************************************************************/
        /************************************************************************/
        //Discretization options
        if(!discretizeCheckBox.isSelected())
            return;
        
        // Discretization starts from the preprocessed matrix when any step succeeded, and from the
        // stored matrix otherwise.
        DiscretizedExpressionMatrix discretized;
        if(wasPreProcessed)
            discretized = new DiscretizedExpressionMatrix(preprocessed);
        else
            discretized = new DiscretizedExpressionMatrix(this.expressionMatrix);
        // A second pair of parallel lists for the discretized node's text, kept aligned in the
        // same way as infoStrings and infoStyles.
        ArrayList<String> iStrings = new ArrayList<String>();
        ArrayList<String> iStyles = new ArrayList<String>();
        
        //When no preprocessing was selected and discretization is wanted,
        //the expressionMatrix is used and the information is inserted in the
        //info node
        iStrings.add("Number of genes: ");
        iStyles.add("bold");
        // Gene and condition counts are read through the discretized matrix's
        // getOriginalExpressionMatrix, rather than from the local variables.
        iStrings.add("" +  discretized.getOriginalExpressionMatrix().getNumberOfGenes() + "\n");
        iStyles.add("regular");
        iStrings.add("Number of time points: ");
        iStyles.add("bold");
        iStrings.add("" + discretized.getOriginalExpressionMatrix().getNumberOfConditions() + "\n\n");
        iStyles.add("regular");
        iStrings.add("Organism: ");
        iStyles.add("bold");
        // The organism comes from the stored matrix. Anything that is not an ExpressionMatrix is
        // cast to PreProcessedExpressionMatrix, matching the two paint overloads.
        if(expressionMatrix instanceof ExpressionMatrix){
            iStrings.add(((ExpressionMatrix)expressionMatrix).getOrganism() + "\n\n");
            iStyles.add("regular");
        }
        else{
            iStrings.add(((PreProcessedExpressionMatrix)expressionMatrix).getOrganism() + "\n\n");
            iStyles.add("regular");
        }
        iStrings.add("Discretization technique:\n");
        iStyles.add("bold");
        
        // The index follows discretizeAlgorithms order. Cases 0-5, 12 and 13 pass two symbol
        // characters, and cases 10, 11 and 14 pass three.
        int algorithm = discretizeComboBox.getSelectedIndex();
        // These are assigned only within the cases that need them. Each case returns when its read
        // fails, so no unassigned value reaches a call.
        float percent;
        int numSymbols;
        double alpha;
        
        switch(algorithm){
            
            case 0: 
                try {
                    // Cases without a parameter call the algorithm directly. Any exception shows
                    // the error dialog and returns, adding no nodes, including a pending
                    // preprocessed one.
                    discretized.computeDiscretizedMatrix_Mean_OverallMatrix('D', 'U');
                    iStrings.add("   expression average\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("expression average");
                    return;
                }
                break;
                
            case 1: 
                try {
                    discretized.computeDiscretizedMatrix_Mean_ByGene('D', 'U');
                    iStrings.add("   gene expression average\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("gene expression average");
                    return;
                }
                break;
                
            case 2: 
                try {
                    discretized.computeDiscretizedMatrix_MidRanged_OverallMatrix('D', 'U');
                    iStrings.add("   mid-range\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("mid-range");
                    return;
                }
                break;
                
            case 3: 
                try {
                    discretized.computeDiscretizedMatrix_MidRanged_ByGene('D', 'U');
                    iStrings.add("   gene mid-range\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("gene mid-range");
                    return;
                }
                break;
                
            case 4: 
                try {
                    // Read as a double within 1-100 and narrowed to float for the call, so 20
                    // arrives as 20.0f.
                    percent = (float)readParameterDouble(1, 100, DISCRETIZE_PERCENT);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                 
                try {
                    discretized.computeDiscretizedMatrix_MaxMinusPercentMax_OverallMatrix(percent, 'D', 'U');
                    iStrings.add("   max-minus percent-max\n");
                    iStyles.add("regular");
                    iStrings.add("   parameter: ");
                    iStyles.add("regular");
                    iStrings.add("percentage " + percent + "\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("max-minus percent-max");
                    return;
                }
                break;
                
            case 5: 
                try {
                    percent = (float)readParameterDouble(1, 100, DISCRETIZE_PERCENT);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                 
                try {
                    discretized.computeDiscretizedMatrix_MaxMinusPercentMax_ByGene(percent, 'D', 'U');
                    iStrings.add("   gene max-minus percent-max\n");
                    iStyles.add("regular");
                    iStrings.add("   parameter: ");
                    iStyles.add("regular");
                    iStrings.add("percentage " + percent + "\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("gene max-minus percent-max");
                    return;
                }
                break;
                
            case 6: 
                try {
                    // Symbol counts are limited to 2-20. An invalid or empty field returns from
                    // Apply.
                    numSymbols = readParameterInteger(2, 20, DISCRETIZE_SYMBOLS);
                }
                catch (Exception ex) {
                    return;
                }
                 
                try {
                    discretized.computeDiscretizedMatrix_EqualFrequency_K_Symbols_OverallMatrix(numSymbols);
                    iStrings.add("   equal frequency\n");
                    iStyles.add("regular");
                    iStrings.add("   parameter: ");
                    iStyles.add("regular");
                    iStrings.add("nr of symbols " + numSymbols + "\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("equal frequency");
                    return;
                }
                break;
                
            case 7: 
                try {
                    numSymbols = readParameterInteger(2, 20, DISCRETIZE_SYMBOLS);
                }
                catch (Exception ex) {
                    return;
                }
                 
                try {
                    discretized.computeDiscretizedMatrix_EqualFrequency_K_Symbols_ByGene(numSymbols);
                    iStrings.add("   equal frequency by gene\n");
                    iStyles.add("regular");
                    iStrings.add("   parameter: ");
                    iStyles.add("regular");
                    iStrings.add("no. of symbols " + numSymbols + "\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("equal frequency by gene");
                    return;
                }
                break;
                
            case 8: 
                try {
                    numSymbols = readParameterInteger(2, 20, DISCRETIZE_SYMBOLS);
                }
                catch (Exception ex) {
                    return;
                }
                 
                try {
                    discretized.computeDiscretizedMatrix_EqualWidth_K_Symbols_OverallMatrix(numSymbols);
                    iStrings.add("   equal width\n");
                    iStyles.add("regular");
                    iStrings.add("   parameter: ");
                    iStyles.add("regular");
                    iStrings.add("no. of symbols " + numSymbols + "\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("equal width");
                    return;
                }
                break;
                
            case 9: 
                try {
                    numSymbols = readParameterInteger(2, 20, DISCRETIZE_SYMBOLS);
                }
                catch (Exception ex) {
                    return;
                }
                 
                try {
                    discretized.computeDiscretizedMatrix_EqualWidth_K_Symbols_ByGene(numSymbols);
                    iStrings.add("   equal width by gene\n");
                    iStyles.add("regular");
                    iStrings.add("   parameter: ");
                    iStyles.add("regular");
                    iStrings.add("no. of symbols " + numSymbols + "\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("equal width by gene");
                    return;
                }
                break;                             
                
            case 10: 
                try {
                    // Alpha is limited to the range 0 to 1 for cases 10, 11 and 13.
                    alpha = readParameterDouble(0, 1, DISCRETIZE_ALPHA);
                }
                catch (Exception ex) {
                    return;
                }
                 
                try {
                    discretized.computeDiscretizedMatrix_MeanAndStd_OverallMatrix(alpha, 'D', 'N', 'U');
                    iStrings.add("   expression mean and std\n");
                    iStyles.add("regular");
                    iStrings.add("   parameter: ");
                    iStyles.add("regular");
                    iStrings.add("alpha " + alpha + "\n");
                    iStyles.add("regular");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    showDiscretizeErrorMessage("expression mean and std");
                    return;
                }
                break;   

                case 11: 
                    try {
                        alpha = readParameterDouble(0, 1, DISCRETIZE_ALPHA);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    try {
                        discretized.computeDiscretizedMatrix_MeanAndStd_ByGene(alpha, 'D', 'N', 'U');
                        iStrings.add("   gene expression mean and std\n");
                        iStyles.add("regular");
                        iStrings.add("   parameter: ");
                        iStyles.add("regular");
                        iStrings.add("alpha " + alpha + "\n");
                        iStyles.add("regular");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        showDiscretizeErrorMessage("gene expression mean and std");
                        return;
                    }
                    break;              

            case 12: 
                    try {
                        discretized.computeDiscretizedMatrix_VariationsBetweenTimePoints_TSD('D', 'U');
                        iStrings.add("   transitional state discrimination\n");
                        iStyles.add("regular");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        showDiscretizeErrorMessage("TSD");
                        return;
                    }
                    break;
                        
            case 13: 
                    try {
                        alpha = readParameterDouble(0, 1, DISCRETIZE_ALPHA);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    try {
                        // Option 13 narrows alpha to float and uses the two-symbol form of the
                        // method. Option 14 calls the same method name with a threshold and three
                        // symbols.
                        discretized.computeDiscretizedMatrix_VariationsBetweenTimePoints((float)alpha, 
                                    'D', 'U');
                        iStrings.add("   variations between time points\n");
                        iStyles.add("regular");
                        iStrings.add("   parameter: ");
                        iStyles.add("regular");
                        iStrings.add("alpha " + alpha + "\n");
                        iStyles.add("regular");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        showDiscretizeErrorMessage("variation between time points");
                        return;
                    }
                    break;
                        
            case 14: 
                    double threshold;
                    try {
                        // The threshold is read without bounds, so positivity is checked
                        // separately below.
                        threshold = readParameterDouble(DISCRETIZE_THRESHOLD);
                     }
                     catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                     // A threshold of 0 or -1 shows this message and Apply returns. Only values
                     // above 0, such as the default 1, reach the computation.
                     if(threshold <= 0){
                         JOptionPane.showMessageDialog(this, "The discretization " +
                                "threshold must be greater than 0", 
                                 "Threshold must be > 0",
                                 JOptionPane.INFORMATION_MESSAGE);
                         return;
                     }

                     try {
                        discretized.computeDiscretizedMatrix_VariationsBetweenTimePoints((float)threshold, 
                                    'D', 'N', 'U');
                        iStrings.add("   variations between time points\n");
                        iStyles.add("regular");
                        iStrings.add("   parameter: ");
                        iStyles.add("regular");
                        iStrings.add("threshold " + threshold + "\n");
                        iStyles.add("regular");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        showDiscretizeErrorMessage("variation between time points");
                        return;
                    }
                     break;
        }
        
        try {
            
            // The alphabet is printed as a brace list: a returned alphabet of D and U becomes "{D,
            // U}". A null alphabet gives "{}".
            char[] alphabet = discretized.getAlphabet();
            String alph = "{";
            if(alphabet != null){
                alph += alphabet[0];
                for(int i=1; i<alphabet.length; i++)
                    alph += (", " + alphabet[i]);
            }
            alph += "}";
            iStrings.add("Alphabet: ");
            iStyles.add("bold");
            iStrings.add(alph + "\n");
            iStyles.add("regular");
            
            NodeInfo discretizedNodeInfo = null;
            // The preprocessed node must be inserted before the discretized one, which names it as
            // its parent. Its first flag is false here, unlike the true used when it is added
            // alone.
            if(wasPreProcessed){
                mainFrame.getTree().addNewNode(preprocessedNodeInfo, this.selectionPath, false, true);
                discretizedNodeInfo = new NodeInfo(discretized,
                    2, this.selectionPath, 
                    mainFrame.getTree(), preprocessedNodeInfo, 
                    iStrings, iStyles);
            }
            else{
                // With no preprocessing, the discretized node's parent is the selected node's own
                // NodeInfo, obtained with the same cast as above.
                discretizedNodeInfo = new NodeInfo(discretized,
                    2, this.selectionPath, 
                    mainFrame.getTree(), (NodeInfo) ((DefaultMutableTreeNode)
                    this.selectionPath.getLastPathComponent()).getUserObject(), 
                    iStrings, iStyles);
            }
            // Both branches insert the discretized node under the stored path with both flags
            // true.
            mainFrame.getTree().addNewNode(discretizedNodeInfo, this.selectionPath, true, true);
            
        } 
        catch (InvalidNodeObjectTypeException ex) {
            
            // Only the node-building failure is caught here. The preprocessed node may already
            // have been inserted by then.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, 
                "Unable to load the discretized matrix in the dataset tree.", 
                "Unable to load discretized matrix", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    
    /**
     * Only the custom-target button enables the mean and std fields. Every other path that changes
     * the normalization controls disables them.
     */
    public void normalizeMeanStdValuesButton_itemStateChanged(ItemEvent e) {
        
        if(this.normalizeMeanStdValuesButton.isSelected()){
            this.normalizeMeanValueTextField.setEnabled(true);
            this.normalizeStdValueTextField.setEnabled(true);
        }
    }


    public void normalizeMean0Std1Button_itemStateChanged(ItemEvent e) {
        
        // Reacts only to selection. Deselection is handled by the listener of the other target
        // button in the group.
        if(this.normalizeMean0Std1Button.isSelected()){
            this.normalizeMeanValueTextField.setEnabled(false);
            this.normalizeStdValueTextField.setEnabled(false);
        }
    }

    /**
     * The field is enabled only while Fill is ticked, so selecting a radio button under an
     * unticked Fill leaves it disabled.
     */
    public void fillValueButton_itemStateChanged(ItemEvent e) {
        
        if(this.fillValueButton.isSelected()){
            this.fillKNeighborsTextField.setEnabled(false);
            this.fillValueTextField.setEnabled(fillCheckBox.isSelected());
            this.fillKNeighborsLabel.setEnabled(fillCheckBox.isSelected());
        }
    }
    
    
    public void fillKNeighborsButton_itemStateChanged(ItemEvent e) {
        
        // Enables the k field and its label only while Fill is ticked, and disables the value
        // field belonging to the other option.
        if(this.fillKNeighborsButton.isSelected()){
            this.fillValueTextField.setEnabled(false);
            this.fillKNeighborsLabel.setEnabled(fillCheckBox.isSelected());
            this.fillKNeighborsTextField.setEnabled(fillCheckBox.isSelected());
        }
    }


    public void fillAverageRowButton_itemStateChanged(ItemEvent e) {
        
        // The average-row option takes no input, so both text fields are disabled.
        if(this.fillAverageRowButton.isSelected()){
            this.fillValueTextField.setEnabled(false);
            this.fillKNeighborsTextField.setEnabled(false);
            this.fillKNeighborsLabel.setEnabled(fillCheckBox.isSelected());
        }
    }


    /**
     * Plain accessors for the panel's state and components. The matrix and path are null until
     * paint has been called.
     */
    public NordelioFrame getMainFrame() {
        return mainFrame;
    }


    public AbstractExpressionMatrix getExpressionMatrix() {
        return expressionMatrix;
    }


    public TreePath getSelectionPath() {
        return selectionPath;
    }


    public SpringLayout getSpringLayout() {
        return springLayout;
    }


    public JCheckBox getFilterCheckBox() {
        return filterCheckBox;
    }


    public ButtonGroup getFilterButtonGroup() {
        return filterButtonGroup;
    }


    public JRadioButton getFilterAllGenesButton() {
        return filterAllGenesButton;
    }


    public JRadioButton getFilterPercentGenesButton() {
        return filterPercentGenesButton;
    }


    public JTextField getFilterPercentTextField() {
        return filterPercentTextField;
    }


    public JLabel getFilterPercentLabel() {
        return filterPercentLabel;
    }


    public JCheckBox getFillCheckBox() {
        return fillCheckBox;
    }


    public ButtonGroup getFillButtonGroup() {
        return fillButtonGroup;
    }


    public JRadioButton getFillValueButton() {
        return fillValueButton;
    }


    public JRadioButton getFillKNeighborsButton() {
        return fillKNeighborsButton;
    }


    public JRadioButton getFillAverageRowButton() {
        return fillAverageRowButton;
    }


    public JTextField getFillValueTextField() {
        return fillValueTextField;
    }


    public JTextField getFillKNeighborsTextField() {
        return fillKNeighborsTextField;
    }


    public JLabel getFillKNeighborsLabel() {
        return fillKNeighborsLabel;
    }


    public JCheckBox getNormalizeCheckBox() {
        return normalizeCheckBox;
    }


    public ButtonGroup getNormalizeButtonGroup() {
        return normalizeButtonGroup;
    }


    public JRadioButton getNormalizeOverallButton() {
        return normalizeOverallButton;
    }


    public JRadioButton getNormalizeByGeneButton() {
        return normalizeByGeneButton;
    }


    public JRadioButton getNormalizeMean0Std1Button() {
        return normalizeMean0Std1Button;
    }


    public JRadioButton getNormalizeMeanStdValuesButton() {
        return normalizeMeanStdValuesButton;
    }


    public JTextField getNormalizeMeanValueTextField() {
        return normalizeMeanValueTextField;
    }


    public JTextField getNormalizeStdValueTextField() {
        return normalizeStdValueTextField;
    }


    public JLabel getNormalizeMeanStdValuesLabel() {
        return normalizeMeanStdValuesLabel;
    }


    public ButtonGroup getNormalizeMeanStdButtonGroup() {
        return normalizeMeanStdButtonGroup;
    }


    public JCheckBox getSmoothCheckBox() {
        return smoothCheckBox;
    }


    public JLabel getSmoothWindowLabel() {
        return smoothWindowLabel;
    }


    public JTextField getSmoothWindowTextField() {
        return smoothWindowTextField;
    }


    public JCheckBox getDiscretizeCheckBox() {
        return discretizeCheckBox;
    }


    public JLabel getDiscretizeLabel() {
        return discretizeLabel;
    }


    public JComboBox getDiscretizeComboBox() {
        return discretizeComboBox;
    }


    public JTextField getDiscretizeParameterTextField() {
        return discretizeParameterTextField;
    }


    public JLabel getDiscretizeParameterLabel() {
        return discretizeParameterLabel;
    }


    public JButton applyButton() {
        return applyButton;
    }


    public void fillCheckBox_itemStateChanged(ItemEvent e) {
        
        // The two text fields are disabled first. The radio handlers below then enable only the
        // one belonging to the selected option.
        boolean selected = fillCheckBox.isSelected();
        fillAverageRowButton.setEnabled(selected);
        fillKNeighborsButton.setEnabled(selected);
        fillKNeighborsLabel.setEnabled(selected);
        fillKNeighborsTextField.setEnabled(false);
        fillValueButton.setEnabled(selected);
        fillValueTextField.setEnabled(false);
        
        // Ticking Fill always reselects the average-row option. This discards an earlier choice of
        // value or K-neighbors.
        fillAverageRowButton.setSelected(selected);
        
        // The three handlers are called directly with the same event. Each acts only if its own
        // button is selected, so exactly the matching field ends up enabled.
        fillAverageRowButton_itemStateChanged(e);
        fillKNeighborsButton_itemStateChanged(e);
        fillValueButton_itemStateChanged(e);
    }


    public void filterCheckBox_itemStateChanged(ItemEvent e) {
        
        // Only enabled states change here; the selection and the default percentage are reset by
        // setFilterCheckBoxSelected instead.
        boolean selected = filterCheckBox.isSelected();
        filterAllGenesButton.setEnabled(selected);
        filterPercentGenesButton.setEnabled(selected);
        filterPercentLabel.setEnabled(selected);
        filterPercentTextField.setEnabled(selected);
    }

}
