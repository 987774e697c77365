/*
 * Action listener that passes each click of the ontology Browse button to
 * browseGOFilesPathButton_actionPerformed on the PanelFunctionAnalysis given at construction.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelFunctionAnalysis_browseGOFilesPathButton_actionAdapter implements ActionListener {
	private PanelFunctionAnalysis adaptee;
	  
	PanelFunctionAnalysis_browseGOFilesPathButton_actionAdapter(PanelFunctionAnalysis adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.browseGOFilesPathButton_actionPerformed(e);
	}
}
