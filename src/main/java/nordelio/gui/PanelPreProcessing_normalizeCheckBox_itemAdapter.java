package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards normalize check box changes to the panel's normalizeCheckBox_itemStateChanged handler.
 */
class PanelPreProcessing_normalizeCheckBox_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_normalizeCheckBox_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.normalizeCheckBox_itemStateChanged(e);
	}
}
