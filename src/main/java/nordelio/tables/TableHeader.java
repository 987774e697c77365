package nordelio.tables;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Class for a header with tool tips for the columns.
 */
public class TableHeader extends JTableHeader {
	/**
	 * New empty <code>TableHeader</code>.
	 */
	public TableHeader() {
		super();
	}

	/**
	 * New <code>TableHeader</code> with the given column model.
	 * 
	 * @param cm
	 *            the column model to use.
	 */
	public TableHeader(TableColumnModel cm) {
		super(cm);
	}

	// Return a tool tip for a column header.
	public String getToolTipText(MouseEvent event) {
		String tip = null;
		Point p = event.getPoint();
		int colIndex = columnModel.getColumnIndexAtX(p.x);

		// getColumnIndexAtX returns -1 to the right of the last column.
		if (colIndex == -1) {
			return "";
		}

		int realColumnIndex = columnModel.getColumn(colIndex).getModelIndex();

		// Model column 0 gets no "Condition" tip.
		if (realColumnIndex > 0
				&& realColumnIndex < columnModel.getColumnCount()) {
			tip = "Condition: "
					+ columnModel.getColumn(colIndex).getHeaderValue();
		} else {
			tip = super.getToolTipText(event);
		}

		return tip;
	}
}
