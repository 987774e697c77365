package nordelio.tables;

import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * Supports sorting a <code>TableModel</code>.
 * 
 * @see TableSorter
 */
public class TableSorterFunctionGroup extends TableSorter {
	/** Indicates if the table is post-processed. */
	private boolean postProcessed;

	/**
	 * Constructs a <code>TableSorterFunctionGroup</code>.
	 * 
	 * @param postProcessed
	 *            indicates if the table is post-processed.
	 */
	public TableSorterFunctionGroup(boolean postProcessed) {
		super();
		this.postProcessed = postProcessed;
	}

	/**
	 * Constructs a <code>TableSorterFunctionGroup</code> using the given table
	 * model and the posp-processed indicator.
	 */
	public TableSorterFunctionGroup(TableModel tableModel,
			boolean postProcessed) {

		super(tableModel);
		this.postProcessed = postProcessed;
	}

	/**
	 * Constructs a <code>TableSorterFunctionGroup</code> using the given table
	 * model, table header and the posp-processed indicator.
	 */
	public TableSorterFunctionGroup(TableModel tableModel,
			TableHeader tableHeader, boolean postProcessed) {

		super(tableModel, tableHeader);
		this.postProcessed = postProcessed;
	}

	/**
	 * Post-processed layout: columns 0-3, 6, 7 and 9 are Integer and the rest Float. Pre-processed
	 * layout: columns 0-2, 5, 6 and 8 are Integer.
	 */
	public Class<?> getColumnClass(int column) {
		// Post-processed table.
		if (postProcessed) {
			if (column == 0 || column == 1 || column == 2 || column == 3
					|| column == 6 || column == 7 || column == 9) {
				return Integer.class;
			}

			return Float.class;
		}

		// Pre-processed table.
		if (column == 0 || column == 1 || column == 2 || column == 5
				|| column == 6 || column == 8) {
			return Integer.class;
		}

		return Float.class;
	}

	@SuppressWarnings("unchecked")
	protected Comparator getComparator(int column) {
		// A comparator registered for the column class wins. Otherwise, Comparable classes such as
		// Integer and Float sort in natural numeric order, and anything else sorts lexically.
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
