package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class needed to handle the filter check box choice.
 */
class PanelPostProcessing_filterCheckBox_itemAdapter implements ItemListener {
	private PanelPostProcessing adaptee;

	PanelPostProcessing_filterCheckBox_itemAdapter(PanelPostProcessing adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.filterCheckBox_itemStateChanged(e);
	}
}
