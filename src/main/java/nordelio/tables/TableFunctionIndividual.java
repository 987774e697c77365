package nordelio.tables;

import nordelio.gui.NordelioFrame;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import smadeira.biclustering.Bicluster;
import smadeira.biclustering.IMatrix;
import smadeira.ontologizer.GOFrontEnd;
import smadeira.ontologizer.GeneSetResult;

/**
 * Class representing a table where each row is an individual function. Extends
 * <code>JTable</code>.
 */
public class TableFunctionIndividual extends JTable {
	/** Default color for highly significant functions. */
	public static final Color HIGHLY_SIGNIFICANT_COLOR = new Color(89, 255, 89);

	/** Default color for significant functions. */
	public static final Color SIGNIFICANT_COLOR = new Color(168, 255, 168);

	/** Default color for even row numbers. */
	public static final Color EVEN_ROWS_COLOR = new Color(228, 238, 250);

	/** Default color for odd row numbers. */
	public static final Color ODD_ROWS_COLOR = Color.WHITE;

	/** Significance threshold for a highly significant p-value. */
	private float highlySignificantPValueThreshold;

	/** Significance threshold for a significant p-value. */
	private float significantPValueThreshold;

	/** Color for highly significant functions. */
	private Color highlySignificantColor;

	/** Color for significant functions. */
	private Color significantColor;

	/** Color for even row numbers. */
	private Color evenRowsColor;

	/** Color for odd row numbers. */
	private Color oddRowsColor;

	/** GOFrontEnd (used for getting GO terms annotations). */
	private GOFrontEnd goFrontEnd;

	/** Genes names of the bicluster. */
	private String[] genesNames;

	/** Parent to align the dialog to when a cell is clicked. */
	private Component parent;

	
	/** Usual names for the columns. */
	private static final String[] columnNames = { "GO Term ID", "GO Term Name",
			"#A. Population G.", "#A. Set G.", "P-Value", "Corrected P-Value" };

	/** Complete names for the columns. */
	private static final String[] completeColumnNames = {
			"GO Term ID",
			"GO Term Name",
			"Annotated Population Genes",
			"Annotated Set Genes", "Hypergeometric P-Value", "Bonferroni Corrected P-Value"};
	

