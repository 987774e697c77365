package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the apply button's actions to the panel's applyButton_actionPerformed handler.
 */
class PanelPreProcessing_applyButton_actionAdapter implements ActionListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_applyButton_actionAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.applyButton_actionPerformed(e);
	}
}
