/*
 * Lets the user pick a delimited text file of expression data, shows it in a preview table, and
 * turns it into an expression matrix node in the main frame's tree. Any caret or input-method
 * change in the dataset path field that names an existing file runs preview. Preview reads the
 * file into the shared expressionData grid, detects header rows whose cells are all Strings and
 * name columns holding Strings in the first data row, fills the row and column combo boxes, and
 * enables the controls. The Load button reruns that detection on the same grid and checks the
 * chosen row and column. It can replace probeset IDs from a conversion file, then cuts the grid
 * into gene names, condition names and a float matrix, and adds the result plus an optional
 * log-transformed child to the tree. Detection may rewrite expressionData by stringifying or
 * generating a header row or name column, and Load reads that grid, so Load depends on a preview
 * having run first.
 */
package nordelio.gui;

import nordelio.tables.TablePreview;
import nordelio.tree.NodeInfo;
import nordelio.utils.FileFilterExtension;
import nordelio.utils.InvalidNodeObjectTypeException;

import de.schlichtherle.io.File;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import smadeira.biclustering.ExpressionMatrix;
import smadeira.biclustering.PreProcessedExpressionMatrix;

/**
 * Graphical user interface that allow to load expression matrices from files.
 * 
 * 
 */
public class PanelLoading extends JPanel
{
	/* Final attributes */
	// The preferred dataset data separator
	public static final int TAB = 0;
	public static final int SPACE = 1;	
	public static final int SEMICOLON = 2;
	
	/**
	 * Indexes into datatypes, so CDNA selects "cDNA" and OLIGO selects "Oligonucleotide" in
	 * datatypeComboBox; clear uses CDNA as the default.
	 */
	public static final int CDNA = 0;
	public static final int OLIGO = 1;
	
	/** Default real value to use when no missing value is supplied */
	public static final float DEFAULT_MISSING_VALUE = -2.1474836E09F;
	
	/* Attributes */
	private NordelioFrame mainFrame;
	/**
	 * Choices of datatypeComboBox; the chosen string is passed unchanged to ExpressionMatrix as
	 * the datatype and shown in the node's info text.
	 */
	private static final String[] datatypes = {"cDNA", "Oligonucleotide"};
	// Graphical
	private SpringLayout springLayout;
	private JLabel datasetFileLabel;
	private JTextField datasetFileTextField;
	private JButton browseDatasetFileButton;
	/**
	 * Single-selection list over PanelFunctionAnalysis.organisms; its selected value becomes the
	 * organism stored in the loaded matrix.
	 */
	private JList organismList;
	private JLabel organismLabel;
	private JLabel datatypeLabel;
	private JComboBox datatypeComboBox;
	private JCheckBox logTransformationCheckBox;	
	private JLabel conditionsNamesRowNumberLabel;
	/**
	 * Holds the Integer indexes of detected header rows once preview replaces its model; its
	 * initial "1" and "2" entries are Strings.
	 */
	private JComboBox conditionsNamesRowNumberComboBox;
	private JCheckBox geneIDCheckBox;
	private JLabel geneIDColumnNumberLabel;
	/**
	 * Preview replaces its model with the Integer indexes of detected name columns; the selected
	 * one becomes the gene name column while geneIDCheckBox is checked.
	 */
	private JComboBox geneIDColumnNumberComboBox;
	private JLabel probesetIDColumnNumberLabel;
	/**
	 * Same candidate columns as geneIDColumnNumberComboBox; used instead of it when geneIDCheckBox
	 * is unchecked, naming the column whose probeset IDs are converted.
	 */
	private JComboBox probesetIDColumnNumberComboBox;
	private JLabel conversionFileLabel;
	/**
	 * Path of the conversion file, which Load reads with a tab separator through
	 * convertProbesetIDToGeneID.
	 */
	private JTextField conversionFileTextField;
	private JButton browseConversionFileButton;
	/**
	 * Replaced by a new table on each preview or reset and swapped into scrollTable's viewport;
	 * the empty table built in jbInit is only the starting view.
	 */
	private JTable previewTable;
	private JScrollPane scrollTable;
	/**
	 * Parsed dataset grid shared by the analysis methods: one Object[] per file row, with cells
	 * tested as String for names and cast to Float for values. findRowsWithNames and
	 * findColumnsWithNames may replace or edit it, and convertProbesetIDToGeneID edits it in
	 * place, so each later step reads the latest version.
	 */
	private Object[][] expressionData;
	private JButton loadButton;
	
