package nordelio.tables;

import nordelio.utils.HeatmapColorScheme;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import smadeira.biclustering.NodeObjectInterface;
import smadeira.ontologizer.GOFrontEnd;

/** <code>TableColors</code> extends <code>TableValues</code>. It shows the expression values of a
 * matrix or bicluster as a heat map: each value cell takes the colour of its distance to the mean
 * of the table's values (below the mean, the mean, above the mean), scaled by the table's minimum
 * and maximum. A discretized matrix shows the values of its original matrix.
 */
public class TableColors extends TableValues
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/** Mean, minimum and maximum of the values the colours are scaled by. */
	protected float mean, min, max;

	/**
	 * Builds the heat map of an original, preprocessed or discretized matrix, or of a bicluster.
	 * 
	 * @param nodeObject the matrix or bicluster
	 * @param go the GO front end for the gene clicks, or null
	 * @param parent the owner of the dialogs
	 * @throws InvalidNodeObjectTypeException for any other object
	 */
	public TableColors(NodeObjectInterface nodeObject, GOFrontEnd go, Component parent)
		throws InvalidNodeObjectTypeException
	{
		this(constructRowData(nodeObject), constructColumnNames(nodeObject));
		this.goFrontEnd = go;
		this.parent = parent;
	}

	/**
	 * Lays the table out as small squares with vertical column captions. rowData needs at least
	 * one row; column 0 holds the gene names and every other column one Float.
	 */
	protected TableColors(Object[][] rowData, Object[] columnNames)
	{
		super(new TableSorterVerticalHeader(new DefaultTableModel(rowData, columnNames)));

		int size;
		if (rowData[0].length-1 > 45) {
			size = 12;
			this.setRowHeight(size);
		}
		else {
			size = 20;
		}

		Font currentFont = this.getFont();
		Font newFont = new Font(currentFont.getFontName(), currentFont.getStyle(), 9);
		this.setFont(newFont);

		int maxColumnNameLength = ((String)columnNames[0]).length();
		for (int i = 1; i < columnNames.length; i++)
			maxColumnNameLength = Math.max(maxColumnNameLength, ((String)columnNames[i]).length());

		JTableHeader header = this.getTableHeader();
		header.setReorderingAllowed(false);
		header.setPreferredSize(new Dimension(size, maxColumnNameLength*6));
		header.setFont(newFont);
		header.setResizingAllowed(true);
		Enumeration<TableColumn> tableColumns = this.getColumnModel().getColumns();
		if (tableColumns.hasMoreElements()) {
			TableColumn namesColumn = tableColumns.nextElement();
			namesColumn.setResizable(true);
			namesColumn.setPreferredWidth(70);
		}
		while (tableColumns.hasMoreElements()) {
			TableColumn column = tableColumns.nextElement();
			column.setResizable(false);
			column.setPreferredWidth(size);
		}

		computeStatistics();
	}

	/**
	 * Computes the mean, minimum and maximum of the value cells that are not missing.
	 */
	protected void computeStatistics()
	{
		double sum = 0;
		int count = 0;
		min = Float.MAX_VALUE;
		max = -Float.MAX_VALUE;
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 1; j < getColumnCount(); j++) {
				float value = ((Float)getValueAt(i, j)).floatValue();
				if (isMissing(value))
					continue;
				sum += value;
				count++;
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}
		mean = count == 0 ? 0 : (float)(sum/count);
	}

	/**
	 * Tells whether a value marks a missing cell; none does in this table.
	 */
	protected boolean isMissing(float value)
	{
		return false;
	}

	/**
	 * Returns the heat map colour of a value.
	 */
	protected Color getColor(float value)
	{
		if (value < mean)
			return HeatmapColorScheme.getColorBelowMean(Math.round(255*(mean-value)/(mean-min)));
		if (value > mean)
			return HeatmapColorScheme.getColorAboveMean(Math.round(255*(value-mean)/(max-mean)));
		return HeatmapColorScheme.getMeanValueColor();
	}

	/**
	 * Value cells get their colour as both background and foreground, so only the colour shows.
	 * The gene column keeps the table's colours.
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component component = super.prepareRenderer(renderer, row, column);
		if (column != 0) {
			Color color = getColor(((Float)this.getValueAt(row, column)).floatValue());
			component.setBackground(color);
			component.setForeground(color);
		}
		else if (!this.isCellSelected(row, column)) {
			component.setBackground(this.getBackground());
			component.setForeground(this.getForeground());
		}
		return component;
	}
}
