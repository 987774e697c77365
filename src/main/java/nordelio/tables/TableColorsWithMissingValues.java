package nordelio.tables;

import nordelio.utils.HeatmapColorScheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.IMatrix;
import smadeira.ontologizer.GOFrontEnd;

/** <code>TableColorsWithMissingValues</code> extends <code>TableColors</code>: the heat map of a
 * matrix, or of a bicluster of a matrix, with missing values. Missing cells take their own colour
 * and tooltip, and are left out of the mean, minimum and maximum. Only matrices with missing
 * values are accepted.
 */
public class TableColorsWithMissingValues extends TableColors
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	/** The value that marks a missing cell. */
	private float missingValue;

	/**
	 * Builds the heat map of a matrix with missing values (a discretized one shows its original values).
	 * 
	 * @throws Exception when the matrix has no missing values
	 */
	public TableColorsWithMissingValues(IMatrix matrix, GOFrontEnd go, Component parent) throws Exception
	{
		super(constructRowData(matrix), constructColumnNames(matrix));
		this.missingValue = findMissingValue(matrix);
		this.goFrontEnd = go;
		this.parent = parent;
		computeStatistics();
	}

	/**
	 * Builds the heat map of a bicluster of a matrix with missing values.
	 * 
	 * @throws Exception when the bicluster's matrix has no missing values
	 */
	public TableColorsWithMissingValues(Bicluster bicluster, GOFrontEnd go, Component parent) throws Exception
	{
		super(constructRowData(bicluster), constructColumnNames(bicluster));
		this.missingValue = findMissingValue(bicluster.getBiclusterSource().getMatrix());
		this.goFrontEnd = go;
		this.parent = parent;
		computeStatistics();
	}

	/**
	 * Returns the missing value marker of a matrix (of its original matrix when discretized).
	 * 
	 * @throws Exception when the matrix has no missing values
	 */
	private static float findMissingValue(IMatrix matrix) throws Exception
	{
		AbstractExpressionMatrix values = matrix instanceof DiscretizedExpressionMatrix
			? ((DiscretizedExpressionMatrix) matrix).getOriginalExpressionMatrix()
			: (AbstractExpressionMatrix) matrix;
		if (!values.hasMissingValues())
			throw new Exception("Only expression matrices with missing values are allowed.");
		return values.getMissingValue();
	}

	protected boolean isMissing(float value)
	{
		return value == missingValue;
	}

	protected Color getColor(float value)
	{
		if (isMissing(value))
			return HeatmapColorScheme.getMissingValueColor();
		return super.getColor(value);
	}

	/**
	 * Shows "missing value" over a missing cell, else the value.
	 */
	public String getToolTipText(MouseEvent event)
	{
		int row = rowAtPoint(event.getPoint());
		int column = columnAtPoint(event.getPoint());
		if (row >= 0 && column > 0 && isMissing(((Float)getValueAt(row, column)).floatValue()))
			return "missing value";
		return super.getToolTipText(event);
	}
}
