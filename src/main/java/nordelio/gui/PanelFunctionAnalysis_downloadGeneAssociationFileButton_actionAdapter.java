/*
 * Action listener that passes each click of the gene association Download button to
 * downloadGeneAssociationFileButton_actionPerformed on the PanelFunctionAnalysis given at
 * construction.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelFunctionAnalysis_downloadGeneAssociationFileButton_actionAdapter implements ActionListener {
	private PanelFunctionAnalysis adaptee;
	  
	PanelFunctionAnalysis_downloadGeneAssociationFileButton_actionAdapter(PanelFunctionAnalysis adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.downloadGeneAssociationFileButton_actionPerformed(e);
	}
}
