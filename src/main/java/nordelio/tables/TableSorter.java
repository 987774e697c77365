package nordelio.tables;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another table model sorted by one column. A click on a
 * column of the table header given with <code>setTableHeader</code> sorts by that column,
 * ascending, then descending, then unsorted again; the sorted column shows an arrow. Cells are
 * read and written through the sorted (view) row order.
 */
public class TableSorter extends AbstractTableModel
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/** Sort direction of a column. */
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	/** Compares two Comparable values by their natural order. */
	@SuppressWarnings("unchecked")
	public static final Comparator COMPARABLE_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Comparable) o1).compareTo(o2);
		}
	};

	/** Compares two values by their text. */
	public static final Comparator LEXICAL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareTo(o2.toString());
		}
	};

	/** The sorted model. */
	protected TableModel tableModel;
	/** The header whose clicks sort the rows. */
	protected JTableHeader tableHeader;
	/** Listener of the header clicks; set before any constructor calls setTableHeader. */
	protected MouseListener mouseListener = new MouseHandler();
	/** Comparators by column class, set with setColumnComparator. */
	protected Map columnComparators = new HashMap();

	private TableModelListener tableModelListener = new TableModelHandler();
	/** View row to model row, or null while not computed. */
	private Integer[] viewToModel;
	private int sortingColumn = -1;
	private int sortingStatus = NOT_SORTED;

	/**
	 * Creates a sorter without a model.
	 */
	public TableSorter()
	{
	}

	/**
	 * Creates a sorter of a model.
	 * 
	 * @param tableModel the model to sort
	 */
	public TableSorter(TableModel tableModel)
	{
		setTableModel(tableModel);
	}

	/**
	 * Creates a sorter of a model, sorted by clicks on a header.
	 * 
	 * @param tableModel the model to sort
	 * @param tableHeader the header whose clicks sort the rows
	 */
	public TableSorter(TableModel tableModel, JTableHeader tableHeader)
	{
		setTableHeader(tableHeader);
		setTableModel(tableModel);
	}

	/**
	 * Sets the model to sort, unsorted.
	 * 
	 * @param tableModel the model
	 */
	public void setTableModel(TableModel tableModel)
	{
		if(this.tableModel != null)
			this.tableModel.removeTableModelListener(tableModelListener);
		this.tableModel = tableModel;
		if(this.tableModel != null)
			this.tableModel.addTableModelListener(tableModelListener);
		sortingColumn = -1;
		sortingStatus = NOT_SORTED;
		viewToModel = null;
		fireTableStructureChanged();
	}

	/**
	 * Moves the sorting clicks and the arrow renderer from the old header to the new one.
	 * 
	 * @param tableHeader the new header, or null
	 */
	public void setTableHeader(JTableHeader tableHeader)
	{
		if(this.tableHeader != null)
		{
			this.tableHeader.removeMouseListener(mouseListener);
			TableCellRenderer renderer = this.tableHeader.getDefaultRenderer();
			if(renderer instanceof SortableHeaderRenderer)
				this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer) renderer).tableCellRenderer);
		}
		this.tableHeader = tableHeader;
		if(this.tableHeader != null)
		{
			this.tableHeader.addMouseListener(mouseListener);
			this.tableHeader.setDefaultRenderer(new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
		}
	}

	/**
	 * Tells whether the rows are sorted.
	 * 
	 * @return true when a column is sorted
	 */
	public boolean isSorting()
	{
		return sortingStatus != NOT_SORTED;
	}

	/**
	 * Returns the sort direction of a column.
	 * 
	 * @param column the model column
	 * @return ASCENDING, DESCENDING or NOT_SORTED
	 */
	public int getSortingStatus(int column)
	{
		return column == sortingColumn ? sortingStatus : NOT_SORTED;
	}

	/**
	 * Sorts by a column (the only sorted one), or unsorts.
	 * 
	 * @param column the model column
	 * @param status ASCENDING, DESCENDING or NOT_SORTED
	 */
	public void setSortingStatus(int column, int status)
	{
		sortingColumn = status == NOT_SORTED ? -1 : column;
		sortingStatus = status;
		viewToModel = null;
		fireTableDataChanged();
		if(tableHeader != null)
			tableHeader.repaint();
	}

	/**
	 * Returns the arrow of a sorted column, or null.
	 * 
	 * @param column the model column
	 * @param size the arrow size
	 * @return the arrow, or null when the column is not sorted
	 */
	protected Icon getHeaderRendererIcon(int column, int size)
	{
		int status = getSortingStatus(column);
		if(status == NOT_SORTED)
			return null;
		return new Arrow(status == DESCENDING, size);
	}

	/**
	 * Sets the comparator of the columns of a class.
	 * 
	 * @param type the column class
	 * @param comparator the comparator, or null to use the default one
	 */
	@SuppressWarnings("unchecked")
	public void setColumnComparator(Class type, Comparator comparator)
	{
		if(comparator == null)
			columnComparators.remove(type);
		else
			columnComparators.put(type, comparator);
	}

	/**
	 * Returns the comparator of a column: the one set for its class, else the natural order for
	 * Comparable classes, else the text order.
	 * 
	 * @param column the model column
	 * @return the comparator
	 */
	protected Comparator getComparator(int column)
	{
		Class columnType = getColumnClass(column);
		Comparator comparator = (Comparator) columnComparators.get(columnType);
		if(comparator != null)
			return comparator;
		if(Comparable.class.isAssignableFrom(columnType))
			return COMPARABLE_COMPARATOR;
		return LEXICAL_COMPARATOR;
	}

	/**
	 * Returns the model row shown at a view row.
	 * 
	 * @param viewIndex the view row
	 * @return the model row
	 */
	@SuppressWarnings("unchecked")
	public int modelIndex(int viewIndex)
	{
		if(!isSorting())
			return viewIndex;
		if(viewToModel == null)
		{
			final int column = sortingColumn;
			final int direction = sortingStatus;
			final Comparator comparator = getComparator(column);
			viewToModel = new Integer[tableModel.getRowCount()];
			for(int i=0; i<viewToModel.length; i++)
				viewToModel[i] = i;
			Arrays.sort(viewToModel, new Comparator<Integer>() {
				public int compare(Integer row1, Integer row2) {
					Object o1 = tableModel.getValueAt(row1, column);
					Object o2 = tableModel.getValueAt(row2, column);
					int comparison;
					if(o1 == null && o2 == null) comparison = 0;
					else if(o1 == null) comparison = -1;
					else if(o2 == null) comparison = 1;
					else comparison = comparator.compare(o1, o2);
					return direction * comparison;
				}
			});
		}
		return viewToModel[viewIndex];
	}

	/** Returns the number of rows of the model. */
	public int getRowCount()
	{
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	/** Returns the number of columns of the model. */
	public int getColumnCount()
	{
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	/** Returns the model's name of a column. */
	public String getColumnName(int column)
	{
		return tableModel.getColumnName(column);
	}

	/** Returns the model's class of a column; subclasses fix it per column. */
	public Class<?> getColumnClass(int column)
	{
		return tableModel.getColumnClass(column);
	}

	/** Tells whether the model cell shown at a view row is editable. */
	public boolean isCellEditable(int row, int column)
	{
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	/** Returns the model value shown at a view row. */
	public Object getValueAt(int row, int column)
	{
		return tableModel.getValueAt(modelIndex(row), column);
	}

	/** Sets the model value shown at a view row. */
	public void setValueAt(Object value, int row, int column)
	{
		tableModel.setValueAt(value, modelIndex(row), column);
	}

	/**
	 * Forgets the row order when the model changes and passes the change on.
	 */
	private class TableModelHandler implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			viewToModel = null;
			if(e.getFirstRow() == TableModelEvent.HEADER_ROW)
			{
				sortingColumn = -1;
				sortingStatus = NOT_SORTED;
				fireTableChanged(e);
			}
			else if(isSorting())
				fireTableDataChanged();
			else
				fireTableChanged(e);
		}
	}

	/**
	 * Cycles the clicked column through ascending, descending and unsorted.
	 */
	private class MouseHandler extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			JTableHeader header = (JTableHeader) e.getSource();
			TableColumnModel columnModel = header.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if(viewColumn < 0)
				return;
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			int status = getSortingStatus(column);
			status = status == NOT_SORTED ? ASCENDING : status == ASCENDING ? DESCENDING : NOT_SORTED;
			setSortingStatus(column, status);
		}
	}

	/**
	 * Wraps the header's renderer and adds the arrow of the sorted column.
	 */
	private class SortableHeaderRenderer implements TableCellRenderer
	{
		private TableCellRenderer tableCellRenderer;

		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer)
		{
			this.tableCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			Component component = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(component instanceof JLabel)
			{
				JLabel label = (JLabel) component;
				label.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				label.setIcon(getHeaderRendererIcon(modelColumn, label.getFont().getSize()));
			}
			return component;
		}
	}

	/**
	 * A small triangle pointing up (ascending) or down (descending).
	 */
	private static class Arrow implements Icon
	{
		private boolean descending;
		private int size;

		public Arrow(boolean descending, int size)
		{
			this.descending = descending;
			this.size = size/2 + 2;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(c == null ? java.awt.Color.gray : c.getForeground());
			int[] xs = {x, x + size, x + size/2};
			int[] ys = descending ? new int[] {y, y, y + size} : new int[] {y + size, y + size, y};
			g.fillPolygon(xs, ys, 3);
		}

		public int getIconWidth()
		{
			return size;
		}

		public int getIconHeight()
		{
			return size;
		}
	}
}
