/*
 * Builds a Swing form that collects a p-value and the paths of a Gene Ontology OBO file and an
 * organism-specific gene association file for function analysis. The constructor creates the
 * header and p-value widgets once. paint(TreePath) creates the file widgets, adds every component
 * with SpringLayout constraints, reads the organism from the selected tree and pre-fills any paths
 * found in the frame's GO files directory; clear() removes the components again. Callers then read
 * checkPValue(), checkGOFiles(...) and useGOFrontEnd(). The browse and download buttons and the
 * optional front-end checkbox reach this class through small listener adapters that call its
 * public handlers.
 */
package nordelio.gui;

import nordelio.tree.NodeInfo;
import nordelio.utils.FileFilterExtension;

import de.schlichtherle.io.File;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import smadeira.biclustering.ExpressionMatrix;
import smadeira.ontologizer.GOFrontEnd;

public class PanelFunctionAnalysis extends JPanel {
	
	/**
	 * File name that paint searches for in the GO files directory and that the ontology download
	 * passes to the download thread.
	 */
	public static final String OBO_FILE_NAME = "gene_ontology.1_0.obo";
	
	/**
	 * Organism names matched by exact, case-sensitive equals against
	 * ExpressionMatrix.getOrganism(). Entry i pairs with annotationFileExtensions[i], so both
	 * arrays must be edited together and kept in the same order.
	 */
	public static final String[] organisms = {"Anaplasma phagocytophilum HZ","Agrobacterium tumefaciensstr. C58","Arabidopsis thaliana","Aspergillus nidulans","Bacillus anthracis Ames","Bos taurus","Carboxydothermus hydrogenoformans Z-2901","Caenorhabditis elegans","Campylobacter jejuni RM1221","Candida albicans","Clostridium perfringens ATCC123124","Colwellia psychrerythraea 34H","Coxiella burnetii RSA 493","Danio rerio","Dehalococcoides ethenogenes 195","Dickeya dadantii","Dictyostelium discoideum","Drosophila melanogaster","Ehrlichia chaffeensis Arkansas","Escherichia coli","Gallus gallus","Geobacter sulfurreducens PCA","Homo sapiens","Hyphomonas neptunium ATCC 15444","Leishmania major","Listeria monocytogenes 4b F2365","Magnaporthe grisea","Methylococcus capsulatus Bath","Mus musculus","Neorickettsia sennetsu Miyayama","Oomycetes","Oryza sativa","Plasmodium falciparum","Pseudomonas aeruginosa PAO1","Pseudomonas fluorescens Pf-5","Pseudomonas syringae DC3000","Pseudomonas syringae pv. phaseolicola 1448A","Rattus norvegicus","Saccharomyces cerevisiae","Schizosaccharomyces pombe","Shewanella oneidensis MR-1","Silicibacter pomeroyi DSS-3","Solanaceae","Trypanosoma brucei","Vibrio cholerae"};
	/**
	 * Gene association file suffix for the organism at the same index; for example "Homo sapiens"
	 * maps to ".goa_human".
	 */
	private static final String[] annotationFileExtensions = {".jcvi_Aphagocytophilum",".PAMGO_Atumefaciens",".tair",".aspgd",".jcvi_Banthracis",".goa_cow",".jcvi_Chydrogenoformans",".wb",".tigr_Cjejuni",".cgd",".jcvi_Cperfringens",".jcvi_Cpsychrerythraea",".jcvi_Cburnetii",".zfin",".jcvi_Dethenogenes",".PAMGO_Ddadantii",".dictyBase",".fb",".jcvi_Echaffeensis",".ecocyc",".goa_chicken",".jcvi_Gsulfurreducens",".goa_human",".jcvi_Hneptunium",".GeneDB_Lmajor",".jcvi_Lmonocytogenes",".PAMGO_Mgrisea",".jcvi_Mcapsulatus",".mgi",".jcvi_Nsennetsu",".PAMGO_Oomycetes",".gramene_oryza",".GeneDB_Pfalciparum",".pseudocap",".tigr_Pfluorescens",".tigr_Psyringae",".tigr_Psyringae_phaseolicola",".rgd",".sgd",".GeneDB_Spombe",".jcvi_Soneidensis",".jcvi_Spomeroyi",".sgn",".GeneDB_Tbrucei",".tigr_Vcholerae"};
	
