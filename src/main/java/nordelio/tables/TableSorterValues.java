package nordelio.tables;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorter of the expression value tables: column 0 holds the gene names (String), the other
 * columns hold the values (Float).
 * 
 * @see TableSorter
 */
public class TableSorterValues extends TableSorter
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a <code>TableSorterValues</code>.
	 */
	public TableSorterValues()
	{
		super();
	}

	/**
	 * Constructs a <code>TableSorterValues</code> of the given table model.
	 */
	public TableSorterValues(TableModel tableModel)
	{
		super(tableModel);
	}

	/**
	 * Constructs a <code>TableSorterValues</code> of the given table model, sorted by clicks on
	 * the given table header.
	 */
	public TableSorterValues(TableModel tableModel, JTableHeader tableHeader)
	{
		super(tableModel, tableHeader);
	}

	/**
	 * String for the gene names column, Float for the others.
	 */
	public Class<?> getColumnClass(int column)
	{
		return column == 0 ? String.class : Float.class;
	}
}
