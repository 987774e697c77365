/*
 * Lets the dialog's save button reach its handler: jbInit registers this listener with the owning
 * dialog as adaptee.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards save button events to the SaveChartImageDialog
 */

class SaveChartImageDialog_saveButton_actionAdapter implements ActionListener {
    private SaveChartImageDialog adaptee;

    SaveChartImageDialog_saveButton_actionAdapter(SaveChartImageDialog adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Rejected width or height keeps the dialog open; any save attempt, even a failed one, closes
     * it.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.saveButton_actionPerformed(e);
    }
}
