/*
 * Passes each item event from the gene-shifts check box straight to the biclustering panel, so the
 * panel's own method decides what checked and unchecked mean.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Class needed to handle the gene shifts check box choice.
 */
class PanelBiclustering_geneShiftsCheckBox_itemAdapter implements ItemListener {
        private PanelBiclustering adaptee;

        PanelBiclustering_geneShiftsCheckBox_itemAdapter(PanelBiclustering adaptee) {
                this.adaptee = adaptee;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
                adaptee.geneShiftsCheckBox_itemStateChanged(e);
        }
}
