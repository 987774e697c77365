package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class needed to handle the sort check box choice.
 */
class PanelPostProcessing_sortCheckBox_itemAdapter implements ItemListener {
	private PanelPostProcessing adaptee;

	PanelPostProcessing_sortCheckBox_itemAdapter(PanelPostProcessing adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.sortCheckBox_itemStateChanged(e);
	}
}
