/*
 * Passes every window state change it receives, such as maximizing or iconifying, straight to
 * NordelioFrame.this_windowStateChanged with the same event.
 */
package nordelio.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

class NordelioFrame_this_windowStateAdapter implements WindowStateListener
{
  private NordelioFrame adaptee;
  NordelioFrame_this_windowStateAdapter(NordelioFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowStateChanged(WindowEvent e) {
    adaptee.this_windowStateChanged(e);
  }
}
