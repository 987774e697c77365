package nordelio.tables;

import javax.swing.table.TableModel;

/**
 * Sorter of the symbol tables, with vertical column captions: column 0 holds the gene names
 * (String), the other columns hold the symbols (Character).
 * 
 * @see TableSorter
 */
public class TableSorterSymbols extends TableSorterVerticalHeader
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a <code>TableSorterSymbols</code> of the given table model.
	 */
	public TableSorterSymbols(TableModel tableModel)
	{
		super(tableModel);
	}

	/**
	 * String for the gene names column, Character for the others.
	 */
	public Class<?> getColumnClass(int column)
	{
		return column == 0 ? String.class : Character.class;
	}
}
