/*
 * Relays each click of the post-processing panel's apply button, with its event unchanged, to the
 * panel's applyButton_actionPerformed handler.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class needed to handle the post-processing executions.
 */
class PanelPostProcessing_applyButton_actionAdapter implements ActionListener {
	/**
	 * Set once by the constructor, so every click reaches this same panel.
	 */
	private PanelPostProcessing adaptee;

	PanelPostProcessing_applyButton_actionAdapter(PanelPostProcessing adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.applyButton_actionPerformed(e);
	}
}
