/*
 * Forwards clicks on the View Dendrogram button to the panel's applyButton_actionPerformed; jbInit
 * registers it, so all apply logic stays in the panel.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelAnalyzingMatrixDendrogram_applyButton_actionAdapter implements ActionListener
{
	private PanelAnalyzingMatrixDendrogram adaptee;

	PanelAnalyzingMatrixDendrogram_applyButton_actionAdapter(PanelAnalyzingMatrixDendrogram adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.applyButton_actionPerformed(e);
	}
}
