/*
 * Forwards each action event from the apply button to the biclustering panel's
 * applyButton_actionPerformed; it keeps no state besides that panel.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class needed to handle the biclustering algorithm executions.
 */
class PanelBiclustering_applyButton_actionAdapter implements ActionListener {
	private PanelBiclustering adaptee;

	PanelBiclustering_applyButton_actionAdapter (PanelBiclustering adaptee)
        {
		this.adaptee = adaptee;
	}

	public void actionPerformed (ActionEvent e)
	{
		adaptee.applyButton_actionPerformed (e);
	}
}
