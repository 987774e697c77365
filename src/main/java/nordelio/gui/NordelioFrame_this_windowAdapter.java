/*
 * Forwards each windowClosing event it receives to NordelioFrame.this_windowClosing; other window
 * events reach only WindowAdapter's empty methods.
 */
package nordelio.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NordelioFrame_this_windowAdapter extends WindowAdapter
{
  private NordelioFrame adaptee;
  NordelioFrame_this_windowAdapter(NordelioFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
