package nordelio.gui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Every selection change of the Dataset Tree is passed to the adaptee's tree_valueChanged.
 */
class NordelioFrame_tree_treeSelectionAdapter implements TreeSelectionListener
{
  private NordelioFrame adaptee;
  NordelioFrame_tree_treeSelectionAdapter(NordelioFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    adaptee.tree_valueChanged(e);
  }
}
