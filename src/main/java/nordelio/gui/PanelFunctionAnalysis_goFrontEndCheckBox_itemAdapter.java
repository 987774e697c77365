package nordelio.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards GO front end check box changes to the panel's goFrontEndCheckBox_itemStateChanged handler.
 */
class PanelFunctionAnalysis_goFrontEndCheckBox_itemAdapter implements ItemListener
{
	private PanelFunctionAnalysis adaptee;

	PanelFunctionAnalysis_goFrontEndCheckBox_itemAdapter(PanelFunctionAnalysis adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.goFrontEndCheckBox_itemStateChanged(e);
	}
}
