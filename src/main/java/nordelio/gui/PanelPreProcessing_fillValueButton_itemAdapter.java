package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards fill with value button changes to the panel's fillValueButton_itemStateChanged handler.
 */
class PanelPreProcessing_fillValueButton_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_fillValueButton_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.fillValueButton_itemStateChanged(e);
	}
}
