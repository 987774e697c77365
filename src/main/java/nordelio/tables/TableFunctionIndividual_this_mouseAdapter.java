/*
 * Forwards every mouse click on its table to that table's this_mouseClicked, which looks up and
 * shows the genes annotated with the clicked row's term.
 */
package nordelio.tables;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableFunctionIndividual_this_mouseAdapter extends MouseAdapter {
	private TableFunctionIndividual adaptee;

	TableFunctionIndividual_this_mouseAdapter(TableFunctionIndividual adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.this_mouseClicked(e);
	}
}
