/*
 * Forwards each mouse click it receives to
 * PanelAnalyzingFunctionTable.functionGroupTable_mouseClicked; other mouse events reach only
 * MouseAdapter's empty methods.
 */
package nordelio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelAnalyzingFunctionTable_functionGroupTable_mouseAdapter
    extends MouseAdapter
{
  private PanelAnalyzingFunctionTable adaptee;
  PanelAnalyzingFunctionTable_functionGroupTable_mouseAdapter(PanelAnalyzingFunctionTable adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.functionGroupTable_mouseClicked(e);
  }
}
