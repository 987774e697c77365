package nordelio.gui;

import nordelio.utils.ProgressBarFrame;

import de.schlichtherle.io.File;

import javax.swing.JOptionPane;

/**
 * This thread is used to download a file from the Gene Ontology website
 * in a new thread, allowing a ProgressBarFrame to interact with the user during
 * the processing.
 */

public class ThreadDownloadGOFiles extends Thread{
	private NordelioFrame mainFrame;
	private PanelFunctionAnalysis functionAnalysisPanel;
	private String filename;
	private ProgressBarFrame progressFrame;
	
	/**
	 * Creates a new Download Thread to download a gene ontology file
	 * @param frame - main frame
	 * @param panel - the Function Analysis Panel
	 * @param filename - the filename
	 */
	public ThreadDownloadGOFiles(NordelioFrame frame, PanelFunctionAnalysis panel, String filename) {
		this.mainFrame = frame;
		this.functionAnalysisPanel = panel;
		this.filename = filename;
		progressFrame = new ProgressBarFrame(mainFrame, this, "Connecting to www.geneontology.org", false);
		start();
	}

	@Override
	public void run(){
		// The main frame stays disabled for the whole download and is re-enabled on both the
		// failure and the success path.
		mainFrame.setEnabled(false);
		boolean oldFileExists = false;
		
		File file = new File(mainFrame.getPathToGO_Files()+File.separator+filename);
		// Records whether an older copy existed before downloading, so a failure can say that the
		// old file remains rather than that nothing was downloaded.
		if (file.exists()){
			oldFileExists = true;
		}
		try {
			// Only this exact name is fetched from the ontology URL. Every other name is fetched
			// as an association file, and both go into the GO files directory.
			if (filename.equals(PanelFunctionAnalysis.OBO_FILE_NAME)) {
				NordelioIO.downloadGeneOntologyFile(mainFrame.getGeneOntologyFilesURL(), mainFrame
						.getPathToGO_Files(), filename, progressFrame);
			} else {
				NordelioIO.downloadGeneAssociationFile(mainFrame.getGeneAssociationFilesURL(), mainFrame
						.getPathToGO_Files(), filename, progressFrame);
			}
		} catch (Exception e) {
			if (oldFileExists){
				JOptionPane.showMessageDialog(mainFrame, "File was not updated:\n"+e.getMessage()+"\n" +
						"Old file remains in the system.","File not updated",JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(mainFrame, "File was not downloaded:"+e.getMessage()+"\n","File not downloaded",JOptionPane.INFORMATION_MESSAGE);
			}
			progressFrame.dispose();
			mainFrame.setEnabled(true);
			mainFrame.setVisible(true);
			return;
		}
		// The same name test picks which text field receives the path built before the download.
		if (filename.equals(PanelFunctionAnalysis.OBO_FILE_NAME)){
			functionAnalysisPanel.getGeneOntologyFilePathTextField().setText(file.getAbsolutePath());
		} else {
			functionAnalysisPanel.getGeneAssociationFilePathTextField().setText(file.getAbsolutePath());
		}
		progressFrame.dispose();
		mainFrame.setEnabled(true);
		mainFrame.setVisible(true);
	}
}
