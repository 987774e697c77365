/*
 * Forwards each action event it receives, unchanged, to
 * PanelAnalyzingFunctionTable.applyButton_actionPerformed; the adapter holds only that target
 * panel.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelAnalyzingFunctionTable_applyButton_actionAdapter
    implements ActionListener
{

  private PanelAnalyzingFunctionTable adaptee;
  PanelAnalyzingFunctionTable_applyButton_actionAdapter(PanelAnalyzingFunctionTable adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.applyButton_actionPerformed(e);
  }

}
