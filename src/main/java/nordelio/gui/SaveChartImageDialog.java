package nordelio.gui;

import nordelio.utils.FileFilterExtension;

import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.jfree.chart.ChartUtilities;

/**
 * Dialog that asks for an image size and a file name, then writes the chart through saveImage. The
 * size fields start with the values passed to the constructor.
 */
public class SaveChartImageDialog extends JDialog{
	
	/**
	 * Each extension includes the dot and is four characters long, which saveImage relies on when
	 * it takes the last four characters of a path.
	 */
	public final static String PNG = ".png";
	public final static String SVG = ".svg";
	public final static String PDF = ".pdf";
	
	private int imageWidth;
	private int imageHeight;
	private Component chartPanel; 
	
	private JLabel imageSizeLabel;
	private JLabel fileLabel;
	private JTextField fileTextField;
	private JButton browseButton;
	private JRadioButton customSizeRadioButton;
	private JLabel widthLabel;
	private JTextField widthTextField;
	private JLabel heightLabel;
	private JTextField heightTextField;
	private JButton saveButton;
	private JButton cancelButton;
	
	public SaveChartImageDialog(Frame owner, Component chartPanel, String title, boolean modal, int imageWidth, int imageHeight){
		super(owner,title,modal);
		setSize(300, 250);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.chartPanel = chartPanel;
		// jbInit puts imageWidth and imageHeight into the text fields, so both must be assigned
		// before it runs.
		jbInit();
	}
	
	/**
	 * Initializes the user interface
	 */
	public void jbInit(){
		JPanel contentPane = (JPanel)getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		contentPane.setLayout(new SpringLayout());
		
		imageSizeLabel = new JLabel("Image size");
		widthLabel = new JLabel("width");
		widthTextField = new JTextField(4);
		widthTextField.setText(""+imageWidth);
		heightLabel = new JLabel("height");
		heightTextField = new JTextField(4);
		heightTextField.setText(""+imageHeight);
		fileLabel = new JLabel("Filename");
		fileTextField = new JTextField(16);
		browseButton = new JButton("Browse...");
		browseButton.addActionListener(new SaveChartImageDialog_browseButton_actionAdapter(this));
		saveButton = new JButton("Save");
		cancelButton = new JButton("Cancel");
		saveButton.addActionListener(new SaveChartImageDialog_saveButton_actionAdapter(this));
		cancelButton.addActionListener(new SaveChartImageDialog_cancelButton_actionAdapter(this));
		
		SpringLayout layout = (SpringLayout)contentPane.getLayout();
		
		contentPane.add(imageSizeLabel);
		
		contentPane.add(fileLabel);
		layout.putConstraint(SpringLayout.WEST, fileLabel, 0, SpringLayout.WEST, imageSizeLabel);
		// SpringLayout resolves constraints when the panel is laid out, so fileLabel can be placed
		// below widthLabel before widthLabel is added.
		layout.putConstraint(SpringLayout.NORTH, fileLabel, 30, SpringLayout.SOUTH, widthLabel);
		
		contentPane.add(widthLabel);
		// Right-aligns the width label with the file label, so both fields start at the same x.
		layout.putConstraint(SpringLayout.EAST, widthLabel, 0, SpringLayout.EAST, fileLabel);
		layout.putConstraint(SpringLayout.NORTH, widthLabel, 40, SpringLayout.NORTH, imageSizeLabel);
		
		contentPane.add(widthTextField);
		layout.putConstraint(SpringLayout.WEST, widthTextField, 10, SpringLayout.EAST, widthLabel);
		layout.putConstraint(SpringLayout.SOUTH, widthTextField, 0, SpringLayout.SOUTH, widthLabel);
		
		contentPane.add(heightLabel);
		layout.putConstraint(SpringLayout.WEST, heightLabel, 10, SpringLayout.EAST, widthTextField);
		layout.putConstraint(SpringLayout.SOUTH, heightLabel, 0, SpringLayout.SOUTH, widthLabel);
		
		contentPane.add(heightTextField);
		layout.putConstraint(SpringLayout.WEST, heightTextField, 5, SpringLayout.EAST, heightLabel);
		layout.putConstraint(SpringLayout.SOUTH, heightTextField, 0, SpringLayout.SOUTH, heightLabel);
		
		contentPane.add(fileTextField);
		layout.putConstraint(SpringLayout.WEST, fileTextField, 10, SpringLayout.EAST, fileLabel);
		layout.putConstraint(SpringLayout.SOUTH, fileTextField, 0, SpringLayout.SOUTH, fileLabel);
		
		// Gives the browse button the text field's preferred size, so the two line up as one
		// column.
		browseButton.setPreferredSize(new Dimension(fileTextField.getPreferredSize().width,fileTextField.getPreferredSize().height));
		contentPane.add(browseButton);
		layout.putConstraint(SpringLayout.WEST, browseButton, 0, SpringLayout.WEST, fileTextField);
		layout.putConstraint(SpringLayout.NORTH, browseButton, 5, SpringLayout.SOUTH, fileTextField);
		
		contentPane.add(saveButton);
		layout.putConstraint(SpringLayout.WEST, saveButton, 50, SpringLayout.WEST, fileLabel);
		layout.putConstraint(SpringLayout.NORTH, saveButton, 150, SpringLayout.NORTH, imageSizeLabel);
		
		contentPane.add(cancelButton);
		layout.putConstraint(SpringLayout.WEST, cancelButton, 20, SpringLayout.EAST, saveButton);
		layout.putConstraint(SpringLayout.SOUTH, cancelButton, 0, SpringLayout.SOUTH, saveButton);
		
	}
	
