package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards mean 0 and std 1 button changes to the panel's normalizeMean0Std1Button_itemStateChanged handler.
 */
class PanelPreProcessing_normalizeMean0Std1Button_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_normalizeMean0Std1Button_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.normalizeMean0Std1Button_itemStateChanged(e);
	}
}
