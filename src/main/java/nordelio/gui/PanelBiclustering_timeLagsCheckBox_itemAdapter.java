/*
 * Forwards each item event from the time-lags check box to the timeLagsCheckBox_itemStateChanged
 * handler of the PanelBiclustering it was built with.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelBiclustering_timeLagsCheckBox_itemAdapter implements ItemListener
{
    private PanelBiclustering adaptee;

    PanelBiclustering_timeLagsCheckBox_itemAdapter(PanelBiclustering adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.timeLagsCheckBox_itemStateChanged(e);
    }
}
