/*
 * Forwards each mouse click it receives to NordelioFrame.tree_mouseClicked; presses, releases and
 * moves reach only MouseAdapter's empty methods.
 */
package nordelio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NordelioFrame_tree_mouseAdapter extends MouseAdapter
{
  private NordelioFrame adaptee;
  NordelioFrame_tree_mouseAdapter(NordelioFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e)
  {
    adaptee.tree_mouseClicked(e);
  }
}
