package nordelio.gui;

import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.Layer;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.IMatrix;

/**
 * A line chart of a bicluster, with the time points on the X axis: the expression levels of its
 * genes (one series per gene) in its own time points or in all the time points of the matrix (the
 * bicluster's marked), or the expression pattern of a CCC-Bicluster. A thumbnail is a small chart
 * with no legend and no axis labels. The popup menu of the chart saves it as an image.
 */
public class PanelExpressionChart extends ChartPanel
{
	/** To be updated if any changes in structure are made. */
	private static final long serialVersionUID = 1L;

	private Bicluster bicluster;
	/** true for an 'all time points' chart, false for a 'bicluster time points' or pattern chart */
	private boolean allTimePoints;
	private boolean thumbnail;
	private JMenuItem saveMenuItem;

	private PanelExpressionChart(JFreeChart chart, int width, int height, Bicluster bicluster, boolean allTimePoints, boolean thumbnail)
	{
		// Drawn at its own size (ChartPanel would otherwise scale charts under 300x200 or over
		// 1024x768); its own "Save as" item replaces ChartPanel's
		super(chart, width, height, 50, 50, 4000, 4000, true, true, false, true, true, true);
		this.bicluster = bicluster;
		this.allTimePoints = allTimePoints;
		this.thumbnail = thumbnail;
		saveMenuItem = new JMenuItem("Save as...");
		saveMenuItem.addActionListener(new PanelExpressionChart_saveMenuItem_actionAdapter(this));
		getPopupMenu().addSeparator();
		getPopupMenu().add(saveMenuItem);
	}

	/**
	 * Creates a chart of the expression levels of the bicluster's genes in all the time points of
	 * the (real-valued) matrix, with the bicluster's time points marked
	 * @param bicluster - the bicluster
	 * @param title - the chart title
	 * @param width - the chart width
	 * @param height - the chart height
	 * @param normalize - true to put each gene to mean 0 and standard deviation 1
	 * @return the chart
	 * @throws InvalidNodeObjectTypeException if the bicluster's source matrix is not an expression matrix
	 */
	public static PanelExpressionChart createExpressionAllTimePointsChart(Bicluster bicluster, String title, int width, int height, boolean normalize)
	        throws InvalidNodeObjectTypeException
	{
		AbstractExpressionMatrix matrix = realValuedMatrix(bicluster);
		float[][] values = matrix.getGeneExpressionMatrix();
		int[] rows = bicluster.getRowsIndexes();
		float[][] genesValues = new float[rows.length][];
		for (int g = 0; g < rows.length; g++)
			genesValues[g] = values[rows[g]];
		String[] conditionsNames = matrix.getConditionsNames();
		JFreeChart chart = createLineChart(title, expressionDataset(bicluster.getGenesNames(), conditionsNames, genesValues, matrix.getMissingValue(), normalize),
		        new NumberAxis("Expression level"), true, false);
		for (int c : bicluster.getColumnsIndexes())
		{
			CategoryMarker marker = new CategoryMarker(conditionsNames[c], new Color(255, 240, 160), new BasicStroke(1f));
			marker.setDrawAsLine(false);
			chart.getCategoryPlot().addDomainMarker(marker, Layer.BACKGROUND);
		}
		return new PanelExpressionChart(chart, width, height, bicluster, true, false);
	}

	/**
	 * Creates a chart of the expression levels of the bicluster's genes in its time points
	 * @param bicluster - the bicluster
	 * @param width - the chart width
	 * @param height - the chart height
	 * @param title - the chart title
	 * @param normalize - true to put each gene to mean 0 and standard deviation 1
	 * @param thumbnail - true for a small chart with no legend
	 * @return the chart
	 * @throws InvalidNodeObjectTypeException if the bicluster's source matrix is not an expression matrix
	 */
	public static PanelExpressionChart createExpressionBiclusterTimePointsChart(Bicluster bicluster, int width, int height, String title, boolean normalize,
	        boolean thumbnail) throws InvalidNodeObjectTypeException
	{
		JFreeChart chart = createLineChart(title, expressionDataset(bicluster.getGenesNames(), bicluster.getConditionsNames(), bicluster.getBiclusterExpressionMatrix(),
		        realValuedMatrix(bicluster).getMissingValue(), normalize), new NumberAxis("Expression level"), !thumbnail, thumbnail);
		return new PanelExpressionChart(chart, width, height, bicluster, false, thumbnail);
	}

	/**
	 * Creates a chart of the expression levels of the bicluster's genes in its time points, titled
	 * "Bicluster " and its ID
	 * @param bicluster - the bicluster
	 * @param width - the chart width
	 * @param height - the chart height
	 * @param normalize - true to put each gene to mean 0 and standard deviation 1
	 * @param thumbnail - true for a small chart with no legend
	 * @return the chart
	 * @throws InvalidNodeObjectTypeException if the bicluster's source matrix is not an expression matrix
	 */
	public static PanelExpressionChart createExpressionBiclusterTimePointsChart(Bicluster bicluster, int width, int height, boolean normalize, boolean thumbnail)
	        throws InvalidNodeObjectTypeException
	{
		return createExpressionBiclusterTimePointsChart(bicluster, width, height, "Bicluster " + bicluster.getID(), normalize, thumbnail);
	}

