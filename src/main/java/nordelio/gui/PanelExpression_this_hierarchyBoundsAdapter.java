/*
 * Forwards each ancestorResized event of a component hierarchy to the PanelExpression given at
 * construction, by calling its this_ancestorResized method.
 */
package nordelio.gui;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

class PanelExpression_this_hierarchyBoundsAdapter extends HierarchyBoundsAdapter {
	private PanelExpression adaptee;
	  
	PanelExpression_this_hierarchyBoundsAdapter(PanelExpression adaptee) {
		this.adaptee = adaptee;
	}
	public void ancestorResized(HierarchyEvent e) {
		adaptee.this_ancestorResized(e);
	}
}
