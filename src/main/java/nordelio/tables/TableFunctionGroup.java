package nordelio.tables;

import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.utils.BiologicalRelevanceSummary;

/**
 * Class representing a table where each row is the function analysis summary of one bicluster of
 * a group. Extends <code>JTable</code>.
 */
public class TableFunctionGroup extends JTable {
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/** Names of the columns, in the order of the <code>TableSorterFunctionGroup</code> types. */
	private static final String[] columnNames = { "Bicluster ID", "#Genes",
			"#Conditions", "Best P-Value", "Best Corrected P-Value",
			"#Significant Terms", "#Corrected Significant Terms",
			"% Annotated Genes", "#Annotated Genes" };

	/**
	 * Constructs a <code>TableFunctionGroup</code> with one row per bicluster of the group, in
	 * the group's order. A post-processed group gets a leading column with the 1-based position of
	 * the bicluster in the group, so the bicluster ID is in column 1 instead of 0. Biclusters with
	 * at least one term significant after correction are highlighted.
	 * 
	 * @param biclustering
	 *            the group of biclusters.
	 * @param biologicalRelevanceSummary
	 *            the summaries of the group's biclusters, keyed by bicluster ID.
	 * @param postProcessed
	 *            indicates if the group is post-processed.
	 * @throws InvalidNodeObjectTypeException
	 *             if a bicluster of the group has no summary.
	 */
	public TableFunctionGroup(Biclustering biclustering,
			Hashtable<Integer, BiologicalRelevanceSummary> biologicalRelevanceSummary,
			boolean postProcessed) throws InvalidNodeObjectTypeException {
		super(new TableSorterFunctionGroup(new DefaultTableModel(constructRowData(
				biclustering, biologicalRelevanceSummary, postProcessed),
				getColumnNames(postProcessed)), postProcessed));

		// Adds the sorter with the header.
		((TableSorterFunctionGroup) getModel()).setTableHeader(getTableHeader());

		// The columns are not reordenable.
		getTableHeader().setReorderingAllowed(false);

		// Sets the renderer for float cells.
		this.setDefaultRenderer(Float.class, new TableFunctionIndividual.FloatCellRenderer());

		// Inits the header with bold font.
		JTableHeader tableHeader = this.getTableHeader();
		Font headerFont = tableHeader.getFont();
		tableHeader.setFont(new Font(headerFont.getName(), Font.BOLD, headerFont.getSize()));
	}

	/*
	 * One row per bicluster: [position,] ID, #genes, #conditions, best p-value, best corrected
	 * p-value, #significant terms, #corrected significant terms, % annotated genes, #annotated
	 * genes.
	 */
	private static Object[][] constructRowData(Biclustering biclustering,
			Hashtable<Integer, BiologicalRelevanceSummary> biologicalRelevanceSummary,
			boolean postProcessed) throws InvalidNodeObjectTypeException {
		Bicluster[] biclusters = biclustering.getSetOfBiclusters();
		int first = postProcessed ? 1 : 0;
		Object[][] rowData = new Object[biclusters.length][columnNames.length + first];

		for (int i = 0; i < biclusters.length; i++) {
			BiologicalRelevanceSummary summary = biologicalRelevanceSummary.get(biclusters[i].getID());
			if (summary == null) {
				throw new InvalidNodeObjectTypeException("Bicluster " + biclusters[i].getID()
						+ " has no function analysis summary.");
			}
			if (postProcessed) {
				rowData[i][0] = i + 1;
			}
			rowData[i][first] = summary.getBiclusterID();
			rowData[i][first + 1] = summary.getNumberOfGenes();
			rowData[i][first + 2] = summary.getNumberOfConditions();
			rowData[i][first + 3] = summary.getBestPValue();
			rowData[i][first + 4] = summary.getBestCorrectedPValue();
			rowData[i][first + 5] = summary.getNumberOfSignificantTerms();
			rowData[i][first + 6] = summary.getNumberOfCorrectedSignificantTerms();
			rowData[i][first + 7] = summary.getPercentageOfAnnotatedGenes();
			rowData[i][first + 8] = summary.getNumberOfAnnotatedGenes();
		}

		return rowData;
	}

	/*
	 * The column names, with the position column first for a post-processed group.
	 */
	private static String[] getColumnNames(boolean postProcessed) {
		if (!postProcessed) {
			return columnNames;
		}
		String[] names = new String[columnNames.length + 1];
		names[0] = "Position";
		System.arraycopy(columnNames, 0, names, 1, columnNames.length);
		return names;
	}

	// Highlights the biclusters with significant terms after correction, and alternates the
	// colors of the other rows.
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);

		if (!isCellSelected(row, column)) {
			// The number of corrected significant terms is the third column from the end.
			Integer significant = (Integer) getValueAt(row, getColumnCount() - 3);
			Color color;
			if (significant.intValue() > 0) {
				color = TableFunctionIndividual.HIGHLY_SIGNIFICANT_COLOR;
			} else if (row % 2 == 0) {
				color = TableFunctionIndividual.EVEN_ROWS_COLOR;
			} else {
				color = TableFunctionIndividual.ODD_ROWS_COLOR;
			}
			c.setBackground(color);
		}

		return c;
	}

	// Creates a header with the column names as tool tips.
	protected JTableHeader createDefaultTableHeader() {
		return new TableHeaderFunction(columnModel);
	}
}
