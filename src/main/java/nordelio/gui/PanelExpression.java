/*
 * Swing panel that draws gene expression charts for one bicluster or for a group of biclusters, in
 * one of three modes fixed at construction. paintAllTimePointsChart draws one bicluster across all
 * conditions of its parent biclustering, while paint, reached through two public wrappers, draws
 * either a wrapping grid of small charts for a group or one chart for a single bicluster. The two
 * listener methods then rebuild, add or remove charts using state left by those calls:
 * expressionChart, expressionCharts, setOfBiclusters and the chart size. Both listeners rely on
 * the panel holding the check box or the option panel at index 0 with the charts after it.
 */
package nordelio.gui;

import nordelio.tree.NodeInfo;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.jfree.chart.title.TextTitle;

import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.CC_TSB_Biclustering;
import smadeira.biclustering.E_CCC_Bicluster;
import smadeira.biclustering.E_CCC_Biclustering;
import smadeira.biclustering.NodeObjectInterface;

public class PanelExpression extends JPanel
{
    /**
     * Values for expressionType; ALL_TIME_POINTS is drawn only by paintAllTimePointsChart, and the
     * other two only by paint.
     */
    public static final int      BICLUSTER_TIME_POINTS = 0;
    public static final int      ALL_TIME_POINTS       = 1;
    public static final int      PATTERN               = 2;

    /**
     * Combo labels; their order matches the switch in option_itemStateChanged, where index 0 gives
     * 12 charts, 1 gives 24, 2 gives 48, 3 gives 96 and 4 gives every bicluster.
     */
    private static final String[] visualizationOption  ={"first 12 biclusters", "first 24 biclusters",
                                                                        "first 48 biclusters", "first 96 biclusters",
                                                                        "all biclusters"};

    private int                  expressionType;

    protected NordelioFrame               mainFrame;

    private JCheckBox            normalize;

    private JComboBox            option;
    private JPanel               optionPanel;

    /**
     * Single chart for a one-bicluster view; the group view uses expressionCharts, whose slot i
     * holds the chart for setOfBiclusters[i].
     */
    private PanelExpressionChart expressionChart;
    private PanelExpressionChart[]      expressionCharts;
    private Bicluster[]            setOfBiclusters;

    /**
     * Size used for the next chart built and for preferred sizes: set by setChartWidthAndHeight,
     * 150x150 for group grids, and 700x300 for a single pattern chart.
     */
    private int                  chartWidth, chartHeight;