	// Constructor
	public PanelLoading(NordelioFrame frame)
	{
		// Kept for the tree that Load adds nodes to and for the setVisible call at the end of
		// preview.
		mainFrame = frame;
		
		// Any exception from jbInit is printed and the constructor returns normally.
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	/**
	 * Builds every control, wires listeners, disables the analysis controls and places everything
	 * with SpringLayout constraints. Each component is positioned relative to one placed before
	 * it: path field under its label, preview table under the field, organism list under the
	 * table, option controls to the right of the list, and the Load button below the list.
	 */
	private void jbInit() throws Exception
	{
		// Set up the panel
		setPreferredSize(new Dimension(700, 700));
		// Spring layout of the main panel
		springLayout = new SpringLayout();
		this.setLayout(springLayout);
		// Set the border 
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// This array is used to initialize most JComboBoxes
		Object[] defaultComboData = {"1","2"};
		// This is the default dimension of most comboboxes
		Dimension defaultComboDimension = new Dimension(50, 20);
		
		// File chooser input
		
		// Labels and text field for the dataset file input
		datasetFileLabel = new JLabel("Dataset file");
		datasetFileTextField =  new JTextField(50);
		// Button to open file chooser
		browseDatasetFileButton = new JButton("Browse...");
		browseDatasetFileButton.addActionListener(new PanelLoading_browseDatasetFileButton_actionAdapter(this));
		
		// Controllers
		
		// Conditions names row number
		conditionsNamesRowNumberLabel = new JLabel("Conditions' names in row number");
		// Initially with just 1 and 2 as choices
		conditionsNamesRowNumberComboBox = new JComboBox(defaultComboData);
		// All three index combo boxes share defaultComboData and this size until preview replaces
		// their models.
		conditionsNamesRowNumberComboBox.setPreferredSize(defaultComboDimension);
		// Gene ID check box
		geneIDCheckBox = new JCheckBox("File contains gene IDs");
		// Toggling the box swaps which of the gene-ID controls or the probeset and conversion
		// controls are enabled, through setGeneIDCheckBoxSelected.
		geneIDCheckBox.addItemListener(new PanelLoading_geneIDCheckBox_itemAdapter(this));
		// Gene ID column number
		geneIDColumnNumberLabel = new JLabel("in column number");
		geneIDColumnNumberComboBox = new JComboBox(defaultComboData);
		geneIDColumnNumberComboBox.setPreferredSize(defaultComboDimension);
		// Probeset ID column number
		probesetIDColumnNumberLabel = new JLabel("Probeset IDs in column number");
		probesetIDColumnNumberComboBox = new JComboBox(defaultComboData);
		probesetIDColumnNumberComboBox.setPreferredSize(defaultComboDimension);
		// Conversion file
		conversionFileLabel = new JLabel("IDs conversion file");
		conversionFileTextField = new JTextField(27);
		// Need to set text field height to match the button's
		conversionFileTextField.setPreferredSize(new Dimension((int)conversionFileTextField.getPreferredSize().getWidth(), (int)browseDatasetFileButton.getPreferredSize().getHeight()));
		browseConversionFileButton = new JButton("Browse...");		
		browseConversionFileButton.addActionListener(new PanelLoading_browseConversionFileButton_actionAdapter(this));
		
		// Set the text field height to match the button's
		datasetFileTextField.setPreferredSize(new Dimension((int)datasetFileTextField.getPreferredSize().getWidth(), (int)browseDatasetFileButton.getPreferredSize().getHeight()));		
		// Listen to changes
		datasetFileTextField.addCaretListener(new PanelLoading_datasetFileTextField_caretAdapter(this));
		// Both the caret listener and this input-method listener end in the same check-and-preview
		// logic, so either kind of change to the path refreshes the preview.
		datasetFileTextField.addInputMethodListener(new PanelLoading_datasetFileTextField_inputMethodAdapter(this));
		
		// Datatype
		datatypeLabel = new JLabel("Datatype");
		datatypeComboBox = new JComboBox(datatypes);
		logTransformationCheckBox = new JCheckBox("Log Transformation", false);
		
		// Organism
		organismLabel = new JLabel("Organism");
		// Shares the organism names array with PanelFunctionAnalysis, so both panels offer the
		// same choices.
		organismList = new JList(PanelFunctionAnalysis.organisms);
		organismList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		organismList.setVisibleRowCount(12);
		
		// Scrollbar
		JScrollPane scrollList = new JScrollPane(organismList);
		// Set the default organism
		organismList.setSelectedValue(PanelFunctionAnalysis.organisms[38], true);
		
		// Preview of data
		previewTable = new JTable(0, 0);		
		scrollTable = new JScrollPane(previewTable);
		// 650 pixels wide; preview derives its column widths from this preferred width.
		scrollTable.setPreferredSize(new Dimension(650, 200));
		JScrollBar verticalScrollBar = scrollTable.getVerticalScrollBar();
		// Each unit scroll step moves half of the frame's SCROLL_BAR_INCREMENT.
		verticalScrollBar.setUnitIncrement(NordelioFrame.SCROLL_BAR_INCREMENT/2);
		
		// Load button
		loadButton = new JButton("Load");
		loadButton.setPreferredSize(new Dimension(650, 70));
		loadButton.addActionListener(new PanelLoading_loadButton_actionAdapter(this));
		
		// Must run after every control it touches exists; it leaves the dataset path field and its
		// Browse button as the active inputs, since no data has been read yet.
		setPreviewEnabled(false);
		
		/* Set layout and add components */		
		this.add(datasetFileLabel);		
		this.add(datasetFileTextField);
		springLayout.putConstraint(SpringLayout.NORTH, datasetFileTextField, 5, SpringLayout.SOUTH, datasetFileLabel);
		springLayout.putConstraint(SpringLayout.WEST, datasetFileTextField, 0, SpringLayout.WEST, datasetFileLabel);
		this.add(browseDatasetFileButton);
		springLayout.putConstraint(SpringLayout.SOUTH, browseDatasetFileButton, 0, SpringLayout.SOUTH, datasetFileTextField);
		springLayout.putConstraint(SpringLayout.WEST, browseDatasetFileButton, 10, SpringLayout.EAST, datasetFileTextField);
		
		this.add(scrollTable);		
		// The table sits 30 pixels below the path field and shares its left edge.
		springLayout.putConstraint(SpringLayout.NORTH, scrollTable, 30, SpringLayout.SOUTH, datasetFileTextField);
		springLayout.putConstraint(SpringLayout.WEST, scrollTable, 0, SpringLayout.WEST, datasetFileTextField);
		
		this.add(organismLabel);
		springLayout.putConstraint(SpringLayout.NORTH, organismLabel, 30, SpringLayout.SOUTH, scrollTable);
		springLayout.putConstraint(SpringLayout.WEST, organismLabel, 0, SpringLayout.WEST, scrollTable);
		
		this.add(scrollList);
		springLayout.putConstraint(SpringLayout.NORTH, scrollList, 5, SpringLayout.SOUTH, organismLabel);
		springLayout.putConstraint(SpringLayout.WEST, scrollList, 0, SpringLayout.WEST, organismLabel);
		
		this.add(conditionsNamesRowNumberLabel);
		springLayout.putConstraint(SpringLayout.NORTH, conditionsNamesRowNumberLabel, 0, SpringLayout.NORTH, scrollList);
		// The right-hand option column starts 30 pixels east of the organism list, its top level
		// with the list's top.
		springLayout.putConstraint(SpringLayout.WEST, conditionsNamesRowNumberLabel, 30, SpringLayout.EAST, scrollList);
		
		this.add(conditionsNamesRowNumberComboBox);
		springLayout.putConstraint(SpringLayout.SOUTH, conditionsNamesRowNumberComboBox, 0, SpringLayout.SOUTH, conditionsNamesRowNumberLabel);
		springLayout.putConstraint(SpringLayout.WEST, conditionsNamesRowNumberComboBox, 5, SpringLayout.EAST, conditionsNamesRowNumberLabel);
		
		this.add(geneIDCheckBox);
		springLayout.putConstraint(SpringLayout.NORTH, geneIDCheckBox, 10, SpringLayout.SOUTH, conditionsNamesRowNumberLabel);
		springLayout.putConstraint(SpringLayout.WEST, geneIDCheckBox, 0, SpringLayout.WEST, conditionsNamesRowNumberLabel);
		
		this.add(geneIDColumnNumberLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, geneIDColumnNumberLabel, -4, SpringLayout.SOUTH, geneIDCheckBox);
		springLayout.putConstraint(SpringLayout.WEST, geneIDColumnNumberLabel, 5, SpringLayout.EAST, geneIDCheckBox);
		
		this.add(geneIDColumnNumberComboBox);
		springLayout.putConstraint(SpringLayout.SOUTH, geneIDColumnNumberComboBox, 0, SpringLayout.SOUTH, geneIDColumnNumberLabel);
		springLayout.putConstraint(SpringLayout.WEST, geneIDColumnNumberComboBox, 5, SpringLayout.EAST, geneIDColumnNumberLabel);
		
		this.add(probesetIDColumnNumberLabel);
		springLayout.putConstraint(SpringLayout.NORTH, probesetIDColumnNumberLabel, 10, SpringLayout.SOUTH, geneIDCheckBox);
		springLayout.putConstraint(SpringLayout.WEST, probesetIDColumnNumberLabel, 0, SpringLayout.WEST, geneIDCheckBox);
		
		this.add(probesetIDColumnNumberComboBox);
		springLayout.putConstraint(SpringLayout.SOUTH, probesetIDColumnNumberComboBox, 0, SpringLayout.SOUTH, probesetIDColumnNumberLabel);
		springLayout.putConstraint(SpringLayout.WEST, probesetIDColumnNumberComboBox, 5, SpringLayout.EAST, probesetIDColumnNumberLabel);
		
		this.add(conversionFileLabel);
		springLayout.putConstraint(SpringLayout.NORTH, conversionFileLabel, 10, SpringLayout.SOUTH, probesetIDColumnNumberLabel);
		springLayout.putConstraint(SpringLayout.WEST, conversionFileLabel, 0, SpringLayout.WEST, probesetIDColumnNumberLabel);
		
		this.add(conversionFileTextField);
		springLayout.putConstraint(SpringLayout.NORTH, conversionFileTextField, 5, SpringLayout.SOUTH, conversionFileLabel);
		// Anchored to the list rather than to its label, with the same 30-pixel gap, so it lines
		// up with the other right-hand controls.
		springLayout.putConstraint(SpringLayout.WEST, conversionFileTextField, 30, SpringLayout.EAST, scrollList);
		
		this.add(browseConversionFileButton);
		springLayout.putConstraint(SpringLayout.SOUTH, browseConversionFileButton, 0, SpringLayout.SOUTH, conversionFileTextField);
		springLayout.putConstraint(SpringLayout.WEST, browseConversionFileButton, 10, SpringLayout.EAST, conversionFileTextField);
			
		this.add(datatypeLabel);
		springLayout.putConstraint(SpringLayout.NORTH, datatypeLabel, 30, SpringLayout.SOUTH, conversionFileTextField);
		springLayout.putConstraint(SpringLayout.WEST, datatypeLabel, 30, SpringLayout.EAST, scrollList);
		
		this.add(datatypeComboBox);
		springLayout.putConstraint(SpringLayout.NORTH, datatypeComboBox, 5, SpringLayout.SOUTH, datatypeLabel);
		springLayout.putConstraint(SpringLayout.WEST, datatypeComboBox, 0, SpringLayout.WEST, datatypeLabel);
		
		this.add(logTransformationCheckBox);
		springLayout.putConstraint(SpringLayout.SOUTH, logTransformationCheckBox, 0, SpringLayout.SOUTH, datatypeComboBox);
		springLayout.putConstraint(SpringLayout.WEST, logTransformationCheckBox, 10, SpringLayout.EAST, datatypeComboBox);
				
		this.add(loadButton);
		// The Load button hangs under the organism list, so the list, not the right-hand column,
		// sets its vertical position.
		springLayout.putConstraint(SpringLayout.NORTH, loadButton, 20, SpringLayout.SOUTH, scrollList);
		springLayout.putConstraint(SpringLayout.WEST, loadButton, 0, SpringLayout.WEST, scrollList);
	}
	
	// Methods
	
	public void clear()
	{
		// Returns the panel to its starting state: empty path, default organism and datatype, no
		// grid, empty table, gene-ID mode, analysis controls disabled.
		datasetFileTextField.setText("");
		organismList.setSelectedValue(PanelFunctionAnalysis.organisms[38], true);
		datatypeComboBox.setSelectedIndex(CDNA);
		// With the grid dropped and the Load button disabled below, nothing can be loaded until a
		// new preview reads a file.
		expressionData = null;
		logTransformationCheckBox.setSelected(false);
		previewTable = new JTable(0, 0);
		scrollTable.setViewportView(previewTable);
		// setGeneIDCheckBoxSelected runs before setPreviewEnabled(false), so the latter's
		// disabling wins for the gene-ID controls.
		setGeneIDCheckBoxSelected(true);
		setPreviewEnabled(false);				
	}
	/**
	 * Enables or disables the analysis controls as a group. In either case the gene-ID box is
	 * checked and the probeset and conversion controls are disabled, so each call from preview or
	 * clear puts the panel in gene-ID mode.
	 */
	public void setPreviewEnabled(boolean enabled)
	{
		organismList.setEnabled(enabled);
		organismLabel.setEnabled(enabled);
		datatypeLabel.setEnabled(enabled);
		datatypeComboBox.setEnabled(enabled);
		logTransformationCheckBox.setEnabled(enabled);
		conditionsNamesRowNumberLabel.setEnabled(enabled);
		conditionsNamesRowNumberComboBox.setEnabled(enabled);
		geneIDCheckBox.setEnabled(enabled);
		// Checking the box can fire its item listener, which enables the gene-ID column label and
		// combo; the next two lines run afterwards and set them to the requested state.
		geneIDCheckBox.setSelected(true);
		geneIDColumnNumberLabel.setEnabled(enabled);
		geneIDColumnNumberComboBox.setEnabled(enabled);		
		// False regardless of enabled, matching gene-ID mode; setGeneIDCheckBoxSelected(false) is
		// the only path that turns these controls on.
		probesetIDColumnNumberLabel.setEnabled(false);
		probesetIDColumnNumberComboBox.setEnabled(false);
		conversionFileLabel.setEnabled(false);
		conversionFileTextField.setEnabled(false);
		browseConversionFileButton.setEnabled(false);
		loadButton.setEnabled(enabled);
	}
	/**
	 * Keeps the two ID modes exclusive: the gene-ID column controls are enabled exactly when
	 * selected is true, and the probeset column and conversion-file controls exactly when it is
	 * false.
	 */
	public void setGeneIDCheckBoxSelected(boolean selected)
	{
		geneIDCheckBox.setSelected(selected);
		geneIDColumnNumberLabel.setEnabled(selected);
		geneIDColumnNumberComboBox.setEnabled(selected);		
		probesetIDColumnNumberLabel.setEnabled(!selected);
		probesetIDColumnNumberComboBox.setEnabled(!selected);
		conversionFileLabel.setEnabled(!selected);
		conversionFileTextField.setEnabled(!selected);
		browseConversionFileButton.setEnabled(!selected);
	}
	/**
	 * Finds name columns by looking only at the first row after the last header row: each String
	 * cell there marks its column as a name column. Example: with header rows [0] and row 1 =
	 * ["YAL001", "abc", 0.5f, 1.2f] the result is [0, 1]. Needs the non-empty list returned by
	 * findRowsWithNames, and may rewrite expressionData when no column is found.
	 */
	private ArrayList<Integer> findColumnsWithNames(ArrayList<Integer> rowsWithNames) throws Exception
	{
		ArrayList<Integer> columnsWithNames = new ArrayList<Integer>();
		Object cell;
		String[] options;
		int option;
		for(int i = 0 ;i < expressionData[rowsWithNames.get(rowsWithNames.size()-1)+1].length; i++)
		{
			cell = expressionData[rowsWithNames.get(rowsWithNames.size()-1)+1][i];
			if(cell instanceof String){ columnsWithNames.add(i); }			
		}		
		// No String in that row: option 0 treats column 0 as names, option 1 prepends generated
		// names, and Cancel or closing the dialog reaches the default branch.
		if(columnsWithNames.size() < 1)
		{			
			options = new String[] { "Assume first column", "Generate", "Cancel" };
			option = JOptionPane.showOptionDialog(this, "Unable to find any column with genes' names.\nAssume first column contains genes' names or generate them?", 
					"No genes' names column",JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, 
					null, options, options[0]);				           
			switch(option)
			{
				case 0: // First column is gene id
				    	columnsWithNames.add(0);
				    	// Each row's first cell becomes a String, so a later detection pass finds
				    	// column 0 without asking again.
				    	for(int i=0;i<expressionData.length;i++)
				    	{
				    		expressionData[i][0] = expressionData[i][0].toString();				    		
				    	}
				        break;
				case 1: // generate genes' names					
					columnsWithNames.add(0);
					// A new column 0 is prepended. Only rows whose old first cell is not a String
					// are numbered, so the first such row gets "Gene 1". Rows whose old first cell
					// is a String (the names rows) get "Genes", so they stay names rows.
					Object[][] newExpressionData = new Object[expressionData.length][expressionData[0].length+1];
					int genes = 0;
					for(int i=0;i<newExpressionData.length;i++)
					{
						if(!(expressionData[i][0] instanceof String)){ genes++; newExpressionData[i][0] = "Gene "+genes; }
						else { newExpressionData[i][0] = "Genes"; }
					}
					// Every old cell shifts one place right, so old column j lands in column j+1
					// of the one-column-wider grid.
					for(int i=0;i<newExpressionData.length;i++)
					{
						for(int j=1;j<newExpressionData[0].length;j++)
						{
							newExpressionData[i][j] = expressionData[i][j-1]; 
						}
					}
					// The generated column holds only Strings, so running detection again on this
					// grid finds column 0 without a dialog.
					expressionData = newExpressionData;
					break;
				// The empty message leaves the caller's error dialog showing only its own prefix
				// text.
				default: throw new Exception("");					
			}
		}
		// Example: name columns [0] in a grid 3 cells wide pass (1 < 3); name columns [0, 1, 2] in
		// that grid fail, leaving no value column.
		if (columnsWithNames.get(columnsWithNames.size()-1) + 1 >= expressionData[0].length)
		{
			// That is, can't be all genes' names columns.
			throw new Exception("There are no columns with expression values after genes' names columns.");
		}
		return columnsWithNames;
	}	
	/**
	 * Scans every row and keeps the indexes of rows whose String count equals the width of row 0.
	 * Example: in [["ID","t1","t2"],["g1",0.5f,1.2f]] only row 0 qualifies and the result is [0].
	 * Header rows need not be contiguous or at the top; callers treat the row after the last index
	 * as the first data row.
	 */
	private ArrayList<Integer> findRowsWithNames() throws Exception
	{		
		// Rows whose entries are all strings are taken as rows with conditions' names.
		
		// Rows detected with all elements as names (strings).
		ArrayList<Integer> rowsWithNames = new ArrayList<Integer>();
		int numberOfColumnsWithNames = 0;
		Object[] row;
		String[] options;
		int option;
		for(int i=0; i < expressionData.length; i++)
		{
			numberOfColumnsWithNames = 0;
			row = expressionData[i];
			for(int j=0;j<row.length;j++)
			{			
				// If they are not numeric, consider they are just names for conditions, most propabilly
				if(row[j] instanceof String) { numberOfColumnsWithNames += 1; } 				
			}
			// Compared with row 0's length rather than this row's, so a shorter row of Strings is
			// not counted.
			if (numberOfColumnsWithNames == expressionData[0].length) { rowsWithNames.add(i); }
		}
		// Same choice as for columns: option 0 uses row 0, option 1 inserts a generated row, and
		// Cancel or a closed dialog throws.
		if(rowsWithNames.size() < 1)
		{
			// Ask user what to do
			
			options = new String[] { "Assume first row", "Generate", "Cancel" };
			option = JOptionPane.showOptionDialog(this, "Unable to find any row with conditions' names.\nAssume first row contains conditions' names or generate them?", 
					"No conditions' names row",JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, 
					null, options, options[0]);				           
			switch(option)
			{
				case 0: // First row is header row
					rowsWithNames.add(0);
					// Each cell in row 0 becomes a String, so the next detection pass counts row 0
					// as a header row and skips this dialog.
					for(int j=0;j<expressionData[0].length;j++)
					{
						expressionData[0][j] = expressionData[0][j].toString();						
					}					
				    break;
				case 1: // Generate conditions' names
					rowsWithNames.add(0);
					// One extra row goes on top; header cells above String cells of old row 0
					// become "Genes " plus the column index, the others numbered conditions in
					// order. Example: old row 0 ["g1", 0.5f, 1.2f] gives the header ["Genes 0", "C
					// 1", "C 2"].
					Object[][] newExpressionData = new Object[expressionData.length+1][expressionData[0].length];
					int conditions = 0;					
					for(int j=0;j<newExpressionData[0].length;j++)
					{						
						if(expressionData[0][j] instanceof String) { newExpressionData[0][j] = "Genes "+j; }
						else { conditions++; newExpressionData[0][j] = "C "+conditions; }
					}	
					// Old row i-1 moves to row i, so the original first row becomes the first data
					// row.
					for(int i=1;i<newExpressionData.length;i++)
					{
						for(int j=0;j<newExpressionData[0].length;j++)
						{
							newExpressionData[i][j] = expressionData[i-1][j]; 
						}
					}					
					expressionData = newExpressionData;					
					break;
				default: throw new Exception("");					
			}
		}
		// Example: header rows [0] in a 2-row grid pass (1 < 2); header rows [0, 1] in that grid
		// fail.
		if (rowsWithNames.get(rowsWithNames.size()-1) + 1 >= expressionData.length)
		{
			// That is, can't be all names rows.
			throw new Exception("There are no rows with expression values after conditions' names rows.");
		}
		return rowsWithNames;
	}
	/**
	 * Checks the path, then parses the file with the given delimiter and missing value through
	 * NordelioIO; parameterName only fills the error messages. The result is stored in
	 * expressionData as well as returned, so a successful read replaces the shared grid before the
	 * caller assigns it.
	 */
	private Object[][] readExpressionDataFromFileTXT(String filePath, String parameterName, char delimiter, float missingValue) throws FileNotFoundException, IOException, Exception
	{
		// Check the dataset file path
		if(filePath == null || filePath.equals(""))
		{
			throw new Exception("Please indicate a "+parameterName+".");				
		}
		
		// File here is the de.schlichtherle.io class imported above, not java.io.File.
		File file = new File(filePath);
		// A directory or a nonexistent path fails here before any read is attempted.
		if(!file.isFile())
		{
			throw new Exception("Please indicate a valid "+parameterName+".");			
		}
		
		// Read raw data into expressionData object array
		try
		{
			expressionData = NordelioIO.readExpressionDataFromFileTXT(filePath, delimiter, missingValue);
		}		
		catch(IOException ex)
		{
			throw new Exception("Unable to read " + parameterName + "." );			
		}
		
		return expressionData;				
	}
	/**
	 * Builds one name per data row, from the row after the last header row to the end, taken from
	 * the chosen column. Example: 5 rows with header rows [0] give startRow 1 and 4 names. A cell
	 * that is not a String becomes "" and is counted, and one dialog reports the total.
	 */
	private String[] constructGenesNames(int columnWithGenesNames, ArrayList<Integer> rowsWithNames)
	{
		int startRow = rowsWithNames.get(rowsWithNames.size()-1)+1;
		
		// Construct the gene names array		
		String[] genesNames = new String[expressionData.length-startRow];
		// Missing is for counting missing genes' names and printing message in the end
		int g=0, missing = 0;
		for(int i=startRow;i<expressionData.length;i++)
		{
			try
			{
				genesNames[g] = (String) expressionData[i][columnWithGenesNames];
			}			
			catch(ClassCastException ex)
			{ 
				genesNames[g] = "";
				missing += 1; 
			}
			g++;
		}
		if(missing>0){JOptionPane.showMessageDialog(this, missing+" genes' names were missing.", "Some genes' names missing.", JOptionPane.INFORMATION_MESSAGE);}
		return genesNames;
	}
	/**
	 * Takes the chosen header row from the first column after the last name column to the end.
	 * Example: width 4 with name columns [0, 1] gives startColumn 2 and 2 condition names. The
	 * String cast relies on Load passing only a row from rowsWithNames, whose cells are all
	 * Strings.
	 */
	private String[] constructConditionsNames(int rowWithConditionsNames, ArrayList<Integer> columnsWithNames)
	{
		int startColumn = columnsWithNames.get(columnsWithNames.size()-1)+1;
		
		// Construct the conditions names array		
		String[] conditionsNames = new String[expressionData[0].length-startColumn];
		int c=0;
		for(int i=startColumn;i<expressionData[0].length;i++)
		{
			conditionsNames[c] = (String) expressionData[rowWithConditionsNames][i];
			c++;		
		}
		return conditionsNames;
	}	
	/**
	 * Copies the block below the last header row and right of the last name column into a float
	 * array of that shape. Example: a 5 x 4 grid with header rows [0] and name columns [0] gives a
	 * 4 x 3 matrix, cell [g][c] taken from grid [g+1][c+1]. Each cell in that block must be a
	 * non-null Float, since it is cast and unboxed.
	 */
	private float[][] constructGeneExpressionMatrix(ArrayList<Integer> rowsWithNames, ArrayList<Integer> columnsWithNames)
	{
		int startRow = rowsWithNames.get(rowsWithNames.size()-1)+1;
		int startColumn = columnsWithNames.get(columnsWithNames.size()-1)+1;
		
		float[][] geneExpressionMatrix = new float[expressionData.length-startRow][expressionData[0].length-startColumn];
		int g=0, c;
		for(int i=startRow;i<expressionData.length;i++)
		{
			c=0;
			for(int j=startColumn;j<expressionData[0].length;j++)
			{
				geneExpressionMatrix[g][c] = (Float) expressionData[i][j];
				c++;
			}
			g++;
		}
		return geneExpressionMatrix;
	}
	/**
	 * Rewrites the probeset ID column of each data row to a gene ID, using conversion entries
	 * whose element 0 is matched against the cell and element 1 replaces it. Each data row is
	 * compared with every entry, and each match replaces the cell and adds one to converted. The
	 * edits happen in place before the final count check.
	 */
	private void convertProbesetIDToGeneID(String filePath, char separator, int probesetIDColumn, 
			ArrayList<Integer> rowsWithNames) throws FileNotFoundException, IOException,
			Exception
	{
		// Check the dataset file path
		if(filePath == null || filePath.equals(""))
		{
			throw new Exception("No conversion file.");			
		}
		
		File file = new File(filePath);
		if(!file.isFile())
		{
			throw new Exception("Invalid conversion file path.");			
		}
		
		String[][] conversionEntries = NordelioIO.readConversionEntriesFromFileTXT(filePath, separator);
		
		// Now convert values into expresion data from probeset IDs to gene IDs
		int converted = 0;		
		// Go through rows avoiding rows with conditions' names
		for(int i=rowsWithNames.get(rowsWithNames.size()-1)+1; i<expressionData.length; i++)
		{
			// Go through conversion entries from probeset IDs to gene IDs			
			for(int j=0; j<conversionEntries.length; j++)
			{
				// If we have a match between expression data entry and a listed probeset ID, replace it
				if(conversionEntries[j][0].equals((String) expressionData[i][probesetIDColumn]))
				{
					expressionData[i][probesetIDColumn] = conversionEntries[j][1];
					converted++;
				}
			}
		}
		// Not considering names rows, if less genes were converted than rows, it means 
		// some genes have been ignored because their IDs were not found in conversion file
		if(converted < (expressionData.length-rowsWithNames.size()))
		{
			// Example: 6 rows with one header row need 5 matches; with 4 this throws, and those 4
			// rows keep their gene IDs in expressionData.
			throw new Exception("Some genes are missing in conversion file.");
		}		
	}
	/**
	 * Reads the file named in the dataset field, detects header rows and name columns, points the
	 * three index combo boxes at the results, shows the grid in a TablePreview and enables the
	 * controls. A failure shows a dialog and returns early, leaving the table and control states
	 * as they were, though expressionData may already hold the new grid.
	 */
	private void preview()
	{		
		String filePath = datasetFileTextField.getText();
				
		try
		{
			// Delimiters are tried in the order tab, semicolon, space; the first read that does
			// not throw is kept.
			expressionData = readExpressionDataFromFileTXT(filePath, "dataset file", '\t', DEFAULT_MISSING_VALUE);
		}
		catch(Exception ex)
		{
			try
			{
				expressionData = readExpressionDataFromFileTXT(filePath, "dataset file", ';', DEFAULT_MISSING_VALUE);
			}
			catch(Exception excep)
			{
				try
				{
					expressionData = readExpressionDataFromFileTXT(filePath, "dataset file", ' ', DEFAULT_MISSING_VALUE);
				}
				catch(Exception exception)
				{
					// All three stack traces are printed, but only the space attempt's message
					// reaches the user.
					ex.printStackTrace();
					excep.printStackTrace();
					exception.printStackTrace();
					JOptionPane.showMessageDialog(this, exception.getMessage(), "Error reading file", JOptionPane.INFORMATION_MESSAGE);
					return;					
				}
			}
		}		
					
		// === Analize the matrix ===
		
		// Names of genes and times rows, and conditions for which to use the data (they have to be real numbers)
		ArrayList<Integer> columnsWithNames = new ArrayList<Integer>();
		ArrayList<Integer> rowsWithNames = new ArrayList<Integer>();		
		try
		{
			// Minimum analizable matrix
			if(expressionData.length < 2)
			{
				throw new Exception("It has only one row.");
			}
			// Row 0's width serves as the grid width in all later steps.
			if(expressionData[0].length < 2)
			{
				throw new Exception("It has less than 2 columns.");
			}
			
			// Try to find conditions' names row, and genes' IDs column number.
			// Also, try to find which of the columns are just genes' names and what columns have the real values.
			
			// First need to find at least one row which when taken complete, it is an array with all expression values as a name (string).
			rowsWithNames = findRowsWithNames();
			// Now, find the column that has the last gene ID entry
			columnsWithNames = findColumnsWithNames(rowsWithNames);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Unable to read expression matrix.\n"+ex.getMessage(), "Error reading expression matrix",
					JOptionPane.INFORMATION_MESSAGE);			
			return;
		}
				
		// Now set the appropiate values for the gui controllers		
		
		// Conditions names row number input
		conditionsNamesRowNumberComboBox.setModel(new DefaultComboBoxModel(rowsWithNames.toArray()));
		conditionsNamesRowNumberComboBox.setSelectedIndex(rowsWithNames.size()-1);
		// Gene ID input (both have the same values, so...)
		geneIDColumnNumberComboBox.setModel(new DefaultComboBoxModel(columnsWithNames.toArray()));
		geneIDColumnNumberComboBox.setSelectedIndex(columnsWithNames.size()-1);
		
		// The probeset column combo gets the same candidate columns as the gene-ID one.
		probesetIDColumnNumberComboBox.setModel(new DefaultComboBoxModel(columnsWithNames.toArray()));
		probesetIDColumnNumberComboBox.setSelectedIndex(columnsWithNames.size()-1);
		
		// Construct table
		Object[] columnIndexes = new Object[expressionData[0].length];
		for(int i=0; i<columnIndexes.length; i++)
		{
			// Column headers are plain 0-based indexes, matching the numbers the combo boxes show.
			columnIndexes[i] = i;
		}
		previewTable = new TablePreview(expressionData,columnIndexes,rowsWithNames,columnsWithNames);		
		scrollTable.setViewportView(previewTable);
		// Set table column width
		Enumeration<TableColumn> en = previewTable.getColumnModel().getColumns();
		int count = previewTable.getColumnModel().getColumnCount();
		// Usable width is the scroll pane's 650 preferred pixels less 12, that is 638.
		int width = (int) scrollTable.getPreferredSize().getWidth()-12;
		// Example: 5 columns need 400 < 638, so each gets 638 / 5 = 127 pixels; 8 columns need
		// 640, so each keeps 80.
		if ( count*80 < width )
		{			
			while ( en.hasMoreElements() )
			{
			   en.nextElement().setPreferredWidth(width / count);
			}
		}
		else
		{
			while ( en.hasMoreElements() )
			{
				   en.nextElement().setPreferredWidth(80);
			}
		}
		// Enable the controllers
		setPreviewEnabled(true);
		
		mainFrame.setVisible(true);
	}
	/**
	 * True only when the dataset field names an existing regular file; a directory fails.
	 */
	public boolean testDatasetFilePath()
	{
		File file = new File(datasetFileTextField.getText());
		if(file.exists() && file.isFile())
			return true;
		else
			return false;
	}
		
