/*
 * Forwards each item event from the sign-changes check box to the
 * signChangesCheckBox_itemStateChanged handler of the PanelBiclustering it was built with.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelBiclustering_signChangesCheckBox_itemAdapter implements ItemListener
{
    private PanelBiclustering adaptee;

    PanelBiclustering_signChangesCheckBox_itemAdapter(PanelBiclustering adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.signChangesCheckBox_itemStateChanged(e);
    }
}
