package nordelio.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Preview table that colours cells by whether their row and column are in the given name lists.
 */
public class TablePreview extends JTable {
	// Columns and rows indexes with names.
	private ArrayList<Integer> rowsWithNames;
	private ArrayList<Integer> columnsWithNames;

	/**
	 * Constructs a <code>TablePreview</code> from the given row data and
	 * column names.
	 * 
	 * @param rowData
	 *            row data to use.
	 * @param columnNames
	 *            columns names to use.
	 */
	public TablePreview(Object[][] rowData, Object[] columnNames,
			ArrayList<Integer> rowsWithNames, ArrayList<Integer> columnsWithNames) {

		this(new DefaultTableModel(rowData, columnNames), rowsWithNames,
				columnsWithNames);
	}

	// Constructs a <code>TablePreview</code> using the given table model.
	protected TablePreview(TableModel tableModel,
			ArrayList<Integer> rowsWithNames, ArrayList<Integer> columnsWithNames) {

		// Auto-resize is turned off below, so columns keep their widths and a surrounding scroll
		// pane can scroll horizontally.
		super(tableModel);

		// The columns are not reordenable.
		this.getTableHeader().setReorderingAllowed(false);

		// The columns have not automatic size.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Changes the default header font to bold.
		JTableHeader tableHeader = this.getTableHeader();
		Font headerFont = tableHeader.getFont();

		tableHeader.setFont(new Font(headerFont.getName(), Font.BOLD,
				headerFont.getSize()));

		// Inits the rows and columns names.
		this.rowsWithNames = rowsWithNames;
		this.columnsWithNames = columnsWithNames;
	}

	// Highlights the cells depending of the name restricted areas.
	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		// Boxed so contains compares by equals against the Integer lists. Indices are view
		// indices.
		Integer r = new Integer(row);
		Integer col = new Integer(column);

		// Every cell gets one of four backgrounds, selected or not: grey for a named row and named
		// column, green for a named row only, red for a named column only, yellow otherwise.
		if (rowsWithNames.contains(r)) {
			if (columnsWithNames.contains(col)) {
				c.setBackground(new Color(192, 192, 192));
			} else {
				c.setBackground(new Color(128, 255, 128));
			}
		} else {
			if (columnsWithNames.contains(col)) {
				c.setBackground(new Color(255, 128, 128));
			} else {
				c.setBackground(new Color(255, 255, 128));
			}
		}

		return c;
	}
}
