package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards fill check box changes to the panel's fillCheckBox_itemStateChanged handler.
 */
class PanelPreProcessing_fillCheckBox_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_fillCheckBox_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.fillCheckBox_itemStateChanged(e);
	}
}
