package nordelio.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class needed to handle the list changes of which algorithm to run.
 */
class PanelBiclustering_algorithmsList_listSelectionAdapter implements ListSelectionListener {
	private PanelBiclustering adaptee;

	/**
	 * This is bound to one PanelBiclustering for its whole life.
	 */
	PanelBiclustering_algorithmsList_listSelectionAdapter (PanelBiclustering
		adaptee)
	{
		this.adaptee = adaptee;
	}

	/**
	 * Every list selection event is forwarded, including those still adjusting, so the handler
	 * receives each step.
	 */
	public void valueChanged (ListSelectionEvent e)
	{
		adaptee.algorithmsList_valueChanged (e);
	}
}
