package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards fill with K-neighbors button changes to the panel's fillKNeighborsButton_itemStateChanged handler.
 */
class PanelPreProcessing_fillKNeighborsButton_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_fillKNeighborsButton_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.fillKNeighborsButton_itemStateChanged(e);
	}
}
