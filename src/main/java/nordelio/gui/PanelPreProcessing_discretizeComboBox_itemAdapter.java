package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards discretization technique combo box changes to the panel's discretizeComboBox_itemStateChanged handler.
 */
class PanelPreProcessing_discretizeComboBox_itemAdapter implements ItemListener
{
	private PanelPreProcessing adaptee;

	PanelPreProcessing_discretizeComboBox_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.discretizeComboBox_itemStateChanged(e);
	}
}