	/**
	 * Constructs a <code>TableFunctionIndividual</code> from the given
	 * bicluster using the given p-value significance threshold.
	 * 
	 * @param bicluster
	 *            <code>Bicluster</code> providing the genes names.
	 * @param goProperties
	 *            <code>GeneSetResult</code> with the gene ontology properties.
	 * @param pValueThreshold
	 *            p-value significance threshold.
	 * @param go
	 *            <code>GOFrontEnd</code> used to get gene ontology
	 *            information, it is not used mandatorily, it can be passed
	 *            null.
	 * @param parent
	 *            parent component to align the dialog to when a cell is
	 *            clicked.
	 * @throws InvalidNodeObjectTypeException
	 */
	public TableFunctionIndividual(Bicluster bicluster,
			GeneSetResult goProperties, GOFrontEnd go, float pValueThreshold,
			Component parent) throws InvalidNodeObjectTypeException, Exception {
		// Uses the six-column layout with a single threshold, so both significance levels are
		// equal and only one highlight colour can appear.
		this(TableFunctionIndividual.constructRowData(goProperties, false),
				columnNames, go, pValueThreshold);

		// Set after the delegating call because Java allows no statement before it; the click
		// handler reads genesNames and parent.
		this.genesNames = bicluster.getGenesNames();
		this.parent = parent;
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> from the given
	 * <code>IMatrix</code>.
	 * 
	 * @param matrix
	 *            <code>IMatrix</code> with the gene ontology properties.
	 * @param go
	 *            <code>GOFrontEnd</code> used to get gene ontology
	 *            information, it is not used mandatorily, it can be passed
	 *            null.
	 * 
	 *            This constructor is intended to be used in conjunction with
	 *            the previous one that takes a <code>Bicluster</code> as
	 *            argument.
	 */
	public TableFunctionIndividual(IMatrix matrix, GOFrontEnd go) throws Exception {
		// Three-column layout (ID, name, population count) with no thresholds, so rows only
		// alternate colours. parent stays null, so click dialogs use JOptionPane's default frame.
		this(TableFunctionIndividual.constructRowData(matrix
				.getGeneOntologyProperties(), true), TableFunctionIndividual
				.getActualColumnNames(true), go);

		this.genesNames = matrix.getGenesNames();
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> from the given
	 * <code>GeneSetResult</code> using the given p-value significance
	 * threshold.
	 * 
	 * @param goProperties
	 *            <code>GeneSetResult</code> with the gene ontology properties.
	 * @param pValueThreshold
	 *            p-value significance threshold.
	 * @param go
	 *            <code>GOFrontEnd</code> used to get gene ontology
	 *            information, it is not used mandatorily, it can be passed
	 *            null.
	 * @param genesNames
	 *            the genes names.
	 */
	public TableFunctionIndividual(GeneSetResult goProperties, GOFrontEnd go,
			String[] genesNames, float pValueThreshold) throws Exception {
		// Same six-column layout as the bicluster constructor, with the gene names given directly;
		// parent stays null.
		this(TableFunctionIndividual.constructRowData(goProperties, false),
				columnNames, go, pValueThreshold);

		this.genesNames = genesNames;
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> from the given
	 * <code>GeneSetResult</code>.
	 * 
	 * @param goProperties
	 *            <code>GeneSetResult</code> with the gene ontology properties.
	 * @param go
	 *            <code>GOFrontEnd</code> used to get gene ontology
	 *            information, it is not used mandatorily, it can be passed
	 *            null.
	 * @param genesNames
	 *            the genes names.
	 * 
	 *            This constructor is intended to be used in conjunction with
	 *            the previous one that takes a <code>Bicluster</code> as
	 *            argument.
	 */
	public TableFunctionIndividual(GeneSetResult goProperties, GOFrontEnd go,
			String[] genesNames) throws Exception {
		// Three-column counterpart of the previous constructor.
		this(TableFunctionIndividual.constructRowData(goProperties, true),
				TableFunctionIndividual.getActualColumnNames(true), go);
		
		this.genesNames = genesNames;
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> from the given row
	 * data and column names using the given p-value significance threshold.
	 */
	protected TableFunctionIndividual(Object[][] rowData,
			Object[] columnNames, GOFrontEnd go, float pValueThreshold)
			throws Exception {
		
		// Every table is backed by this sorter wrapping a plain DefaultTableModel; later code
		// casts getModel() to the sorter type.
		this(new TableSorterFunctionIndividual(new DefaultTableModel(rowData,
				columnNames)), go, pValueThreshold);
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> from the given row
	 * data and column names using the given p-value significance threshold for
	 * highly significant functions, and for significant functions.
	 */
	protected TableFunctionIndividual(Object[][] rowData,
			Object[] columnNames, GOFrontEnd go,
			float highlySignificantPValueThreshold,
			float significantPValueThreshold) throws Exception {
		
		this(new TableSorterFunctionIndividual(new DefaultTableModel(rowData,
				columnNames)), go, highlySignificantPValueThreshold,
				significantPValueThreshold);
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> from the given row
	 * data and column names.
	 */
	protected TableFunctionIndividual(Object[][] rowData,
			Object[] columnNames, GOFrontEnd go) {
		
		this(new TableSorterFunctionIndividual(new DefaultTableModel(rowData,
				columnNames)), go);
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> using the given
	 * table model, and p-value threshold for highly significant functions.
	 */
	protected TableFunctionIndividual(
			TableSorterFunctionIndividual tableSorterModel, GOFrontEnd go,
			float pValueThreshold) throws Exception {
		
		// Passing the same value twice makes both thresholds equal, which selects the single-level
		// branch in prepareRenderer.
		this(tableSorterModel, go, pValueThreshold, pValueThreshold);
	}

	/**
	 * Constructs a <code>TableFunctionIndividual</code> using the given
	 * table model, and p-value thresholds for highly significant functions,
	 * and for significant functions.
	 */
	protected TableFunctionIndividual(
			TableSorterFunctionIndividual tableSorterModel, GOFrontEnd go,
			float highlySignificantPValueThreshold,
			float significantPValueThreshold) throws Exception {
		
		// JTable's constructor calls createDefaultTableHeader, so the header is already a
		// TableHeaderFunction when getTableHeader is used below.
		super(tableSorterModel);
		this.goFrontEnd = go;
		
		this.addMouseListener(new TableFunctionIndividual_this_mouseAdapter(
				this));
		
		// If the first threshold is greater than the second one, throws an
		// exception.
		if (highlySignificantPValueThreshold > significantPValueThreshold) {
			// The highly significant threshold is the stricter one and may not exceed the other.
			// For example, 0.01 and 0.05 pass, 0.05 and 0.01 throw, and equal values pass.
			throw new Exception("P-value threshold for highly significant gene "
					+ "ontology terms must be equal or higher than the p-value "
					+ "threshold for significant ones.");
		}
		
		// Adds the sorter with the header.
		((TableSorterFunctionIndividual) getModel())
				.setTableHeader(getTableHeader());

		// The columns are not reordenable.
		getTableHeader().setReorderingAllowed(false);
		
		// Sets the renderer for float cell.
		this.setDefaultRenderer(Float.class, new FloatCellRenderer());
		
		// Sets new columns widths.
		Enumeration<TableColumn> e = this.getColumnModel().getColumns();

		// Every column starts at 100 and the name column is widened afterwards.
		while (e.hasMoreElements()) {
			e.nextElement().setPreferredWidth(100);
		}

		this.getColumnModel().getColumn(1).setPreferredWidth(300);
		
		// The public constructors reaching here pass six column names, so index 5 is the corrected
		// p-value column.
		if (this.getColumnModel().getColumnCount() > 2) {
			this.getColumnModel().getColumn(5).setPreferredWidth(120);
		}

		// Inits the header with bold font.
		JTableHeader tableHeader = this.getTableHeader();
		Font headerFont = tableHeader.getFont();

		tableHeader.setFont(new Font(headerFont.getName(), Font.BOLD, headerFont
				.getSize()));
		
		// Inits the properties with thresholds and default colors.
		this.highlySignificantPValueThreshold = highlySignificantPValueThreshold;
		this.significantPValueThreshold = significantPValueThreshold;

		highlySignificantColor = HIGHLY_SIGNIFICANT_COLOR;
		significantColor = SIGNIFICANT_COLOR;
		evenRowsColor = EVEN_ROWS_COLOR;
		oddRowsColor = ODD_ROWS_COLOR;
	}

	// Constructs a <code>TableFunctionIndividual</code> using the given table
	// model.
	protected TableFunctionIndividual(
			TableSorterFunctionIndividual tableSorterModel, GOFrontEnd go) {
		super(tableSorterModel);
		this.goFrontEnd = go;
		
		this.addMouseListener(new TableFunctionIndividual_this_mouseAdapter(
				this));
		
		// Adds the sorter with the header.
		((TableSorterFunctionIndividual) getModel())
				.setTableHeader(getTableHeader());
		
		// The columns are not reordenable.
		getTableHeader().setReorderingAllowed(false);
		
		// Sets new columns widths.
		Enumeration<TableColumn> e = this.getColumnModel().getColumns();

		// Takes the first two columns without checking, so the model needs at least two. With
		// three columns the widths are 50, 400 and 50.
		e.nextElement().setPreferredWidth(50);
		e.nextElement().setPreferredWidth(400);
		
		while (e.hasMoreElements()) {
			e.nextElement().setPreferredWidth(50);
		}

		// Inits the header with bold font.
		JTableHeader tableHeader = this.getTableHeader();
		Font headerFont = tableHeader.getFont();

		tableHeader.setFont(new Font(headerFont.getName(), Font.BOLD, headerFont
				.getSize()));

		// Inits the last properties with default colors.
		evenRowsColor = EVEN_ROWS_COLOR;
		// Thresholds and significance colours keep their defaults (0 and null). prepareRenderer
		// never reads them when there are exactly three columns.
		oddRowsColor = ODD_ROWS_COLOR;
	}

	// Highlights the rows with alternating colors.
	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int column) {
		
		// Selected cells keep the selection background set by super.prepareRenderer. Every other
		// cell is recoloured, so a whole row shares one colour.
		Component c = super.prepareRenderer(renderer, row, column);

		// Tables with only the term columns just alternate the row colors;
		// the others also highlight the significant functions by their
		// corrected p-value.
		if (this.getColumnModel().getColumnCount() == 3) {
			// For every cell value 0 for even rows, 1 for odd rows)
			if (row % 2 == 0 && !isCellSelected(row, column)) {
				c.setBackground(evenRowsColor);
			} else if (!isCellSelected(row, column)) {
				c.setBackground(oddRowsColor);
			}
		} else {
			// If both thresholds are equal, only highlights function above the
			// threshold.
			if (highlySignificantPValueThreshold == significantPValueThreshold) {
				// For every cell value 0 for even rows, 1 for odd rows)
				if (row % 2 == 0 && !isCellSelected(row, column)) {
					// Column 5 holds the corrected p-value as a Float (see constructRowData). View
					// and model columns match because reordering is off. row is a view row read
					// through the sorter, so colours follow the sorted order.
					float value = ((Float) getValueAt(row, 5)).floatValue();

					// The comparison is inclusive: with a threshold of 0.05, a value of exactly
					// 0.05 is highlighted.
					if (value <= highlySignificantPValueThreshold) {
						c.setBackground(highlySignificantColor);
					} else {
						c.setBackground(evenRowsColor);
					}
				} else if (!isCellSelected(row, column)) {
					float value = ((Float) getValueAt(row, 5)).floatValue();

					if (value <= highlySignificantPValueThreshold) {
						c.setBackground(highlySignificantColor);
					} else {
						c.setBackground(oddRowsColor);
					}
				}
			}
			// Else, highlights two levels of levels of function;
			else {
				// For every cell value 0 for even rows, 1 for odd rows)
				if (row % 2 == 0 && !isCellSelected(row, column)) {
					float value = ((Float) getValueAt(row, 5)).floatValue();

					// With thresholds 0.01 and 0.05, a value of 0.004 gets the highly significant
					// colour, 0.03 the significant one and 0.2 the plain row colour.
					if (value <= highlySignificantPValueThreshold) {
						c.setBackground(highlySignificantColor);
					} else if (value > highlySignificantPValueThreshold
							&& value <= significantPValueThreshold) {
						c.setBackground(significantColor);
					} else {
						c.setBackground(evenRowsColor);
					}
				} else if (!isCellSelected(row, column)) {
					float value = ((Float) getValueAt(row, 5)).floatValue();

					if (value <= highlySignificantPValueThreshold) {
						c.setBackground(highlySignificantColor);
					} else if (value > highlySignificantPValueThreshold
							&& value <= significantPValueThreshold) {
						c.setBackground(significantColor);
					} else {
						c.setBackground(oddRowsColor);
					}
				}
			}
		}

		return c;
	}

	// Displays tips for the header columns and table cells
	public String getToolTipText(MouseEvent event) {
		String tip = null;
		Point p = event.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		int realColumnIndex = convertColumnIndexToModel(colIndex);

		// No tool tip for an empty rows.
		if (rowIndex < 0) {
			// rowAtPoint returns -1 below the last row.
			return "";
		} else if (realColumnIndex == 0 || realColumnIndex == 1) {
			// ID and name columns show only the cell text, which the column width may cut off.
			tip = getValueAt(rowIndex, realColumnIndex).toString();
		} else if (rowIndex >= 0 && rowIndex < this.getRowCount()
				&& realColumnIndex > 0
				&& realColumnIndex < this.getColumnCount()) {
			// Other columns give the term ID and the full column name, e.g. "(GO:0008150,
			// Hypergeometric P-Value) = 0.0012". The model index is also used as a view index,
			// which holds while reordering is off.
			tip = "(" + this.getValueAt(rowIndex, 0) + ", "
					+ completeColumnNames[realColumnIndex] + ") = "
					+ this.getValueAt(rowIndex, realColumnIndex);
		} else {
			tip = super.getToolTipText(event);
		}

		return tip;
	}

	// Creates default columns model.
	protected JTableHeader createDefaultTableHeader() {
		// JTable calls this while constructing, so every table gets a header whose tooltip is the
		// column name.
		return new TableHeaderFunction(columnModel);
	}

	/*
	 * Constructs the table row data using the given
	 * <code>GeneSetResult</code>.
	 */
	protected static Object[][] constructRowData(GeneSetResult goProperties,
			boolean onlyTerms) throws Exception {
		// Gene ontology properties are empty?
		if (goProperties == null || goProperties.getNumberOfTerms() == 0) {
			// Null or empty results throw, so a table is never built without at least one term
			// row.
			throw new Exception("Gene set result is empty.");
		}

		// Used for biclusters not functionally pre-analysed.
		if (onlyTerms) {
			// Each row has four slots, but this layout names only three columns, so only ID, name
			// and population count appear.
			Object[][] rowData = new Object[goProperties.getNumberOfTerms()][4];

			for (int i = 0; i < goProperties.getNumberOfTerms(); i++) {
				rowData[i][0] = goProperties.getTermID()[i];
				rowData[i][1] = goProperties.getTermName()[i];
				rowData[i][2] = goProperties
						.getGenesInPopulationAnnotatedWithTerm()[i];
			}

			return rowData;
		}

		Object[][] rowData = new Object[goProperties.getNumberOfTerms()][6];

		for (int i = 0; i < goProperties.getNumberOfTerms(); i++) {
			rowData[i][0] = goProperties.getTermID()[i];
			rowData[i][1] = goProperties.getTermName()[i];
			rowData[i][2] = goProperties.getGenesInPopulationAnnotatedWithTerm()[i];
			rowData[i][3] = goProperties.getGenesInBiclusterAnnotatedWithTerm()[i];
			// Narrowed to float so the value matches the Float class the sorter reports for
			// columns 4 and 5, which FloatCellRenderer formats.
			rowData[i][4] = (float) goProperties.getPValue()[i];
			rowData[i][5] = (float) goProperties.getCorrectedPValue()[i];
		}

		return rowData;
	}

	/**
	 * @return the highly significant p-value threshold.
	 */
	public float getHighlySignificantPValueThreshold() {
		return highlySignificantPValueThreshold;
	}

	/**
	 * @return the significant p-value threshold.
	 */
	public float getSignificantPValueThreshold() {
		return significantPValueThreshold;
	}

	/**
	 * @return the highly significant functions color.
	 */
	public Color getHighlySignificantColor() {
		return highlySignificantColor;
	}

	/**
	 * @return the significant functions color.
	 */
	public Color getSignificantColor() {
		return significantColor;
	}

	/**
	 * @return the even rows color.
	 */
	public Color getEvenRowsColor() {
		return evenRowsColor;
	}

	/**
	 * @return the odd rows color.
	 */
	public Color getOddRowsColor() {
		return oddRowsColor;
	}

	/**
	 * @return names of the columns that appear in the header.
	 */
	public static String[] getColumnNames() {
		// Returns the shared static array, so changing its elements changes the headers of tables
		// built afterwards.
		return columnNames;
	}

	/**
	 * @return complete names of the columns.
	 */
	public static String[] getCompleteColumnNames() {
		return completeColumnNames;
	}

	/**
	 * @return names of the columns that appear in the header.
	 */
	private static String[] getActualColumnNames(boolean onlyTerms) {
		if (onlyTerms) {
			// A new three-element array for the term-only layout.
			String[] names = { columnNames[0], columnNames[1], columnNames[2] };

			return names;
		}

		return columnNames;
	}

	/**
	 * @return names of the columns that appear in the header.
	 */
	public String[] getActualColumnNames() {
		// Decided by the model's column count, so the result matches whichever layout the table
		// was built with.
		if (this.getModel().getColumnCount() == 3) {
			String[] names = { columnNames[0], columnNames[1], columnNames[2] };

			return names;
		}

		return columnNames;
	}

	/**
	 * @return complete names of the columns that appear in the header.
	 */
	public String[] getActualCompleteColumnNames() {
		if (this.getModel().getColumnCount() == 3) {
			String[] names = { completeColumnNames[0], completeColumnNames[1],
					completeColumnNames[2] };

			return names;
		}

		return completeColumnNames;
	}

	/**
	 * Sets the highly significant functions color.
	 * 
	 * @param newHighlySignificantColor
	 *            the new color to use.
	 */
	public void setHighlySignificantColor(Color newHighlySignificantColor) {
		this.highlySignificantColor = newHighlySignificantColor;
	}

	/**
	 * Sets the significant functions color.
	 * 
	 * @param newSignificantColor
	 *            the new color to use.
	 */
	public void setSignificantColor(Color newSignificantColor) {
		this.significantColor = newSignificantColor;
	}

	/**
	 * Sets the even rows color.
	 * 
	 * @param newEvenRowsColor
	 *            the new color to use.
	 */
	public void setEvenRowsColor(Color newEvenRowsColor) {
		this.evenRowsColor = newEvenRowsColor;
	}

	/**
	 * Sets the odd rows color.
	 * 
	 * @param newOddRowsColor
	 *            the new color to use.
	 */
	public void setOddRowsColor(Color newOddRowsColor) {
		this.oddRowsColor = newOddRowsColor;
	}

	public void this_mouseClicked(MouseEvent e) {
		// Without a GOFrontEnd, clicks do nothing; this is why null may be passed to the
		// constructors.
		if (goFrontEnd == null) {
			return;
		}

		Point p = e.getPoint();
		int viewRowIndex = this.rowAtPoint(p);
		// substring(3) drops the "GO:" prefix and parses the digits, e.g. "GO:0008150" gives 8150.
		// The row is a view row, read through the sorter.
		int goTermID = Integer.parseInt(((String) this.getValueAt(viewRowIndex,
				0)).substring(3));

		// A one-element array, read back after the call as the number of annotated genes.
		int[] numberOfAnnotatedGenes = { 0 };
		String annotatedGenes = goFrontEnd.queryGOTermIDForGenes(goTermID,
				genesNames, numberOfAnnotatedGenes);

		if (numberOfAnnotatedGenes[0] == 0) {
			JOptionPane.showMessageDialog(parent,
					"No genes annotated with term "
							+ this.getValueAt(viewRowIndex, 0),
					"No genes annotated", JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		JTextArea textArea = new JTextArea("GO Term ID: "
				+ this.getValueAt(viewRowIndex, 0) + "\nAnnotated genes: "
				+ numberOfAnnotatedGenes[0] + "\n" + annotatedGenes);
		textArea.setEditable(false);

		JScrollPane scroll = new JScrollPane(textArea);
		scroll.setPreferredSize(new Dimension(60, 250));
		// Scrolls half as far per step as NordelioFrame.SCROLL_BAR_INCREMENT.
		scroll.getVerticalScrollBar().setUnitIncrement(
				NordelioFrame.SCROLL_BAR_INCREMENT / 2);

		JOptionPane.showMessageDialog(parent, scroll, "Annotated Genes",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/** Renderer customized to display numbers with a fixed format. */
	protected static class NumberCellRenderer extends
			DefaultTableCellRenderer.UIResource {
		public NumberCellRenderer() {
			setHorizontalAlignment(JLabel.RIGHT);
		}
	}

	protected static class FloatCellRenderer extends NumberCellRenderer {
		NumberFormat formatter;

		public FloatCellRenderer() {
			super();
		}

		public void setValue(Object value) {
			// Built on first use, then reused for every cell this renderer paints.
			if (formatter == null) {
				// The English locale fixes the decimal point as '.'. Eight fraction digits are
				// always shown, so 0.0123 appears as "0.01230000" and 1.0E-9 as "0.00000000".
				formatter = NumberFormat.getInstance(Locale.ENGLISH);
				formatter.setMaximumFractionDigits(8);
				formatter.setMinimumFractionDigits(8);
			}

			// Null values show as an empty cell.
			setText((value == null) ? "" : formatter.format(value));
		}
	}
}
