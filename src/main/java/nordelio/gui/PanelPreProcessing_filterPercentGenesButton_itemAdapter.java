/*
 * Relays each item state change it receives, with its event unchanged, to the preprocessing
 * panel's filterPercentGenesButton_itemStateChanged handler.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards percentage filter button changes to the panel's filterPercentGenesButton_itemStateChanged handler.
 */
class PanelPreProcessing_filterPercentGenesButton_itemAdapter implements ItemListener
{
	/**
	 * Set once by the constructor, so every event reaches this same panel.
	 */
	private PanelPreProcessing adaptee;

	PanelPreProcessing_filterPercentGenesButton_itemAdapter(PanelPreProcessing adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.filterPercentGenesButton_itemStateChanged(e);
	}
}