	private NordelioFrame mainFrame;
	
	/**
	 * Tree selection last passed to paint. It is null before the first paint and after clear, and
	 * setFunctionAnalysisPanelEnabled and useGOFrontEnd read it.
	 */
	private TreePath selectionPath;
	/**
	 * Organism of the expression matrix under the selection; it chooses the association suffix
	 * used for validation, browsing and download.
	 */
	private String organism;
	
	private JLabel functionAnalysisLabel;
	private JLabel pvalueLabel;
	private JTextField pvalueTextField;
	private JLabel organismLabel;
	private JLabel filesFunctionAnalysisLabel;
	private JLabel geneOntologyFilePathLabel;
	private JTextField geneOntologyFilePathTextField;
	private JButton browseGeneOntologyFilePathButton;
	private JLabel geneAssociationFilePathLabel;
	private JTextField geneAssociationFilePathTextField;
	private JButton browseGeneAssociationFilePathButton;
	private JButton downloadGeneOntologyFileButton;
	private JButton downloadGeneAssociationFileButton;

	/**
	 * Single layout shared by every paint, which registers all component constraints on it.
	 */
	private SpringLayout springLayout;
	/**
	 * Created only by paint, and only when the selection has a GO front end; useGOFrontEnd treats
	 * null as "no front end".
	 */
	private JCheckBox goFrontEndCheckBox;

	/**
	 * Keeps the frame for GO directory and front-end lookups. An exception from jbInit is only
	 * printed, so the panel may be left partly built.
	 */
	public PanelFunctionAnalysis(NordelioFrame frame){
		mainFrame = frame;
		try {
			jbInit();
		}
        catch (Exception ex) {
            ex.printStackTrace();
        }
	}
	
