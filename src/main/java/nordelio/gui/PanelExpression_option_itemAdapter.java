/*
 * Forwards each item event from the chart-count combo box to
 * PanelExpression.option_itemStateChanged; jbInit registers it once.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelExpression_option_itemAdapter implements ItemListener
{
    private PanelExpression adaptee;

    PanelExpression_option_itemAdapter(PanelExpression adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.option_itemStateChanged(e);
    }
}
