package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards filter check box changes to the panel's filterCheckBox_itemStateChanged handler.
 */
class PanelPreProcessing_filterCheckBox_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_filterCheckBox_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.filterCheckBox_itemStateChanged(e);
	}
}
