/*
 * Action listener that passes each click of the ontology Download button to
 * downloadGeneOntologyFileButton_actionPerformed on the PanelFunctionAnalysis given at
 * construction.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelFunctionAnalysis_downloadGeneOntologyFileButton_actionAdapter implements ActionListener {
	private PanelFunctionAnalysis adaptee;
	  
	PanelFunctionAnalysis_downloadGeneOntologyFileButton_actionAdapter(PanelFunctionAnalysis adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.downloadGeneOntologyFileButton_actionPerformed(e);
	}
}
