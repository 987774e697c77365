/*
 * Forwards state changes of the genes checkbox to the panel's
 * clusterGenesCheckBox_itemStateChanged, which updates which controls are enabled; jbInit
 * registers it.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelAnalyzingMatrixDendrogram_clusterGenesCheckBox_itemAdapter implements ItemListener
{
	private PanelAnalyzingMatrixDendrogram adaptee;

	PanelAnalyzingMatrixDendrogram_clusterGenesCheckBox_itemAdapter(PanelAnalyzingMatrixDendrogram adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.clusterGenesCheckBox_itemStateChanged(e);
	}
}
