/*
 * Lets the dialog's browse button reach its handler: jbInit registers this listener with the
 * owning dialog as adaptee.
 */
package nordelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards browse button events to the SaveChartImageDialog
 */

class SaveChartImageDialog_browseButton_actionAdapter implements ActionListener {
    private SaveChartImageDialog adaptee;

    SaveChartImageDialog_browseButton_actionAdapter(SaveChartImageDialog adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * A cancelled chooser leaves the filename field unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.browseButton_actionPerformed(e);
    }
}
