/*
 * Forwards each componentResized event it receives to NordelioFrame.this_componentResized; other
 * component events reach only ComponentAdapter's empty methods.
 */
package nordelio.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class NordelioFrame_this_componentAdapter extends ComponentAdapter
{
  private NordelioFrame adaptee;
  NordelioFrame_this_componentAdapter(NordelioFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  public void componentResized(ComponentEvent e)
  {
    adaptee.this_componentResized(e);
  }
}
