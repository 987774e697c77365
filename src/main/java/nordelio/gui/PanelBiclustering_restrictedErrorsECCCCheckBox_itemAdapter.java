/*
 * Relays item events from the restricted-errors E-CCC check box to the biclustering panel's
 * restrictedErrorsECCCCheckBox_itemStateChanged, keeping only a reference to that panel.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class needed to handle restricted E-CCC-Biclustering algorithm choice
 */
class PanelBiclustering_restrictedErrorsECCCCheckBox_itemAdapter implements ItemListener {
	private PanelBiclustering adaptee;

	PanelBiclustering_restrictedErrorsECCCCheckBox_itemAdapter (PanelBiclustering adaptee) {
		this.adaptee = adaptee;
    }

    @Override
    public void itemStateChanged (ItemEvent e) {
    	adaptee.restrictedErrorsECCCCheckBox_itemStateChanged(e);
	}
}
