/*
 * Forwards state changes of the time points checkbox to the panel's
 * clusterConditionsCheckBox_itemStateChanged, which updates which controls are enabled; jbInit
 * registers it.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelAnalyzingMatrixDendrogram_clusterConditionsCheckBox_itemAdapter implements ItemListener
{
	private PanelAnalyzingMatrixDendrogram adaptee;

	PanelAnalyzingMatrixDendrogram_clusterConditionsCheckBox_itemAdapter(PanelAnalyzingMatrixDendrogram adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.clusterConditionsCheckBox_itemStateChanged(e);
	}
}
