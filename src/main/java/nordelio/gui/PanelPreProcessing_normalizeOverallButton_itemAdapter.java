package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards normalize overall button changes to the panel's normalizeOverallButton_itemStateChanged handler.
 */
class PanelPreProcessing_normalizeOverallButton_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_normalizeOverallButton_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.normalizeOverallButton_itemStateChanged(e);
	}
}