	/* Listeners */
	
	public void browseConversionFileButton_actionPerformed(ActionEvent e)
	{
		// Ignores clicks while the conversion controls are disabled, that is, while gene-ID mode
		// is on.
		if(!browseConversionFileButton.isEnabled())
			return;
		
		// Starts in the relative directory "Datasets"; an exception while setting the filter is
		// only printed.
		JFileChooser conversionFileChooser = new JFileChooser("Datasets");
		try
		{
			conversionFileChooser.setFileFilter(new FileFilterExtension(".txt"));
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// With the accept-all filter removed, the chooser offers only the FileFilterExtension
		// filter.
		conversionFileChooser.setAcceptAllFileFilterUsed(false);
		int option = conversionFileChooser.showOpenDialog(this);
		if (option == JFileChooser.APPROVE_OPTION)
		{
			// Only an approved choice changes the path; cancelling keeps the old text.
			conversionFileTextField.setText(conversionFileChooser.getSelectedFile().getPath());			
		}
	}
	public void geneIDCheckBox_itemStateChanged(ItemEvent e)
	{
		// Reads the box's current state rather than the event, so programmatic setSelected calls
		// and clicks are handled alike.
		setGeneIDCheckBoxSelected(geneIDCheckBox.isSelected());
	}
	public void datasetFileTextField_inputMethodTextChanged(InputMethodEvent event)
	{
		// The three dataset field handlers share one rule: an existing file is previewed, anything
		// else empties the table and disables the controls.
		if(testDatasetFilePath())
		{
			preview();
		}
		else
		{
			// A fresh empty table replaces the old preview, so an invalid path shows no stale
			// rows.
			previewTable = new JTable(0,0);
			scrollTable.setViewportView(previewTable);
			
			setPreviewEnabled(false);
		}		
	}
	public void datasetFileTextField_caretPositionChanged(InputMethodEvent event)
	{
		// Same rule as inputMethodTextChanged, for input-method caret moves.
		if(testDatasetFilePath())
		{
			preview();
		}
		else
		{
			previewTable = new JTable(0,0);
			scrollTable.setViewportView(previewTable);
			
			setPreviewEnabled(false);
		}		
	}
	public void datasetFileTextField_caretUpdate(CaretEvent e)
	{
		// Fires on every caret move, including those caused by typing, so the file is read and
		// analysed again after each change that leaves a valid path, and the detection dialogs can
		// reappear.
		if(testDatasetFilePath())
		{
			preview();
		}
		else
		{
			previewTable = new JTable(0,0);
			scrollTable.setViewportView(previewTable);
			
			setPreviewEnabled(false);
		}		
	}
	/**
	 * Turns the previewed grid into tree nodes. It reruns detection on expressionData, which finds
	 * the same rows and columns as preview did because any dialog choice there already rewrote the
	 * grid. It then checks the chosen header row and name column, optionally converts probeset
	 * IDs, builds names and matrix, and adds a raw-data node plus, if requested, a log-transformed
	 * child. Each failure shows a dialog and returns; failures while adding nodes also call clear.
	 */
	public void loadButton_actionPerformed(ActionEvent e)
	{
		// Information to read from gui
		String organism = new String();
		String dataType = new String();
		// We need in this variables a safe minimal value (if components are not loaded, these will have a default values)
		String geneID = "Gene ID";
		// Conversion files are read with a tab separator.
		char dataSeparator = '\t';
		String [] geneNames = null, conditionsNames = null;
		float[][] expressionMatrix = null;		
		
			// Load information to parameters
			// =========================
			
			organism = (String) organismList.getSelectedValue();
			dataType = (String) datatypeComboBox.getSelectedItem();
			
			/* Test whether data in table is valid or not */
			ArrayList<Integer> rowsWithNames = null, columnsWithNames=null;
			int conditionsNamesRow = -1;
			try
			{
				rowsWithNames = findRowsWithNames();
				columnsWithNames = findColumnsWithNames(rowsWithNames);
				
				// The Integer cast relies on preview having replaced the combo's String model; the
				// chosen row must be one of the detected header rows.
				conditionsNamesRow = (Integer) conditionsNamesRowNumberComboBox.getSelectedItem();
				if(!rowsWithNames.contains(conditionsNamesRow))
				{
					throw new Exception("The selected row for the names of the time points is incorrect.");					
				}				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, "Did not recognize expression data format.\n"+ex.getMessage(), "Unrecognized expression data format",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// No problem so far, then load other gene names and Probeset ID parameters that might need them later

			// Genes names column				  
			int genesNamesColumn;
			if (geneIDCheckBox.isSelected())
			{
				// Gene-ID mode: the chosen column must be one of the detected name columns.
				genesNamesColumn = (Integer) geneIDColumnNumberComboBox.getSelectedItem();
				
				// Ensure that the one selected is effectively a column with gene names
				if(columnsWithNames.contains(genesNamesColumn))
				{
					geneID = "Gene ID";
				}
				else
				{
					JOptionPane.showMessageDialog(this, 
						"The selected column for genes' names is incorrect.", "Genes' names column is invalid",
						JOptionPane.ERROR_MESSAGE);
					return;					
				}
			}
			else
			{
				// It is a probeset ID, so must try to convert it to gene ID
				genesNamesColumn = (Integer) probesetIDColumnNumberComboBox.getSelectedItem();
				
				// Ensure that the one selected is effectively a column with gene names
				if(!columnsWithNames.contains(genesNamesColumn))
				{
					JOptionPane.showMessageDialog(this, 
							"The selected column for genes' names is incorrect.", "Genes' names column is invalid",
							JOptionPane.ERROR_MESSAGE);
					return;					
				}
				
				String conversionFilePath = conversionFileTextField.getText();
					
				// geneID stays "Probeset ID" unless the conversion finishes without throwing, so a
				// load that goes on after a failed conversion is labelled with probeset IDs even
				// though matched rows were converted.
				geneID = "Probeset ID";
				
				try
				{
					convertProbesetIDToGeneID(conversionFilePath, dataSeparator, genesNamesColumn, rowsWithNames);
					geneID = "Gene ID";
				}
				catch(Exception ex)
				{	   
					// YES continues with whatever IDs the column now holds; only NO cancels, so
					// closing the dialog also continues.
					int option = JOptionPane.showOptionDialog(this, "Unable to convert genes' names. Ignore conversion and leave probeset IDs as genes' names?\n\n"
							+"Answering YES will load the gene expression matrix with probeset IDs, while answering NO will cancel the operation.",
							"Ignore conversion?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, JOptionPane.YES_OPTION);
					if (option == JOptionPane.NO_OPTION)
						return;
				}
			}
						
			
			// Load expression data information used for the constructor of Expression Matrix object	
			
			// Construct the gene name array
			geneNames = constructGenesNames(genesNamesColumn, rowsWithNames);
			
			// Construct the array of conditions names
			conditionsNames = constructConditionsNames(conditionsNamesRow, columnsWithNames);
			
			// Construct the gene expression matrix
			expressionMatrix = constructGeneExpressionMatrix(rowsWithNames, columnsWithNames);
			
			// Initialize the node info
			NodeInfo expressionMatrixNodeInfo = null;
			
			// Construct the expression matrix
			ExpressionMatrix originalExpressionMatrix = new ExpressionMatrix(geneNames, conditionsNames, expressionMatrix,
					DEFAULT_MISSING_VALUE, organism, geneID, dataType);
				
			// Add the expression matrix to the jtree and set it as the current dataset
			TreePath expressionMatrixPath = new TreePath(mainFrame.getTree().getRoot());
				  
			// Info text is built as label/value pairs, and the styles alternate bold for even
			// indexes (labels) and regular for odd ones (values), giving 10 strings and 10
			// matching styles.
			try
			{
				ArrayList<String> expressionMatrixInfoStrings = new ArrayList<String>();
				expressionMatrixInfoStrings.add("Organism: ");
				expressionMatrixInfoStrings.add(organism+"\n");
				expressionMatrixInfoStrings.add("Datatype: ");
				expressionMatrixInfoStrings.add(dataType+"\n\n");
				expressionMatrixInfoStrings.add("Number of genes: ");
				expressionMatrixInfoStrings.add(""+ originalExpressionMatrix.getNumberOfGenes()+"\n");
				expressionMatrixInfoStrings.add("Number of time points: ");
				expressionMatrixInfoStrings.add(""+originalExpressionMatrix.getNumberOfConditions()+"\n\n");
				expressionMatrixInfoStrings.add("Missing values: ");
				expressionMatrixInfoStrings.add(""+originalExpressionMatrix.hasMissingValues()+"\n");
				expressionMatrixInfoStrings.add("Missings marked with value: ");
				expressionMatrixInfoStrings.add(""+ originalExpressionMatrix.getMissingValue()+"\n");				
				
				ArrayList<String> expressionMatrixInfoStyles = new ArrayList<String>();
				for (int i=0; i < expressionMatrixInfoStrings.size(); i++)
				{
					if(i%2 == 0) expressionMatrixInfoStyles.add("bold");
					else expressionMatrixInfoStyles.add("regular");
				}
				
				// Node type 0: raw data
				expressionMatrixNodeInfo = new NodeInfo(originalExpressionMatrix, 
						0 ,mainFrame.getTree().getSelectionPath(), 
						mainFrame.getTree(),null,
						expressionMatrixInfoStrings,expressionMatrixInfoStyles);
				
				// Backup application parameter				
				boolean logTransform = logTransformationCheckBox.isSelected();									
								
				// addLoadedDataset returns the new node's path, used below as the parent of the
				// log-transformed node or as the tree selection.
				expressionMatrixPath = mainFrame.getTree().addLoadedDataset(expressionMatrixNodeInfo);
				
				// Restore application parameter
				logTransformationCheckBox.setSelected(logTransform);
			} catch (InvalidNodeObjectTypeException ex)
			{
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Error loading new dataset",
						 JOptionPane.ERROR_MESSAGE);
				
				// Resets the panel, so the user must pick the file again.
				this.clear();
				return;
			}		
			catch(Exception ex)
			{
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Error loading new dataset: GO files have been corrupted",
						 JOptionPane.ERROR_MESSAGE);
				this.clear();
				return;
			}		
			
			// The value read here is the one restored after addLoadedDataset.
			if(logTransformationCheckBox.isSelected())
			{				

				NodeInfo logTransformedNodeInfo = null;
				
				// The preprocessed matrix is built from the original one, and its node is added
				// under expressionMatrixPath with expressionMatrixNodeInfo passed alongside.
				PreProcessedExpressionMatrix logTransformedMatrix = new PreProcessedExpressionMatrix(originalExpressionMatrix);
				try
				{					  
					// Log transformation is selected, so it is done at this moment
					logTransformedMatrix.logTransform();					

					ArrayList<String> logTransformedMatrixInfoStrings = new ArrayList<String>();					
					logTransformedMatrixInfoStrings.add("Number of genes: ");
					logTransformedMatrixInfoStrings.add(""+logTransformedMatrix.getNumberOfGenes()+"\n");
					logTransformedMatrixInfoStrings.add("Number of time points: ");
					logTransformedMatrixInfoStrings.add(""+logTransformedMatrix.getNumberOfConditions()+"\n");
					logTransformedMatrixInfoStrings.add("Missing values: ");
					logTransformedMatrixInfoStrings.add(""+logTransformedMatrix.hasMissingValues()+"\n");
					logTransformedMatrixInfoStrings.add("Missings marked with value: ");
					logTransformedMatrixInfoStrings.add(""+logTransformedMatrix.getMissingValue()+"\n");
					logTransformedMatrixInfoStrings.add("Preprocessing\n");
					logTransformedMatrixInfoStrings.add("\tLog transformation: ");
					logTransformedMatrixInfoStrings.add("yes");					
					
					ArrayList<String> logTransformedMatrixInfoStyles = new ArrayList<String>();
					// The loop styles all but the last two strings as label/value pairs, then the
					// last two are styled by hand. Example: 11 strings; indexes 0 to 8 alternate
					// bold and regular, which makes "Preprocessing\n" at index 8 bold, then index
					// 9 (the log label) is bold and index 10 ("yes") regular.
					for (int i=0; i < logTransformedMatrixInfoStrings.size()-2; i++)
					{
						if(i%2 == 0) logTransformedMatrixInfoStyles.add("bold");
						else logTransformedMatrixInfoStyles.add("regular");
					}
					logTransformedMatrixInfoStyles.add("bold");
					logTransformedMatrixInfoStyles.add("regular");
					 
					// Node type 1: preprocessed data
					logTransformedNodeInfo = new NodeInfo(logTransformedMatrix,
							1,expressionMatrixPath,
							mainFrame.getTree(),expressionMatrixNodeInfo,
							logTransformedMatrixInfoStrings,logTransformedMatrixInfoStyles);
					mainFrame.getTree().addNewNode(logTransformedNodeInfo,
							expressionMatrixPath,true,true);					
				  			  
				} catch (InvalidNodeObjectTypeException ex)
				{			  
					JOptionPane.showMessageDialog(this, ex.getMessage(), "Error creating log transformed expression matrix",
							 JOptionPane.ERROR_MESSAGE);			 
					this.clear();
					return;			  
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					JOptionPane.showMessageDialog(this, ex.getMessage(), "Error computing log transform",
							JOptionPane.ERROR_MESSAGE);
					this.clear();
					return;
				}				
			}
			else
			{
				// If there is no log transformation, select the original gene expression matrix
				mainFrame.getTree().setSelectionPath(expressionMatrixPath);
			}		
		
		
	}
	/**
	 * Same chooser setup as the conversion Browse button, starting in "Datasets" and offering only
	 * the FileFilterExtension filter; an approved choice replaces the dataset path.
	 */
	public void browseDatasetFileButton_actionPerformed(ActionEvent e)
	{
		JFileChooser datasetFileChooser = new JFileChooser("Datasets");
		try
		{
			datasetFileChooser.setFileFilter(new FileFilterExtension(".txt"));
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		datasetFileChooser.setAcceptAllFileFilterUsed(false);
		int option = datasetFileChooser.showOpenDialog(this);
		if (option == JFileChooser.APPROVE_OPTION)
		{
			datasetFileTextField.setText(datasetFileChooser.getSelectedFile().getPath());			
		}
	}
	
}
/* Listeners as package-private classes */
class PanelLoading_geneIDCheckBox_itemAdapter implements ItemListener {
	/**
	 * The panel that receives this check box's item events.
	 */
	PanelLoading adaptee;

	PanelLoading_geneIDCheckBox_itemAdapter(PanelLoading adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.geneIDCheckBox_itemStateChanged(e);
	}
}
/**
 * Forwards clicks on the conversion Browse button to the panel.
 */
class PanelLoading_browseConversionFileButton_actionAdapter implements java.awt.event.ActionListener {
  PanelLoading adaptee;
  PanelLoading_browseConversionFileButton_actionAdapter(PanelLoading adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.browseConversionFileButton_actionPerformed(e);
  }
}
/**
 * Forwards both input-method callbacks of the dataset field to the matching panel handlers.
 */
class PanelLoading_datasetFileTextField_inputMethodAdapter implements java.awt.event.InputMethodListener
{
	PanelLoading adaptee;
	
	PanelLoading_datasetFileTextField_inputMethodAdapter(PanelLoading adaptee)
	{
		this.adaptee = adaptee;
	}	

	public void inputMethodTextChanged(InputMethodEvent event)
	{
		adaptee.datasetFileTextField_inputMethodTextChanged(event);		
	}

	public void caretPositionChanged(InputMethodEvent event)
	{
		adaptee.datasetFileTextField_caretPositionChanged(event);
	}	
}
/**
 * Forwards caret updates of the dataset field to the panel.
 */
class PanelLoading_datasetFileTextField_caretAdapter implements CaretListener{
	PanelLoading adaptee;

	PanelLoading_datasetFileTextField_caretAdapter(PanelLoading adaptee) {
		this.adaptee = adaptee;
	}

	public void caretUpdate(CaretEvent e) {
		adaptee.datasetFileTextField_caretUpdate(e);
	}
}
/**
 * Forwards clicks on the Load button to the panel.
 */
class PanelLoading_loadButton_actionAdapter implements java.awt.event.ActionListener
{
	  PanelLoading adaptee;
	  PanelLoading_loadButton_actionAdapter(PanelLoading adaptee)
	  {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e)
	  {
	    adaptee.loadButton_actionPerformed(e);
	  }	
}
/**
 * Forwards clicks on the dataset Browse button to the panel.
 */
class PanelLoading_browseDatasetFileButton_actionAdapter implements java.awt.event.ActionListener
{
	  PanelLoading adaptee;
	  PanelLoading_browseDatasetFileButton_actionAdapter(PanelLoading adaptee)
	  {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e)
	  {
	    adaptee.browseDatasetFileButton_actionPerformed(e);
	  }	
}
