package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the "Save as..." popup menu events to the PanelExpressionChart
 */
class PanelExpressionChart_saveMenuItem_actionAdapter implements ActionListener
{
	private PanelExpressionChart adaptee;

	PanelExpressionChart_saveMenuItem_actionAdapter(PanelExpressionChart adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.saveMenuItem_actionPerformed(e);
	}
}
