/*
 * Routes each action event to the panel's saveGraph_actionPerformed, which asks for a target file
 * and copies the converted PNG or SVG there.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelAnalyzingFunctionSignificanceGraph_saveGraph_actionAdapter implements ActionListener
{
  private PanelAnalyzingFunctionSignificanceGraph adaptee;
  PanelAnalyzingFunctionSignificanceGraph_saveGraph_actionAdapter(PanelAnalyzingFunctionSignificanceGraph adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.saveGraph_actionPerformed(e);
  }
}
