package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards smooth check box changes to the panel's smoothCheckBox_itemStateChanged handler.
 */
class PanelPreProcessing_smoothCheckBox_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_smoothCheckBox_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.smoothCheckBox_itemStateChanged(e);
	}
}
