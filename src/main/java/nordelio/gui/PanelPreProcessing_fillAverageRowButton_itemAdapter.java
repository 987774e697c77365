package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards fill with row average button changes to the panel's fillAverageRowButton_itemStateChanged handler.
 */
class PanelPreProcessing_fillAverageRowButton_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_fillAverageRowButton_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.fillAverageRowButton_itemStateChanged(e);
	}
}
