package nordelio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class needed to handle the button choice of whether the user wants
 * the algorithm to allow missing values or not.
 */
class PanelBiclustering_allowMissingsButton_mouseAdapter extends MouseAdapter {
	private PanelBiclustering adaptee;

	/**
	 * This is bound to one PanelBiclustering for its whole life.
	 */
	PanelBiclustering_allowMissingsButton_mouseAdapter (PanelBiclustering adaptee)
	{
		this.adaptee = adaptee;
	}

	/**
	 * Only mouse clicks are forwarded. A press and release on the button trigger it, but keyboard
	 * activation does not.
	 */
	@Override
	public void mouseClicked (MouseEvent e)
	{
		adaptee.allowMissingsButton_mouseClicked (e);
	}
}
