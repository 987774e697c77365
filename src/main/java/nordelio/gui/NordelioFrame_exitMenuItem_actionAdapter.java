package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the exit menu item's actions to the frame's exitMenuItem_actionPerformed handler.
 */
class NordelioFrame_exitMenuItem_actionAdapter implements ActionListener
{
	private NordelioFrame adaptee;

	NordelioFrame_exitMenuItem_actionAdapter(NordelioFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.exitMenuItem_actionPerformed(e);
	}
}