	/**
	 * Called when the save button is pressed. Saves the PanelExpressionChart to
	 * an image file
	 * @param e
	 */
	public void saveButton_actionPerformed(ActionEvent e){
		try{
			// Width is read first, so if both fields are invalid only the width message appears. A
			// failure returns without disposing, so the user can correct the value.
			readWidthInput();
			readHeightInput();
		}
		catch (Exception ex){
			return;
		}
		String filePath = fileTextField.getText();
		try{
			// A null extension makes saveImage take it from the path. A ClassCastException from
			// the cast is caught below like any save failure.
			SaveChartImageDialog.saveImage((PanelExpressionChart) chartPanel, filePath, null, imageWidth, imageHeight, getOwner());
		}
		catch (Exception ex){
			JOptionPane.showMessageDialog(getOwner(), "Unable to save image file", "Error saving image file", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		finally{
			// Runs after the error message too, and after saveImage's own message dialogs return
			// normally, so any attempt past size validation closes the dialog.
			this.dispose();
		}
	}
	
	/**
	 * Saves a given PanelExpressionChart to a .png, .svg or .pdf file
	 * @param chartPanel - the panel to save
	 * @param filePath - the path to the image file to save the chart panel in
	 * @param extension - the file extension (e.g. '.png'), or null if the extension is given already in the filePath
	 * @param imageWidth - the image width
	 * @param imageHeight - the image height
	 * @param owner - the owner of the dialogs shown to the user
	 */
	public static void saveImage(PanelExpressionChart chartPanel, String filePath, String extension, int imageWidth, int imageHeight, Component owner) throws IOException{
		if (filePath==null || filePath.equals("")) {
			JOptionPane.showMessageDialog(owner, "No filename.\nYou must provide a filename.", "Filename error", JOptionPane.ERROR_MESSAGE);
        	return;
		}
		if (extension==null){
			// "chart.png" gives ".png". The match is case-sensitive, so ".PNG" falls through to
			// the invalid-extension message. A path under four characters makes substring throw.
			extension = filePath.substring(filePath.length()-4, filePath.length());
		}
	    File newFile = new File(filePath);
	    // The overwrite prompt appears only for an existing regular file. It comes before the
	    // extension check, so a user can agree to overwrite and still be refused.
	    if (newFile.exists()) {
	    	if (newFile.isDirectory()) {
	    		JOptionPane.showMessageDialog(owner, "Unable to save image.\nThe specified filename corresponds to a directory.", "Filename error", JOptionPane.ERROR_MESSAGE);
	    		return;
	    	}
	        if (newFile.isFile()) {
	            int opt = JOptionPane.showOptionDialog(owner, "File already exists.\nOverwrite?",
		                "File exists", JOptionPane.YES_NO_OPTION,
			            JOptionPane.QUESTION_MESSAGE,
				        null,null,JOptionPane.YES_OPTION);
	            // Only an explicit Yes overwrites; No or closing the prompt cancels.
	            if (opt!=JOptionPane.YES_OPTION) {
	                return;
	            }
	        }
	   	}
	  	if (extension.equals(SaveChartImageDialog.PNG)) {
	  	    ChartUtilities.saveChartAsPNG(newFile, chartPanel.getChart(), imageWidth, imageHeight);
	  	}
	  	else if (extension.equals(SaveChartImageDialog.SVG)) {
	  	    NordelioIO.exportChartAsSVG(newFile, chartPanel.getChart(), imageWidth, imageHeight);
	  	}
	  	else if (extension.equals(SaveChartImageDialog.PDF)) {
	  	    NordelioIO.exportChartAsPDF(newFile, chartPanel.getChart(), imageWidth, imageHeight, new DefaultFontMapper());			        	
	  	} 
	  	else {
	        JOptionPane.showMessageDialog(owner,
	            "Invalid file extension.\nValid file extensions are: " + PNG + ", " + SVG + " or " + PDF + ".", "Filename error", JOptionPane.ERROR_MESSAGE);
	       	return;
	   	}
	}
	
	/**
	 * Called when the cancel button is pressed. Just closes the window
	 * @param e
	 */
	public void cancelButton_actionPerformed(ActionEvent e){
		this.dispose();
	}
	
	/**
	 * Reads the input from the widthTextField and saves the read value in the imageWidth field
	 * @throws Exception - if the input is not valid: if it's not an integer value, or a non-positive integer value
	 */
	public void readWidthInput() throws Exception{
		int width;
		try {
			width = Integer.parseInt(widthTextField.getText());
		}
		catch (NumberFormatException ex){
			JOptionPane.showMessageDialog(getOwner(), "Width must be an integer value.", "Width must be integer" ,JOptionPane.INFORMATION_MESSAGE);
			throw new Exception();
		}
		if (width<=0){
			JOptionPane.showMessageDialog(getOwner(), "Width must be a positive integer value.", "Width must be a positive integer" ,JOptionPane.INFORMATION_MESSAGE);
			throw new Exception();
		}
		imageWidth = width;
	}
	
	/**
	 * Reads the input from the heightTextField and saves the read value in the imageHeight field
	 * @throws Exception - if the input is not valid: if it's not an integer value, or a non-positive integer value
	 */
	public void readHeightInput() throws Exception{
		int height ;
		try {
			height = Integer.parseInt(heightTextField.getText());
		}
		catch (NumberFormatException ex){
			JOptionPane.showMessageDialog(getOwner(), "Height must be an integer value.", "Height must be integer" ,JOptionPane.INFORMATION_MESSAGE);
			throw new Exception();
		}
		if (height<=0){
			JOptionPane.showMessageDialog(getOwner(), "Height must be a positive integer value.", "Height must be a positive integer" ,JOptionPane.INFORMATION_MESSAGE);
			throw new Exception();
		}
		imageHeight = height;
	}
	
	/**
	 * Opens a save file chooser in which the user can select a path to save a file with the
	 * selected extension. After choosing a path, the fileTextField is updated with the selected path.
	 * @param e - the event
	 */
	public void browseButton_actionPerformed(ActionEvent e){
		// Null means the chooser was cancelled; the current file name is left as it is.
		String newPath = browsePath(this);
		if (newPath == null)
			return;
		fileTextField.setText(newPath);
	}
	
	/**
	 * Opens a JFileChooser in which the user can select a path to save a file with the
	 * selected extension
	 * @param component - the parent component of the JFileChooser (usually a dialog)
	 * @return - the selected file path, or null if the dialog was cancelled
	 */
	public static String browsePath(Component component){
		JFileChooser pathFileChooser = new JFileChooser();
		try {
			// PNG, added last, is made the current filter below, once "All files" is removed.
			pathFileChooser.addChoosableFileFilter(new FileFilterExtension(SVG));
			pathFileChooser.addChoosableFileFilter(new FileFilterExtension(PDF));
			pathFileChooser.addChoosableFileFilter(new FileFilterExtension(PNG));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With "All files" removed, getFileFilter always returns a FileFilterExtension, which the
		// cast below depends on.
		pathFileChooser.setAcceptAllFileFilterUsed(false);
		pathFileChooser.setFileFilter(pathFileChooser.getChoosableFileFilters()[2]);
		int option = pathFileChooser.showSaveDialog(component);
		if (option==JFileChooser.APPROVE_OPTION) {
			String newPath = pathFileChooser.getSelectedFile().getPath();
			newPath = ((FileFilterExtension)pathFileChooser.getFileFilter()).checkAndAddFileExtension(newPath);
			return newPath;
		}
		return null;
	}	
}