	/**
	 * Creates a chart of the expression pattern of a CCC-Bicluster: one symbol of the alphabet per
	 * column (per pair of consecutive time points for a matrix discretized by variation)
	 * @param bicluster - the bicluster
	 * @param width - the chart width
	 * @param height - the chart height
	 * @param title - the chart title
	 * @param thumbnail - true for a small chart
	 * @return the chart
	 */
	public static PanelExpressionChart createExpressionBiclusterPatternChart(CCC_Bicluster bicluster, int width, int height, String title, boolean thumbnail)
	{
		char[] pattern = bicluster.getBiclusterExpressionPattern();
		String alphabet = new String(bicluster.getAlphabet());
		// Symbolic column t of the discretized matrix starts at time point t, so the bicluster's
		// first time points are its symbolic columns
		String[] columnsNames = bicluster.getBiclusterSource().getMatrix().getConditionsNames();
		int[] columns = bicluster.getColumnsIndexes();
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int j = 0; j < pattern.length; j++)
		{
			int symbol = alphabet.indexOf(pattern[j]);
			dataset.addValue(symbol < 0 ? null : Integer.valueOf(symbol), "Pattern", columnsNames[columns[j]]);
		}
		String[] symbols = new String[alphabet.length()];
		for (int s = 0; s < symbols.length; s++)
			symbols[s] = String.valueOf(alphabet.charAt(s));
		JFreeChart chart = createLineChart(title, dataset, new SymbolAxis("Symbol", symbols), false, thumbnail);
		((LineAndShapeRenderer) chart.getCategoryPlot().getRenderer()).setBaseShapesVisible(true);
		return new PanelExpressionChart(chart, width, height, bicluster, false, thumbnail);
	}

	/**
	 * Creates a new chart of the same bicluster and kind (bicluster time points or all time
	 * points) with the given size, normalized or not
	 * @param width - the chart width
	 * @param height - the chart height
	 * @param normalize - true to put each gene to mean 0 and standard deviation 1
	 * @return the new chart
	 * @throws InvalidNodeObjectTypeException if the bicluster's source matrix is not an expression matrix
	 */
	public PanelExpressionChart repaintTimePointsChart(int width, int height, boolean normalize) throws InvalidNodeObjectTypeException
	{
		String title = getChart().getTitle().getText();
		if (allTimePoints)
			return createExpressionAllTimePointsChart(bicluster, title, width, height, normalize);
		return createExpressionBiclusterTimePointsChart(bicluster, width, height, title, normalize, thumbnail);
	}

	/**
	 * Called when "Save as..." is chosen in the popup menu: opens the dialog that saves the chart
	 * as a PNG, SVG or PDF file
	 * @param e - the event
	 */
	public void saveMenuItem_actionPerformed(ActionEvent e)
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		SaveChartImageDialog dialog = new SaveChartImageDialog((window instanceof Frame) ? (Frame) window : null, this, "Save chart", true, getWidth(),
		        getHeight());
		dialog.setLocationRelativeTo(window);
		dialog.setVisible(true);
	}

	/**
	 * The real-valued matrix of a bicluster (the original matrix of a discretized one)
	 */
	private static AbstractExpressionMatrix realValuedMatrix(Bicluster bicluster) throws InvalidNodeObjectTypeException
	{
		IMatrix matrix = bicluster.getBiclusterSource().getMatrix();
		if (matrix instanceof DiscretizedExpressionMatrix)
			return ((DiscretizedExpressionMatrix) matrix).getOriginalExpressionMatrix();
		if (matrix instanceof AbstractExpressionMatrix)
			return (AbstractExpressionMatrix) matrix;
		throw new InvalidNodeObjectTypeException("Only biclusters of expression matrices have expression charts.");
	}

	/**
	 * One series per gene, one category per time point; a missing value is left out (a gap in the
	 * line). Normalized genes have mean 0 and (population) standard deviation 1 over their present
	 * values, a constant gene is all 0.
	 */
	private static DefaultCategoryDataset expressionDataset(String[] genesNames, String[] conditionsNames, float[][] values, float missingValue, boolean normalize)
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int g = 0; g < genesNames.length; g++)
		{
			double mean = 0;
			double std = 1;
			if (normalize)
			{
				double sum = 0;
				double sumOfSquares = 0;
				int n = 0;
				for (float value : values[g])
					if (value != missingValue)
					{
						sum += value;
						sumOfSquares += (double) value * value;
						n++;
					}
				if (n > 0)
				{
					mean = sum / n;
					std = Math.sqrt(Math.max(sumOfSquares / n - mean * mean, 0));
				}
			}
			for (int c = 0; c < conditionsNames.length; c++)
			{
				Double value = null;
				if (values[g][c] != missingValue)
					value = (std == 0) ? 0 : (values[g][c] - mean) / std;
				dataset.addValue(value, genesNames[g], conditionsNames[c]);
			}
		}
		return dataset;
	}

	/**
	 * A line chart with the time points on X and the given value axis; a thumbnail has smaller
	 * fonts and no axis labels
	 */
	private static JFreeChart createLineChart(String title, DefaultCategoryDataset dataset, ValueAxis valueAxis, boolean legend, boolean thumbnail)
	{
		JFreeChart chart = ChartFactory.createLineChart(title, "Time points", null, dataset, PlotOrientation.VERTICAL, legend, true, false);
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setRangeAxis(valueAxis);
		ChartUtilities.applyCurrentTheme(chart);
		if (thumbnail)
		{
			chart.getTitle().setFont(new Font("SansSerif", Font.BOLD, 11));
			plot.getDomainAxis().setLabel(null);
			plot.getDomainAxis().setTickLabelsVisible(false);
			valueAxis.setLabel(null);
			valueAxis.setTickLabelFont(valueAxis.getTickLabelFont().deriveFont(8f));
		}
		return chart;
	}
}
