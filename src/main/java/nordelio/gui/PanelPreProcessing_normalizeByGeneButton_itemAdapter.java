package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards normalize by gene button changes to the panel's normalizeByGeneButton_itemStateChanged handler.
 */
class PanelPreProcessing_normalizeByGeneButton_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_normalizeByGeneButton_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.normalizeByGeneButton_itemStateChanged(e);
	}
}
