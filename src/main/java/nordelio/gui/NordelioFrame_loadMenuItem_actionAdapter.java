package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the load dataset menu item's actions to the frame's loadMenuItem_actionPerformed handler.
 */
class NordelioFrame_loadMenuItem_actionAdapter implements ActionListener
{
	private NordelioFrame adaptee;

	NordelioFrame_loadMenuItem_actionAdapter(NordelioFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.loadMenuItem_actionPerformed(e);
	}
}
