/*
 * Action listener that passes each click of the gene association Browse button to
 * browseGeneAssociationFilesPathButton_actionPerformed on the PanelFunctionAnalysis given at
 * construction.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelFunctionAnalysis_browseGeneAssociationFilesPathButton_actionAdapter implements ActionListener {
	private PanelFunctionAnalysis adaptee;
	  
	PanelFunctionAnalysis_browseGeneAssociationFilesPathButton_actionAdapter(PanelFunctionAnalysis adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.browseGeneAssociationFilesPathButton_actionPerformed(e);
	}
}