    public PanelExpression(final NordelioFrame frame, final int expressionType)
    {
	mainFrame = frame;
	this.expressionType = expressionType;

	// Any failure in jbInit is printed and not rethrown, so the panel may be left without its
	// check box or combo box.
	try
	{
	    jbInit();
	}
	catch (final Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    /**
     * Builds the check box and the option panel and registers their listeners once; neither is
     * added to this panel here, since the paint methods add whichever one the view needs.
     */
    private void jbInit() throws Exception
    {
	setLayout(new SpringLayout());
	setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	this.addHierarchyBoundsListener(new PanelExpression_this_hierarchyBoundsAdapter(this));

	normalize = new JCheckBox("Normalize to mean 0 and std 1");
	normalize.addItemListener(new PanelExpression_normalize_itemAdapter(this));

	optionPanel = new JPanel();
	optionPanel.setLayout(new SpringLayout());
	option = new JComboBox(visualizationOption);
	optionPanel.add(option);
	option.addItemListener(new PanelExpression_option_itemAdapter(this));
    }

    /**
     * Drops every component and chart reference, so resetSize and this_ancestorResized do nothing
     * until the next paint; the check box and combo box are kept for reuse.
     */
    public void clear()
    {
	removeAll();
	setLayout(new SpringLayout());

	expressionChart = null;
	expressionCharts = null;
	setOfBiclusters = null;
    }

    /**
     * Width depends only on the condition count, and height grows with the gene count. For
     * example, 99 genes give 600, 150 genes give mult 1 and 700, and 250 genes give mult 2 and
     * 850.
     */
    private void setChartWidthAndHeight(final int numberOfGenes, final int numberOfConditions)
    {
	// Chart width
	if (numberOfConditions < 3) chartWidth = 700;
	else chartWidth = 800;

	// Chart height
	if (numberOfGenes < 20) chartHeight = 400;
	else if (numberOfGenes < 50) chartHeight = 500;
	else if (numberOfGenes < 100) chartHeight = 600;
	else
	{
	    final int mult = numberOfGenes / 100;
	    chartHeight = (mult - 1) * 150 + 700;
	}

	// The extra 40 by 80 leaves room for the 20-pixel border on each side and the check box above
	// the chart.
	setPreferredSize(new Dimension(chartWidth + 40, chartHeight + 80));
    }

    /**
     * Draws one chart over every condition of the parent biclustering, and works only in
     * ALL_TIME_POINTS mode. It adds to the panel without removing what is already there; if no
     * parent and child type pair matches, nothing is drawn.
     */
    public void paintAllTimePointsChart(final NodeInfo nodeInfo, final NodeInfo parentNodeInfo)
    {
	setLayout(new SpringLayout());

	if (expressionType != ALL_TIME_POINTS)
	{
	    try
	    {
		// The exception is built only so its stack trace can be printed; the method then returns
		// without drawing.
		throw (new InvalidNodeObjectTypeException(
		    "This method is to use exclusively to draw 'all time points' charts."));
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
		return;
	    }
	}

	final NodeObjectInterface nodeObject = nodeInfo.getNodeObject();
	final NodeObjectInterface parentNodeObject = parentNodeInfo.getNodeObject();

	String title = "Bicluster " + nodeInfo.getId();
	// Node type 6 is titled with its fake id rather than getId.
	if (nodeInfo.getNodeObjectType() == 6) title = "Post-Processed Bicluster "
	    + nodeInfo.getFakeID();

	if ((parentNodeObject instanceof CCC_Biclustering) && (nodeObject instanceof CCC_Bicluster))
	{
	    final CCC_Biclustering biclustering = (CCC_Biclustering) parentNodeObject;
	    final CCC_Bicluster bicluster = (CCC_Bicluster) nodeObject;

	    final int numberOfGenes = bicluster.getNumberOfGenes();

	    // The condition count comes from the parent's original expression matrix rather than from
	    // the bicluster, because this chart spans all time points.
	    int numberOfConditions = biclustering.getMatrix().getOriginalExpressionMatrix().getNumberOfConditions();

	    setChartWidthAndHeight(numberOfGenes, numberOfConditions);

	    try
	    {
		expressionChart = PanelExpressionChart.createExpressionAllTimePointsChart(
                    bicluster, title, chartWidth, chartHeight, false);

		// The new chart starts unnormalized, so the box is cleared to match.
		normalize.setSelected(false);
		add(normalize, 0);
		// Box at index 0 and chart at index 1, anchored 20 pixels below the box;
		// normalize_itemStateChanged relies on exactly this pair.
		add(expressionChart, 1);
		((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, expressionChart, 20, SpringLayout.SOUTH, normalize);
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
		return;
	    }
	}
	else if ((parentNodeObject instanceof E_CCC_Biclustering) && (nodeObject instanceof E_CCC_Bicluster))
	{
	    final E_CCC_Biclustering biclustering = (E_CCC_Biclustering) parentNodeObject;
	    final E_CCC_Bicluster bicluster = (E_CCC_Bicluster) nodeObject;

	    final int numberOfGenes = bicluster.getNumberOfGenes();

	    int numberOfConditions = biclustering.getMatrix().getOriginalExpressionMatrix().getNumberOfConditions();

	    setChartWidthAndHeight(numberOfGenes, numberOfConditions);

	    try
	    {
		expressionChart = PanelExpressionChart.createExpressionAllTimePointsChart(
                    bicluster, title, chartWidth, chartHeight, false);

		normalize.setSelected(false);
		add(normalize, 0);
		add(expressionChart, 1);
		((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, expressionChart, 20, SpringLayout.SOUTH, normalize);
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
		return;
	    }
	}
	else if ((parentNodeObject instanceof CC_TSB_Biclustering) && (nodeObject instanceof Bicluster))
	{
	    final CC_TSB_Biclustering biclustering = (CC_TSB_Biclustering) parentNodeObject;
	    final Bicluster bicluster = (Bicluster) nodeObject;

	    final int numberOfGenes = bicluster.getNumberOfGenes();

	    // CC-TSB takes its condition count straight from the matrix, with no original-matrix step.
	    int numberOfConditions = biclustering.getMatrix().getNumberOfConditions();

	    setChartWidthAndHeight(numberOfGenes, numberOfConditions);

	    try
	    {
		expressionChart = PanelExpressionChart.createExpressionAllTimePointsChart(
		    bicluster, title, chartWidth, chartHeight, false);

		normalize.setSelected(false);
		add(normalize, 0);
		add(expressionChart, 1);
		((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, expressionChart, 20, SpringLayout.SOUTH, normalize);
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
		return;
	    }
	}
    }

    /**
     * The chart kind drawn depends on expressionType, not on which of the two wrappers is called.
     */
    public void paintBiclusterTimePointsCharts(final NodeInfo nodeInfo)
    {
	paint(nodeInfo);
    }

    public void paintBiclusterPatternCharts(final NodeInfo nodeInfo)
    {
	paint(nodeInfo);
    }

    /**
     * Validates the node and mode, then draws either a grid for a group node (types 3 and 4) or
     * one chart for a single bicluster (types 5 and 6). Each rejected case prints an exception and
     * returns with the panel unchanged.
     */
    private void paint(final NodeInfo nodeInfo)
    {
	final int nodeObjectType = nodeInfo.getNodeObjectType();

	// Test node object type
	if ((nodeObjectType != 5) && (nodeObjectType != 6)
	    && (nodeObjectType != 3) && (nodeObjectType != 4))
	{
	    try
	    {
		throw (new InvalidNodeObjectTypeException(
		    "Only individual biclusters or biclusters' groups are allowed."));
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
		return;
	    }
	}

	if (expressionType == ALL_TIME_POINTS)
	{
	    try
	    {
		throw (new InvalidNodeObjectTypeException(
		    "This method is intended to draw bicluster time points or bicluster pattern charts only"));
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
		return;
	    }
	}

	// Biclusters with floating point values have no discrete pattern
	if (expressionType == PATTERN && !nodeInfo.getDataType())
	{
	    try
	    {
		throw (new InvalidNodeObjectTypeException(
		    "Biclusters with float values do not have a discrete pattern."));
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
		return;
	    }
	}

	else if ((nodeObjectType != 5) && (nodeObjectType != 6))
	{
	    // Group node: small charts flow left to right and wrap at the panel width, and resetSize
	    // later sets the height from the chart count.
	    setLayout(new FlowLayout());
	    chartWidth = 150;
	    chartHeight = 150;

	    final Biclustering biclustering = (Biclustering) nodeInfo.getNodeObject();
	    setOfBiclusters = biclustering.getSetOfBiclusters();

	    // Number of charts to display
	    int numberOfCharts = 12;
	    // At most 12 charts at first; a group of 7 biclusters gives 7.
	    if (setOfBiclusters.length < 12) numberOfCharts = setOfBiclusters.length;

	    resetSize();

	    expressionCharts = new PanelExpressionChart[numberOfCharts];

	    if ((biclustering instanceof CCC_Biclustering) || (biclustering instanceof E_CCC_Biclustering))
	    {
		if (expressionType == PATTERN)
		{
		    // Resets the combo to its 12-chart entry to match numberOfCharts. The option panel
		    // goes to index 0 so that the charts take indices 1 onward, which
		    // option_itemStateChanged counts on.
		    option.setSelectedIndex(0);
		    add(optionPanel, 0);
		    try
		    {
			CCC_Bicluster bicluster;

			// Type 4 groups get titles starting "Post-Processed"; option_itemStateChanged reads
			// that prefix from the first chart to title any charts it adds later in the same way.
			if (nodeObjectType == 4)
			    for (int i = 0; i < numberOfCharts; i++)
			    {
				bicluster = (CCC_Bicluster) setOfBiclusters[i];
				expressionCharts[i] =
				    PanelExpressionChart.createExpressionBiclusterPatternChart(
					bicluster, chartWidth, chartHeight,
					"Post-Processed " + (i + 1) + "     (" + bicluster.getID() + ")", true);
				add(expressionCharts[i]);
			    }
			else
			    for (int i = 0; i < numberOfCharts; i++)
			    {
				bicluster = (CCC_Bicluster) setOfBiclusters[i];
				expressionCharts[i] =
				    PanelExpressionChart.createExpressionBiclusterPatternChart(
					bicluster, chartWidth, chartHeight, "Bicluster " + bicluster.getID(), true);
				add(expressionCharts[i]);
			    }
		    }
		    catch (final Exception ex)
		    {
			ex.printStackTrace();
			return;
		    }
		}
		else
		{
		    expressionCharts = new PanelExpressionChart[numberOfCharts];
		    option.setSelectedIndex(0);
		    add(optionPanel, 0);
		    try
		    {
			CCC_Bicluster bicluster;

			if (nodeObjectType == 4)
			    for (int i = 0; i < numberOfCharts; i++)
			    {
				bicluster = (CCC_Bicluster) setOfBiclusters[i];
				expressionCharts[i] =
				    PanelExpressionChart.createExpressionBiclusterTimePointsChart(
					bicluster, chartWidth, chartHeight,
					"Post-Processed " + (i + 1) + "     (" + bicluster.getID() + ")", false,
					true);
				add(expressionCharts[i]);
			    }
			else
			    for (int i = 0; i < numberOfCharts; i++)
			    {
                                bicluster = (CCC_Bicluster) setOfBiclusters[i];
                                // Without a post-processed title, the overload that takes no title
                                // string is used.
                                expressionCharts[i] =
                                    PanelExpressionChart.createExpressionBiclusterTimePointsChart(
					bicluster, chartWidth, chartHeight, false, true);
				add(expressionCharts[i]);
			    }
		    }
		    catch (final InvalidNodeObjectTypeException ex)
		    {
			ex.printStackTrace();
			return;
		    }
		}
	    }
	    else
		  // CC-TSB
		if (expressionType == BICLUSTER_TIME_POINTS)
		{
		    // Biclusterings other than CCC and E-CCC get charts only in BICLUSTER_TIME_POINTS
		    // mode; in PATTERN mode this branch adds neither charts nor the option panel.
		    expressionCharts = new PanelExpressionChart[numberOfCharts];
		    option.setSelectedIndex(0);
		    add(optionPanel, 0);
		    try
		    {
			Bicluster bicluster;

			if (nodeObjectType == 4)
			    for (int i = 0; i < numberOfCharts; i++)
			    {
				bicluster = setOfBiclusters[i];
				expressionCharts[i] =
				    PanelExpressionChart.createExpressionBiclusterTimePointsChart(
					bicluster, chartWidth, chartHeight,
					"Post-Processed " + (i + 1) + "     (" + bicluster.getID() + ")", false,
					true);
				add(expressionCharts[i]);
			    }
			else
			    for (int i = 0; i < numberOfCharts; i++)
			    {
				bicluster = setOfBiclusters[i];
				expressionCharts[i] =
				    PanelExpressionChart.createExpressionBiclusterTimePointsChart(
					bicluster, chartWidth, chartHeight, false, true);
				add(expressionCharts[i]);
			    }
		    }
		    catch (final InvalidNodeObjectTypeException ex)
		    {
			ex.printStackTrace();
			return;
		    }
		}
	}
	else
	// nodeObjectType is a single bicluster node (5) or a post-processed
	// bicluster node (6) and expressionType is not ALL_TIME_POINTS
	{
	    // Single bicluster: the size comes from the bicluster's own gene and condition counts,
	    // unlike paintAllTimePointsChart, which uses the parent's condition count.
	    setLayout(new SpringLayout());
	    final Bicluster bicluster = (Bicluster) nodeInfo.getNodeObject();
	    final int numberOfGenes = bicluster.getNumberOfGenes();
	    final int numberOfConditions = bicluster.getNumberOfConditions();

	    // Title
	    String title = "Bicluster " + bicluster.getID();
	    if (nodeObjectType == 6) title =
		"Post-Processed Bicluster " + nodeInfo.getFakeID();

	    // Charts
	    if (expressionType == PATTERN)
	    { // CCC_Bicluster
		// Pattern charts use a fixed 700x300 size whatever the bicluster's size.
		chartWidth = 700;
		chartHeight = 300;
		setSize(new Dimension(chartWidth + 40, chartHeight + 40));
		try
		{
		    // Any exception, including a failed cast to CCC_Bicluster, is caught below and leaves
		    // the panel empty.
		    expressionChart =
			PanelExpressionChart.createExpressionBiclusterPatternChart(
			    (CCC_Bicluster) bicluster, chartWidth, chartHeight, title, false);

		    add(expressionChart);
		    resetSize();
		    // Pattern views have no normalize box, so they end here.
		    return;
		}
		catch (final Exception ex)
		{
		    ex.printStackTrace();
		    return;
		}
	    }
	    else
	    {
		setChartWidthAndHeight(numberOfGenes, numberOfConditions);

		try
		{
		    expressionChart =
			PanelExpressionChart.createExpressionBiclusterTimePointsChart(
			    bicluster, chartWidth, chartHeight, title, false, false);

		    // Box at index 0 and chart at index 1, the pair that normalize_itemStateChanged later
		    // rebuilds.
		    normalize.setSelected(false);
		    add(normalize, 0);
		    add(expressionChart, 1);

		    resetSize();
		    ((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, expressionChart, 20, SpringLayout.SOUTH, normalize);
		}
		catch (final InvalidNodeObjectTypeException ex)
		{
		    ex.printStackTrace();
		    return;
		}
	    }
	}
    }

    /**
     * Places a chart at index + 1, after the option panel, in a four-column SpringLayout grid.
     * Index 0 sits under the combo box, every fourth index starts a new row under the chart four
     * places back, and the rest sit 10 pixels right of the previous chart. For example, index 5
     * sits right of 4 and below 1, and index 2 is top-aligned with 1.
     */
    private void displayBiclusterChart(final PanelExpressionChart[] charts, final PanelExpressionChart chart, final int index)
    {
	add(chart, index + 1);

	if (index == 0)
	{
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.WEST, chart, 0, SpringLayout.WEST, option);
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, chart, 20, SpringLayout.SOUTH, option);
	}
	else if ((index % 4) == 0)
	{
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.WEST, chart, 0, SpringLayout.WEST, charts[0]);
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, chart, 10, SpringLayout.SOUTH,
						       charts[index - 4]);
	}
	else if (index > 4)
	{
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.WEST, chart, 10, SpringLayout.EAST, charts[index - 1]);
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, chart, 10, SpringLayout.SOUTH,
                                                       charts[index - 4]);
	}
	else
	{
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.WEST, chart, 10, SpringLayout.EAST, charts[index - 1]);
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, chart, 0, SpringLayout.NORTH,
                                                       charts[index - 1]);
	}
    }

    /**
     * With exactly the box and one chart present, the chart at index 1 is removed before the
     * rebuilt chart is added, so the old and new charts never sit together.
     */
    public void normalize_itemStateChanged(final ItemEvent e)
    {
	if (getComponentCount() == 2) remove(1);
	repaintBiclusterTimePoints(normalize.isSelected());
	mainFrame.setVisible(true);
    }

    /**
     * Rebuilds the current chart at the stored size, with the data normalized or not. The old
     * chart's title is saved and set on the new chart, and the new chart is appended, so it lands
     * at index 1 again. Failures are printed and leave the chart unchanged.
     */
    private void repaintBiclusterTimePoints(final boolean normalizeData)
    {
	try
	{
	    final TextTitle title = expressionChart.getChart().getTitle();
	    expressionChart = expressionChart.repaintTimePointsChart(chartWidth, chartHeight, normalizeData);
	    expressionChart.getChart().setTitle(title);
	    add(expressionChart);
	    ((SpringLayout) getLayout()).putConstraint(SpringLayout.NORTH, expressionChart, 20, SpringLayout.SOUTH, normalize);
	}
	catch (final InvalidNodeObjectTypeException ex)
	{
	    ex.printStackTrace();
	}
	catch (final Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    /**
     * Shows as many charts from setOfBiclusters as the combo selects, removing extras, re-adding
     * charts built earlier, or building new ones. A combo change fires a DESELECTED event for the
     * old item and a SELECTED event for the new one, so only the second is handled.
     */
    public void option_itemStateChanged(final ItemEvent e)
    {
	if (e.getStateChange() == ItemEvent.DESELECTED) return;

	// Component 0 is the option panel, so the rest are charts.
	final int oldNumberOfCharts = getComponentCount() - 1;

	// Occurs on an empty panel, for example when paint resets the combo box before adding
	// optionPanel, and on a group with no biclusters, which has no charts to show.
	if (oldNumberOfCharts < 0 || setOfBiclusters.length == 0) return;

	// Number of charts to display
	int newNumberOfCharts = 12;
	switch (option.getSelectedIndex())
	{
	    case 0:
		newNumberOfCharts = 12;
		break;
	    case 1:
		newNumberOfCharts = 24;
		break;
	    case 2:
		newNumberOfCharts = 48;
		break;
	    case 3:
		newNumberOfCharts = 96;
		break;
	    case 4:
		newNumberOfCharts = setOfBiclusters.length;
		break;
	}
	// Clamped to the group size; choosing 96 for 60 biclusters gives 60.
	if (newNumberOfCharts > setOfBiclusters.length) newNumberOfCharts = setOfBiclusters.length;

	if (oldNumberOfCharts > newNumberOfCharts)
	{
	    // Removes from the end; going from 24 to 12 removes indices 24 down to 13, leaving the
	    // option panel plus 12 charts.
	    for (int i = oldNumberOfCharts; i > newNumberOfCharts; i--)
		remove(i);
	    // Four 150-pixel columns with three 10-pixel gaps plus 40 for the border give 670; for 12
	    // charts the height is (12 / 4 + 1) * 160 + 40 = 680.
	    setPreferredSize(new Dimension(chartWidth * 4 + 10 * 3 + 40,
					   (newNumberOfCharts / 4 + 1) * (chartHeight + 10) + 40));
	    mainFrame.setVisible(true);
	    return;
	}

	// expressionCharts only grows, so charts removed earlier are re-added rather than rebuilt.
	// With 48 built and 12 shown, choosing 24 re-adds indices 12 to 23 and returns.
	if (expressionCharts.length > oldNumberOfCharts)
	{
	    if (newNumberOfCharts < expressionCharts.length)
	    {
		for (int i = oldNumberOfCharts; i < newNumberOfCharts; i++)
		    add(expressionCharts[i]);

		resetSize();
		mainFrame.setVisible(true);
		return;
	    }
	    else
	    {
		// All built charts are shown, and only if more are wanted does control fall through to
		// build them; with 48 built and 60 wanted, indices 48 to 59 are built below.
		for (int i = oldNumberOfCharts; i < expressionCharts.length; i++)
		    add(expressionCharts[i]);

		final int currentNumberOfCharts = getComponentCount() - 1;
		if (currentNumberOfCharts == newNumberOfCharts)
		{
		    resetSize();
		    mainFrame.setVisible(true);
		    return;
		}
	    }
	}

	// The array grows to the new count with the old charts copied over; i ends at the old length,
	// where building starts.
	final PanelExpressionChart[] newPanelExpressionCharts = new PanelExpressionChart[newNumberOfCharts];

	int i;
	for (i = 0; i < expressionCharts.length; i++)
	    newPanelExpressionCharts[i] = expressionCharts[i];

	// "true" if the node object being displayed is a post-processed
	// bicluster
	final boolean postProcessed =
	    expressionCharts[0].getChart().getTitle().getText().startsWith("Post");

	expressionCharts = newPanelExpressionCharts;

	// Time-points mode builds new charts for any bicluster kind, while pattern mode builds only
	// when the group holds CCC_Bicluster objects.
	if (expressionType == BICLUSTER_TIME_POINTS)
	{
	    try
	    {
		if (postProcessed)
		{
		    Bicluster bicluster;
		    for (int k = i; k < newNumberOfCharts; k++)
		    {
			bicluster = setOfBiclusters[k];
			expressionCharts[k] =
			    PanelExpressionChart.createExpressionBiclusterTimePointsChart(bicluster,
                                chartWidth, chartHeight, "Post-Processed " + (k + 1)
                                + "     (" + bicluster.getID() + ")",
			        false,
				true);
			add(expressionCharts[k]);
		    }
		}
		else
		    for (int k = i; k < newNumberOfCharts; k++)
                    {
                        final Bicluster bicluster = setOfBiclusters[k];
			expressionCharts[k] =
			    PanelExpressionChart.createExpressionBiclusterTimePointsChart(bicluster,
                        chartWidth, chartHeight, false, true);
			add(expressionCharts[k]);
		    }
	    }
	    catch (final InvalidNodeObjectTypeException ex)
	    {
		ex.printStackTrace();
	    }
	    resetSize();
	    mainFrame.setVisible(true);
	    return;
	}
	if (setOfBiclusters[0] instanceof CCC_Bicluster)
	{
	    try
	    {
		if (postProcessed)
		    for (int j = i; j < newNumberOfCharts; j++)
		    {
                        final CCC_Bicluster bicluster = (CCC_Bicluster) setOfBiclusters[j];
			expressionCharts[j] =
			    PanelExpressionChart.createExpressionBiclusterPatternChart(bicluster,
                                chartWidth, chartHeight, "Post-Processed " + (j + 1) + "     ("
                                + bicluster.getID() + ")", true);
			add(expressionCharts[j]);
		    }
		else
		    for (int j = i; j < newNumberOfCharts; j++)
		    {
                        final CCC_Bicluster bicluster = (CCC_Bicluster) setOfBiclusters[j];
			expressionCharts[j] =
			    PanelExpressionChart.createExpressionBiclusterPatternChart(
				(CCC_Bicluster) setOfBiclusters[j], chartWidth, chartHeight,
                                "Bicluster " + bicluster.getID(), true);
			add(expressionCharts[j]);
		    }
	    }
	    catch (final Exception ex)
	    {
		ex.printStackTrace();
	    }
	    resetSize();
	    mainFrame.setVisible(true);
	    return;
	}
    }

    /**
     * Returns the static label array itself, not a copy.
     */
    public String[] getVisualizationOption()
    {
	return visualizationOption;
    }

    public int getExpressionType()
    {
	return expressionType;
    }

    public NordelioFrame getMainFrame()
    {
	return mainFrame;
    }

    public JCheckBox getNormalize()
    {
	return normalize;
    }

    public JComboBox getOption()
    {
	return option;
    }

    public PanelExpressionChart getExpressionChart()
    {
	return expressionChart;
    }

    public PanelExpressionChart[] getExpressionCharts()
    {
	return expressionCharts;
    }

    public Bicluster[] getSetOfBiclusters()
    {
	return setOfBiclusters;
    }

    public int getChartWidth()
    {
	return chartWidth;
    }

    public int getChartHeight()
    {
	return chartHeight;
    }

    /**
     * Only group views are re-sized on an ancestor resize, since resetSize is skipped when
     * expressionCharts is null.
     */
    public void this_ancestorResized(final HierarchyEvent e)
    {
	if (expressionCharts != null) resetSize();
    }

    /**
     * The grid height assumes about 200 pixels per chart across the parent's width. For example, a
     * width of 800 with 24 charts gives 24 * 200 / 800 = 6, and (6 + 2) * 150 = 1200. The panel
     * must already have a parent for the group branch to run.
     */
    private void resetSize()
    {
	if (expressionCharts != null)
	{
	    final int width = getParent().getSize().width;
	    final Insets insets = getBorder().getBorderInsets(this);

	    optionPanel.setPreferredSize(new Dimension(width - insets.left - insets.right - 20, 70));
	    setPreferredSize(new Dimension(width,
					   ((getComponentCount() - 1) * 200 / width + 2) * 150));
	}
	else // Is a time points chart?
	    if (expressionChart != null)
	    {
		final Insets insets = getBorder().getBorderInsets(this);

		optionPanel.setPreferredSize(new Dimension(getSize().width
							   - insets.left - insets.right - 20, 70));
		// A single chart's height follows the main frame, 50 pixels shorter.
		setPreferredSize(new Dimension(getSize().width, mainFrame.getSize().height - 50));
	    }
    }
}
