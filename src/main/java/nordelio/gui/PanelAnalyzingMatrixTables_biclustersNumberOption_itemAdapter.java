/*
 * Forwards each item event from the bicluster-count combo box to the panel's handler, which
 * ignores deselection and rebuilds the tables on selection.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class needed to handle combo box changes.
 */
class PanelAnalyzingMatrixTables_biclustersNumberOption_itemAdapter implements ItemListener {
	private PanelAnalyzingMatrixTables adaptee;

	PanelAnalyzingMatrixTables_biclustersNumberOption_itemAdapter (PanelAnalyzingMatrixTables
		adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged (ItemEvent e)
	{
		adaptee.biclustersNumberOption_itemStateChanged (e);
	}
}
