package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards mean and std values button changes to the panel's normalizeMeanStdValuesButton_itemStateChanged handler.
 */
class PanelPreProcessing_normalizeMeanStdValuesButton_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_normalizeMeanStdValuesButton_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.normalizeMeanStdValuesButton_itemStateChanged(e);
	}
}
