/*
 * Lets the dialog's cancel button reach its handler: jbInit registers this listener with the
 * owning dialog as adaptee.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards cancel button events to the SaveChartImageDialog
 */

 class SaveChartImageDialog_cancelButton_actionAdapter implements ActionListener {
    private SaveChartImageDialog adaptee;

    SaveChartImageDialog_cancelButton_actionAdapter(SaveChartImageDialog adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * The handler only disposes the dialog; no input is read or saved.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
