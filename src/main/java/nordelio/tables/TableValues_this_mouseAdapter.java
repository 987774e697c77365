/*
 * Forwards every mouse click on a TableValues table to its this_mouseClicked method.
 */
package nordelio.tables;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to TableValues.this_mouseClicked.
 */
class TableValues_this_mouseAdapter extends MouseAdapter {
    private TableValues adaptee;

    TableValues_this_mouseAdapter(TableValues adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.this_mouseClicked(e);
    }

}
