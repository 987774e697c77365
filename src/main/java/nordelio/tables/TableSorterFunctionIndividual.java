package nordelio.tables;

import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * Supports sorting a <code>TableModel</code>.
 * 
 * @see TableSorter
 */
public class TableSorterFunctionIndividual extends TableSorter {
	/**
	 * Constructs a <code>TableSorterFunctionIndividual</code>.
	 */
	public TableSorterFunctionIndividual() {
		super();
	}

	/**
	 * Constructs a <code>TableSorterFunctionIndividual</code> using the given
	 * table model.
	 */
	public TableSorterFunctionIndividual(TableModel tableModel) {
		super(tableModel);
	}

	/**
	 * Constructs a <code>TableSorterFunctionIndividual</code> using the given
	 * table model and table header.
	 */
	public TableSorterFunctionIndividual(TableModel tableModel,
			TableHeader tableHeader) {

		super(tableModel, tableHeader);
	}

	/**
	 * Matches the row data of TableFunctionIndividual: ID and name are String, the annotated gene
	 * counts are Integer, and the p-values are Float.
	 */
	public Class<?> getColumnClass(int column) {
		if (column == 0 || column == 1) {
			return String.class;
			
		}

		if (column == 2 || column == 3) {
			return Integer.class;
		}

		return Float.class;
	}

	@SuppressWarnings("unchecked")
	protected Comparator getComparator(int column) {
		// Registered comparators win; otherwise String, Integer and Float all sort by their
		// natural order.
		Class columnType = getColumnClass(column);
		Comparator comparator = (Comparator) columnComparators.get(columnType);

		if (comparator != null) {
			return comparator;
		}

		if (Comparable.class.isAssignableFrom(columnType)) {
			return COMPARABLE_COMPARATOR;
		}

		return LEXICAL_COMPARATOR;
	}
}
