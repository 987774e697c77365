package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards discretize check box changes to the panel's discretizeCheckBox_itemStateChanged handler.
 */
class PanelPreProcessing_discretizeCheckBox_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_discretizeCheckBox_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.discretizeCheckBox_itemStateChanged(e);
	}
}