	/**
	 * Creates the widgets that survive clear(): a bold header two points larger than the default
	 * font, the p-value field defaulting to 0.01, and an empty organism label that paint fills in.
	 * Nothing is added to the panel here; paint adds it all.
	 */
	private void jbInit() throws Exception{
		
		springLayout = new SpringLayout();
		this.setPreferredSize(new Dimension(450,350));
		this.setLayout(springLayout);
		
		this.functionAnalysisLabel = new JLabel("Function Analysis");
		Font font = this.functionAnalysisLabel.getFont();
		this.functionAnalysisLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize() + 2));

		this.pvalueLabel = new JLabel("P-Value");
		this.pvalueTextField = new JTextField(5);
		this.pvalueTextField.setText("0.01");
		
		this.organismLabel = new JLabel("");
	}
	
	/**
	 * Removes every child component and forgets the selection so that paint can rebuild the form.
	 * The p-value returns to 0.01, while the file widgets are created anew by the next paint.
	 */
	public void clear(){
		
		this.selectionPath = null;
		this.removeAll();
		this.pvalueTextField.setText("0.01");
	}
	
	/**
	 * Enables all current children when the last node of selectionPath is a gene-ID node, and
	 * disables them all otherwise. selectionPath must already be set, as paint does before calling
	 * this.
	 */
	private void setFunctionAnalysisPanelEnabled() {
		boolean enabled = true;
		NodeInfo nodeInfo = (NodeInfo) (((DefaultMutableTreeNode)(selectionPath.getLastPathComponent())).getUserObject());
		if (!nodeInfo.isGeneID()) {
			enabled = false;
		}
		Component[] components = this.getComponents();
		for (Component comp : components) {
			comp.setEnabled(enabled);
		}
		
	}

	/**
	 * Rebuilds the form for one tree selection. It asks the function-table panel whether a GO
	 * front end exists, creates fresh file widgets with their listeners and adds all components in
	 * a fixed order with chained SpringLayout constraints. It then reads the organism, looks up
	 * default file paths and applies the enabled state. Earlier children are not removed here;
	 * clear() does that.
	 */
	public void paint(TreePath selectionPath){
		
		boolean includeGOFrontEnd = 
				(this.mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath) != null); 
		
		if (includeGOFrontEnd) {
			// The checkbox starts ticked, so the front end is used by default and the manual file
			// block is disabled at the end of paint.
			this.goFrontEndCheckBox = new JCheckBox("Use available GO frontend", true); 
			this.goFrontEndCheckBox.addItemListener(new PanelFunctionAnalysis_goFrontEndCheckBox_itemAdapter(this));
		}
		this.filesFunctionAnalysisLabel = new JLabel("GO files to use in Function Analysis");
		this.geneOntologyFilePathLabel = new JLabel("Gene Ontology File");
		this.geneOntologyFilePathTextField = new JTextField("");
		this.geneOntologyFilePathTextField.setPreferredSize(new Dimension(350,22));
		this.browseGeneOntologyFilePathButton = new JButton("Browse...");
		this.browseGeneOntologyFilePathButton.setPreferredSize(new Dimension(170,22));
		this.browseGeneOntologyFilePathButton.addActionListener(new PanelFunctionAnalysis_browseGOFilesPathButton_actionAdapter(this));
		this.downloadGeneOntologyFileButton = new JButton("Download");
		this.downloadGeneOntologyFileButton.setPreferredSize(new Dimension(170,22));
		this.downloadGeneOntologyFileButton.addActionListener(new PanelFunctionAnalysis_downloadGeneOntologyFileButton_actionAdapter(this));
		
		this.geneAssociationFilePathLabel = new JLabel("Gene Association File");
		this.geneAssociationFilePathTextField = new JTextField("");
		this.geneAssociationFilePathTextField.setPreferredSize(new Dimension(350,22));
		this.browseGeneAssociationFilePathButton = new JButton("Browse...");
		this.browseGeneAssociationFilePathButton.setPreferredSize(new Dimension(170,22));
		this.browseGeneAssociationFilePathButton.addActionListener(new PanelFunctionAnalysis_browseGeneAssociationFilesPathButton_actionAdapter(this));
		this.downloadGeneAssociationFileButton = new JButton("Download");
		this.downloadGeneAssociationFileButton.setPreferredSize(new Dimension(170,22));
		this.downloadGeneAssociationFileButton.addActionListener(new PanelFunctionAnalysis_downloadGeneAssociationFileButton_actionAdapter(this));
		
		// The header has no constraints, so SpringLayout keeps it at the panel's top-left; every
		// other component is positioned relative to it through the chain below.
		this.add(this.functionAnalysisLabel);
		
		this.add(this.pvalueLabel);
		springLayout.putConstraint(SpringLayout.WEST, this.pvalueLabel, 0, SpringLayout.WEST, this.functionAnalysisLabel);
		springLayout.putConstraint(SpringLayout.NORTH, this.pvalueLabel, 30, SpringLayout.SOUTH, this.functionAnalysisLabel);
		
		this.add(this.pvalueTextField);
		springLayout.putConstraint(SpringLayout.WEST, this.pvalueTextField, 10, SpringLayout.EAST, pvalueLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, pvalueTextField, 0, SpringLayout.SOUTH, pvalueLabel);

		this.add(this.organismLabel);
		springLayout.putConstraint(SpringLayout.WEST, this.organismLabel, 0, SpringLayout.WEST, this.functionAnalysisLabel);
		springLayout.putConstraint(SpringLayout.NORTH, this.organismLabel, 10, SpringLayout.SOUTH, pvalueLabel);
		
		// Gap between the organism label and the GO-files heading: 20 pixels, or 60 when the
		// checkbox sits between them 20 pixels below the label.
		int x = 20;
		if (includeGOFrontEnd) {
			this.add(goFrontEndCheckBox);
			springLayout.putConstraint(SpringLayout.WEST, this.goFrontEndCheckBox, -2, SpringLayout.WEST, this.organismLabel);
			springLayout.putConstraint(SpringLayout.NORTH, this.goFrontEndCheckBox, 20, SpringLayout.SOUTH, this.organismLabel);
			x += 40;
		}
		
		this.add(this.filesFunctionAnalysisLabel);
		springLayout.putConstraint(SpringLayout.WEST, this.filesFunctionAnalysisLabel, 0, SpringLayout.WEST, this.organismLabel);
		springLayout.putConstraint(SpringLayout.NORTH, this.filesFunctionAnalysisLabel, x, SpringLayout.SOUTH, this.organismLabel);
		
		this.add(this.geneOntologyFilePathLabel);
		springLayout.putConstraint(SpringLayout.WEST, this.geneOntologyFilePathLabel, 20, SpringLayout.WEST, this.filesFunctionAnalysisLabel);
		springLayout.putConstraint(SpringLayout.NORTH, this.geneOntologyFilePathLabel, 5, SpringLayout.SOUTH, this.filesFunctionAnalysisLabel);
		
		this.add(this.geneOntologyFilePathTextField);
		springLayout.putConstraint(SpringLayout.WEST, this.geneOntologyFilePathTextField, 0, SpringLayout.WEST, this.geneOntologyFilePathLabel);
		springLayout.putConstraint(SpringLayout.NORTH, this.geneOntologyFilePathTextField, 5, SpringLayout.SOUTH, this.geneOntologyFilePathLabel);
		
		this.add(this.browseGeneOntologyFilePathButton);
		springLayout.putConstraint(SpringLayout.WEST, this.browseGeneOntologyFilePathButton, 0, SpringLayout.WEST, this.geneOntologyFilePathTextField);
		springLayout.putConstraint(SpringLayout.NORTH, this.browseGeneOntologyFilePathButton, 5, SpringLayout.SOUTH, this.geneOntologyFilePathTextField);

		this.add(this.downloadGeneOntologyFileButton);
		springLayout.putConstraint(SpringLayout.WEST, this.downloadGeneOntologyFileButton, 10, SpringLayout.EAST, this.browseGeneOntologyFilePathButton);
		springLayout.putConstraint(SpringLayout.SOUTH, this.downloadGeneOntologyFileButton, 0, SpringLayout.SOUTH, this.browseGeneOntologyFilePathButton);

		this.add(this.geneAssociationFilePathLabel);
		springLayout.putConstraint(SpringLayout.WEST, this.geneAssociationFilePathLabel, 0, SpringLayout.WEST, this.browseGeneOntologyFilePathButton);
		springLayout.putConstraint(SpringLayout.NORTH, this.geneAssociationFilePathLabel, 10, SpringLayout.SOUTH, this.browseGeneOntologyFilePathButton);
		
		this.add(this.geneAssociationFilePathTextField);
		springLayout.putConstraint(SpringLayout.WEST, this.geneAssociationFilePathTextField, 0, SpringLayout.WEST, this.geneAssociationFilePathLabel);
		springLayout.putConstraint(SpringLayout.NORTH, this.geneAssociationFilePathTextField, 5, SpringLayout.SOUTH, this.geneAssociationFilePathLabel);
		
		this.add(this.browseGeneAssociationFilePathButton);
		springLayout.putConstraint(SpringLayout.WEST, this.browseGeneAssociationFilePathButton, 0, SpringLayout.WEST, this.geneAssociationFilePathTextField);
		springLayout.putConstraint(SpringLayout.NORTH, this.browseGeneAssociationFilePathButton, 5, SpringLayout.SOUTH, this.geneAssociationFilePathTextField);
		
		this.add(this.downloadGeneAssociationFileButton);
		springLayout.putConstraint(SpringLayout.WEST, this.downloadGeneAssociationFileButton, 10, SpringLayout.EAST, this.browseGeneAssociationFilePathButton);
		springLayout.putConstraint(SpringLayout.SOUTH, this.downloadGeneAssociationFileButton, 0, SpringLayout.SOUTH, this.browseGeneAssociationFilePathButton);

		this.selectionPath = selectionPath;
		// The organism comes from the first child of the second node on the path (index 1), whose
		// user object must be a NodeInfo wrapping an ExpressionMatrix. A path shorter than two
		// nodes, or a childless node there, throws at this line.
		NodeInfo nodeInfo = (NodeInfo) (((DefaultMutableTreeNode)(((DefaultMutableTreeNode)(selectionPath.getPath()[1])).getChildAt(0))).getUserObject());
		this.organism = ((ExpressionMatrix)nodeInfo.getNodeObject()).getOrganism();
		this.organismLabel.setText("Organism: " + this.organism);
		
		try {
			// Both lookups search the frame's GO files directory, and a null result leaves the
			// field empty. For "Homo sapiens" the second name searched is
			// "gene_association.goa_human".
			String pathToGeneOntologyFile = 
				NordelioIO.findFileInDirectoryPath(PanelFunctionAnalysis.OBO_FILE_NAME, mainFrame.getPathToGO_Files());
			String pathToGeneAssociationFile = 
				NordelioIO.findFileInDirectoryPath(PanelFunctionAnalysis.findGeneAssociationFileName(this.organism, true), mainFrame.getPathToGO_Files());
			if (pathToGeneOntologyFile == null) {
				geneOntologyFilePathTextField.setText("");
			} else {
				geneOntologyFilePathTextField.setText(pathToGeneOntologyFile);
			}
			if (pathToGeneAssociationFile == null) {
				geneAssociationFilePathTextField.setText("");
			} else {
				geneAssociationFilePathTextField.setText(pathToGeneAssociationFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			geneOntologyFilePathTextField.setText("");
		}
		setFunctionAnalysisPanelEnabled();
		
		// With a front end, components from index 5 on (the GO-files heading, labels, fields and
		// buttons) are disabled. The header, p-value label and field, organism label and checkbox
		// at indices 0 to 4 keep the state set above.
		if (includeGOFrontEnd) {
			for (int i = 5; i < this.getComponentCount(); i++) {
				this.getComponent(i).setEnabled(false);
			}
		}
		
	}
	
	/**
	 * Builds the association file name from the organism's suffix. With filename_extension true,
	 * "Homo sapiens" gives "gene_association.goa_human"; with false it gives just ".goa_human". An
	 * unknown organism yields null when filename_extension is false.
	 */
	public static String findGeneAssociationFileName(String organism, boolean filename_extension){
		String fileExtension = findAnnotationFileExtensionForOrganism(organism);
		if(filename_extension)
			return "gene_association" + fileExtension;
		return fileExtension;
	}
	
	/**
	 * Searches organisms linearly with exact equals and returns the suffix at the same index, or
	 * null when no name matches.
	 */
	public static String findAnnotationFileExtensionForOrganism(String organism){
		
		int i = 0;
		for(String org: organisms){
			if(organism.equals(org))
				return PanelFunctionAnalysis.annotationFileExtensions[i];
			i++;
		}
		return null;
	}
	
	/**
	 * Returns the field value when it parses as a float in [0, 1], both ends included. An empty
	 * field, unparsable text or an out-of-range number shows a message and returns -1000, which
	 * callers must test for. For example, "0.05" gives 0.05f and "1.5" gives -1000.
	 */
	public float checkPValue(){
		
		float pvalue = -1000;
		String parameter = this.pvalueTextField.getText();
		
		if(parameter == null || parameter.equals("")){
			JOptionPane.showMessageDialog(
				this,
				"Please type a p-value.",
				"Type p-value",
				JOptionPane.INFORMATION_MESSAGE);
			return -1000;
		}
		
		try{
			pvalue = Float.parseFloat(parameter);
		}catch(NumberFormatException ex){
			ex.printStackTrace();
			JOptionPane.showMessageDialog(
					this,
					"The p-value must be a floating point value. ",
					"P-value must be floating point.",
					JOptionPane.INFORMATION_MESSAGE);
			return -1000;
		}
		
		if(pvalue < 0 || pvalue > 1){
			JOptionPane.showMessageDialog(
					this,
					"The p-value must be a floating point >=0 and <=1. ",
					"P-value must be in [0,1].",
					JOptionPane.INFORMATION_MESSAGE);
				return -1000;
		}
		
		return pvalue;
	}
	
	/**
	 * Validates both path fields in three stages: non-empty, expected suffix, then existing
	 * regular file. Each stage builds a code where 1 flags the ontology file, 2 the association
	 * file and 3 both, and the first stage with any failure returns the dialog's result. On
	 * success it returns {ontology file, association file}. Example: an ontology path ending
	 * ".txt" with an empty association path fails at the first stage with code 2 only.
	 */
	public File[] checkGOFiles(boolean biclustering_function){
		
		String pathToGOFile = this.geneOntologyFilePathTextField.getText();
		String pathToGeneAssociationFile = this.geneAssociationFilePathTextField.getText();
		
		int invalid = 0;
		
		if(pathToGOFile == null || pathToGOFile.equals(""))
			invalid = 1;
		
		if(pathToGeneAssociationFile == null || pathToGeneAssociationFile.equals(""))
			invalid += 2;
		
		if(invalid != 0){
			return showInvalidGOFilesPathsMessage(invalid, biclustering_function);
		}
		
		invalid = 0;
		
		// Suffix checks ignore case; the association path must end with the organism's suffix,
		// such as ".goa_human".
		if(!pathToGOFile.toLowerCase().endsWith(".obo"))
			invalid = 1;
		if(!pathToGeneAssociationFile.
				toLowerCase().
				endsWith(PanelFunctionAnalysis.findGeneAssociationFileName(this.organism, false).toLowerCase()))
			invalid += 2;
		
		if(invalid != 0){
			return showInvalidGOFilesPathsMessage(invalid, biclustering_function);
		}
		
		invalid = 0;
		
		File goFile = new File(pathToGOFile);
		if(!goFile.exists() || !goFile.isFile())
			invalid = 1;
		
		File geneAssociationFile = new File(pathToGeneAssociationFile);
		if(!geneAssociationFile.exists() || !geneAssociationFile.isFile())
			invalid += 2;
		
		if(invalid != 0){
			return showInvalidGOFilesPathsMessage(invalid, biclustering_function);
		}
		
		File[] files = {goFile, geneAssociationFile};
		return files;
		
	}
	
	/**
	 * Returns the selection's GO front end only when the checkbox exists and is ticked, querying
	 * the function-table panel again each time; otherwise returns null.
	 */
	public GOFrontEnd useGOFrontEnd() {
		if (this.goFrontEndCheckBox == null) {
			return null;
		}
		if (this.goFrontEndCheckBox.isSelected()) {
			return this.mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath);
		}
		return null;
	}
	
	/**
	 * Turns the failure code into a message (1 ontology, 2 association, 3 both; any other code
	 * leaves it empty). When biclustering_function is true it appends a note about running
	 * biclustering alone, then asks Correct or Ignore with Ignore preselected. Callers can tell
	 * the answers apart: null means go on without GO files, and an empty array means stop so the
	 * paths can be fixed.
	 */
	private File[] showInvalidGOFilesPathsMessage(int invalid, boolean biclustering_function){
		
		String message = "";
		
		switch (invalid) {
		case 1:
			message = "The path to gene ontology file is not valid. Correct it?";
			break;
		case 2:
			message = "The path to gene association file is not valid. Correct it?";
			break;
		case 3:
			message = "The path to gene ontology and gene association files are not valid. Correct them?";
			break;
		default:
			break;
		}
		
		if(biclustering_function)
			message += 
				"\n\nIf you ignore this, only biclustering algorithm will be performed.\n" +
				"You may perform function analysis later on, selecting the group\n" +
				"of biclusters and choosing [Analyzing -> Function -> Table] option.";
		
		String[] options = {"Correct", "Ignore"};
		int option = JOptionPane.showOptionDialog(
				this,
				message,
				"Invalid file path",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null,
				options, options[1]);
		
		if(option == 1){
			// "Ignore": go on without the GO files.
			return null;
		}
		
		// "Correct" (or dialog closed): let the user fix the GO paths
		return new File[0];
		
	}
	
	/**
	 * Opens a chooser in the frame's GO files directory, restricted to .obo files with no
	 * accept-all filter, and copies the chosen path into the ontology field. Does nothing while
	 * the browse button is disabled or when the dialog is cancelled.
	 */
	public void browseGOFilesPathButton_actionPerformed(ActionEvent e) {
		
		if(!this.browseGeneOntologyFilePathButton.isEnabled())
			return;
		
		JFileChooser datasetFileChooser = new JFileChooser(mainFrame.getPathToGO_Files());
		
		// it must be a OBO file
		try {
			datasetFileChooser.setFileFilter(new FileFilterExtension(".obo"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		datasetFileChooser.setAcceptAllFileFilterUsed(false);
		
		int option = datasetFileChooser.showOpenDialog(this);
		if(option == JFileChooser.APPROVE_OPTION){
			this.geneOntologyFilePathTextField.setText(datasetFileChooser.getSelectedFile().getPath());
		}
	}
	
	/**
	 * Same flow as the ontology browse, except the filter is the organism's association suffix and
	 * the result goes into the association field.
	 */
	public void browseGeneAssociationFilesPathButton_actionPerformed(ActionEvent e) {
		
		if(!this.browseGeneAssociationFilePathButton.isEnabled())
			return;
		
		JFileChooser datasetFileChooser = new JFileChooser(mainFrame.getPathToGO_Files());
		
		// it must be a gene association file
		try {
			datasetFileChooser.setFileFilter(
					new FileFilterExtension(PanelFunctionAnalysis.findGeneAssociationFileName(organism, false)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		datasetFileChooser.setAcceptAllFileFilterUsed(false);
		
		int option = datasetFileChooser.showOpenDialog(this);
		if(option == JFileChooser.APPROVE_OPTION){
			this.geneAssociationFilePathTextField.setText(datasetFileChooser.getSelectedFile().getPath());
		}
	}

	public NordelioFrame getMainFrame() {
		return mainFrame;
	}

	public TreePath getSelectionPath() {
		return selectionPath;
	}

	public String getOrganism() {
		return organism;
	}

	public JLabel getFunctionAnalysisLabel() {
		return functionAnalysisLabel;
	}

	public JLabel getPvalueLabel() {
		return pvalueLabel;
	}

	public JTextField getPvalueTextField() {
		return pvalueTextField;
	}

	public JLabel getOrganismLabel() {
		return organismLabel;
	}

	public JLabel getFilesFunctionAnalysisLabel() {
		return filesFunctionAnalysisLabel;
	}

	public JLabel getGeneOntologyFilePathLabel() {
		return geneOntologyFilePathLabel;
	}

	public JTextField getGeneOntologyFilePathTextField() {
		return geneOntologyFilePathTextField;
	}

	public JButton getBrowseGeneOntologyFilePathButton() {
		return browseGeneOntologyFilePathButton;
	}

	public JLabel getGeneAssociationFilePathLabel() {
		return geneAssociationFilePathLabel;
	}

	public JTextField getGeneAssociationFilePathTextField() {
		return geneAssociationFilePathTextField;
	}

	public JButton getBrowseGeneAssociationFilePathButton() {
		return browseGeneAssociationFilePathButton;
	}

	public SpringLayout springLayout() {
		return springLayout;
	}

	/**
	 * Does nothing while the button is disabled. Otherwise constructs a ThreadDownloadGOFiles with
	 * the frame, this panel and the ontology file name, and keeps no reference to it.
	 */
	public void downloadGeneOntologyFileButton_actionPerformed(ActionEvent e) {
		
		if(!this.downloadGeneOntologyFileButton.isEnabled())
			return;
		
		new ThreadDownloadGOFiles(this.mainFrame, this, PanelFunctionAnalysis.OBO_FILE_NAME);
	}

	/**
	 * Same as the ontology download, but for the organism's association file name, such as
	 * "gene_association.goa_human".
	 */
	public void downloadGeneAssociationFileButton_actionPerformed(ActionEvent e) {
		
		if(!this.downloadGeneAssociationFileButton.isEnabled())
			return;
		
		new ThreadDownloadGOFiles(this.mainFrame, this, PanelFunctionAnalysis.findGeneAssociationFileName(this.organism, true));
	}
	
	/**
	 * Sets components from index 5 on, the GO-files block, opposite to the checkbox: ticking
	 * disables manual paths and unticking enables them. This listener is registered only on the
	 * checkbox that paint creates, so the checkbox is always at index 4 when it runs.
	 */
	public void goFrontEndCheckBox_itemStateChanged(ItemEvent e) {
		boolean enabled = !this.goFrontEndCheckBox.isSelected();
		for (int i = 5; i < this.getComponentCount(); i++) {
			this.getComponent(i).setEnabled(enabled);
		}
	}
}
