/*
 * Forwards each item event from the normalize check box to
 * PanelExpression.normalize_itemStateChanged; jbInit registers it once.
 */
package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelExpression_normalize_itemAdapter implements ItemListener
{
    private PanelExpression adaptee;

    PanelExpression_normalize_itemAdapter(PanelExpression adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.normalize_itemStateChanged(e);
    }
}
