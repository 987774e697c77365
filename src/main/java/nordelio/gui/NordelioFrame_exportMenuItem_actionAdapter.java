package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the export menu item's actions to the frame's exportMenuItem_actionPerformed handler.
 */
class NordelioFrame_exportMenuItem_actionAdapter implements ActionListener
{
	private NordelioFrame adaptee;

	NordelioFrame_exportMenuItem_actionAdapter(NordelioFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.exportMenuItem_actionPerformed(e);
	}
}
