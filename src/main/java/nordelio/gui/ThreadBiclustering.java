package nordelio.gui;

import nordelio.utils.ProgressBarFrame;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import smadeira.biclustering.Biclustering;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.CC_TSB_Biclustering;
import smadeira.biclustering.E_CCC_Biclustering;
import smadeira.ontologizer.GOFrontEnd;

/**
 * This thread is used to calculate biclusters in a new thread, allowing a ProgressBarFrame to interact with 
 * the user during the processing.
 */

public class ThreadBiclustering extends Thread{
	private Biclustering biclustering;
	private TreePath selectionPath;
	private ProgressBarFrame progressFrame;
	private NordelioFrame mainFrame;
	
	/**
	 * Creates a new Biclustering Thread
	 * @param frame - the main frame
	 * @param biclustering - the Biclustering object to run in the new thread
	 * @param selectionPath - the selectionPath in the Datasets Tree needed to add the biclusters afterwards
	 */
	public ThreadBiclustering(NordelioFrame frame, Biclustering biclustering, TreePath selectionPath) {
		super("Biclustering Function Analysis Thread");
		this.biclustering = biclustering;
		this.selectionPath = selectionPath;
		this.mainFrame = frame;
		// The progress frame receives this thread. It is created before start(), so run always
		// finds it set.
		progressFrame = new ProgressBarFrame(mainFrame, this, "preparing to apply algorithm...", true);
		// Constructing the object starts the computation. Calling start() again would throw
		// IllegalThreadStateException.
		start();
	}

	@Override
	public void run(){
		try {
			GOFrontEnd go = computeBiclusters();
			progressFrame.setString("adding new biclusters group to tree...");
			mainFrame.getPanelBiclustering().setStringsAndStyles(biclustering);
			mainFrame.getPanelBiclustering().addBiclusterGroupToDatasetTree(biclustering, selectionPath, go);
			progressFrame.dispose();
			// Detaches the progress bar and task percentages from the finished biclustering once
			// the frame is gone.
			biclustering.setTaskPercentages(null);
			biclustering.setProgressBar(null);
			mainFrame.setEnabled(true);
		}
		catch (Exception e){
			e.printStackTrace();
			biclusteringError(e.getMessage());
		}
		catch (StackOverflowError e) {
			e.printStackTrace();
			biclusteringError("Stack overflow error.");
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			biclusteringError("Out of memory error.");
		}	
	}

	/**
	 * Applies a Biclustering algorithm and calculates a GOFrontEnd object. Used in the ThreadBiclustering class.
	 * @return the created GOFrontEnd
	 * @throws Exception if the function analysis has any problem
	 * @throws StackOverflowError if Stack Overflow error occurs
	 * @throws OutOfMemoryError if Out of Memory error occurs
	 */
	public GOFrontEnd computeBiclusters() throws Exception, StackOverflowError, OutOfMemoryError{
		biclustering.setProgressBar(progressFrame.getProgressBar());
		// Anything that is neither CCC nor e-CCC is cast to CC_TSB. Any other subclass throws
		// ClassCastException, which is reported through biclusteringError.
		if (biclustering instanceof CCC_Biclustering){
			progressFrame.setString("computing CCC-Biclusters...");
			((CCC_Biclustering)biclustering).computeBiclusters(true);
		} else if (biclustering instanceof E_CCC_Biclustering){
			progressFrame.setString("computing e-CCC-Biclusters...");
			((E_CCC_Biclustering)biclustering).computeBiclusters(true);
		} else {
			progressFrame.setString("computing CC-TSB-biclusters...");
			((CC_TSB_Biclustering)biclustering).computeBiclusters();
		}
		progressFrame.setString("computing GO frontend for function analysis...");
		return mainFrame.getPanelAnalyzingFunctionTable().calculateGOFrontEnd(biclustering);
	}
	
	/**
	 * Called when an error occurs during the computation of biclusters
	 * @param message - the error message
	 */
	public void biclusteringError(String message){
		// Drops the reference to the biclustering, which matters most after an OutOfMemoryError.
		biclustering = null;
		progressFrame.dispose();
		this.mainFrame.setEnabled(true);
		JOptionPane.showMessageDialog(this.mainFrame, "Unable to apply biclustering algorithm.\n"+ message +".", "Unable to compute biclusters", JOptionPane.ERROR_MESSAGE);
	}
}
