/*
 * Builds Swing tables for the selected tree node and stacks them vertically in this panel. paint()
 * chooses the table classes from the node type, the table kind and whether the source matrix has
 * missing values, and fills the tables array. displayTables() then wraps each table either in a
 * labelled panel or in a scroll pane. For a biclustering, paint() also adds a combo box; its
 * changes reach the handler through the item adapter and rebuild the tables for another count from
 * the stored setOfBiclusters and selectionPath. paint() only adds components, so clear() must run
 * first on a panel that already shows tables.
 */
package nordelio.gui;

import nordelio.tables.TableColors;
import nordelio.tables.TableColorsWithMissingValues;
import nordelio.tables.TableSymbols;
import nordelio.tables.TableSymbolsWithMissingValues;
import nordelio.tables.TableValues;
import nordelio.tables.TableValuesWithMissingValues;
import nordelio.tree.NodeInfo;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.Biclustering;
import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.CCC_Biclustering;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.E_CCC_Bicluster;
import smadeira.biclustering.E_CCC_Biclustering;
import smadeira.biclustering.IMatrix;
import smadeira.biclustering.NodeObjectInterface;
import smadeira.ontologizer.GOFrontEnd;

/**
 * This tab allows visualising tables of the clustered matrix.
 */
public class PanelAnalyzingMatrixTables extends JPanel {
	

	/**
	 * Table kinds; the value given to the constructor decides which family of tables every later
	 * paint builds.
	 */
	public static final int VALUES = 0;
	public static final int COLORS = 1;
	public static final int SYMBOLS = 2;

	/**
	 * Set once in the constructor. It chooses the table classes and, in displayTables, whether
	 * tables go into plain panels or into scroll panes.
	 */
	private int tableType;
	/**
	 * Combo box labels whose index is turned into a count in
	 * biclustersNumberOption_itemStateChanged, so reordering them changes the counts.
	 */
	private static final String[] biclustersNumber = {"first 5 biclusters",
													 "first 10 biclusters", "first 20 biclusters",
													 "first 50 biclusters", "first 100 biclusters",
													 "all biclusters"};

	protected NordelioFrame mainFrame;

	/**
	 * Tables currently shown. Arrays of TableColors and TableSymbols are stored in this
	 * TableValues[] field, so those classes extend TableValues. The field is null after clear()
	 * until the next paint.
	 */
	private TableValues[] tables;
	/**
	 * Each displayTables call fills only one of scrolls and panels, depending on the branch it
	 * takes.
	 */
	private JScrollPane[] scrolls;
	private JPanel[] panels;
	/**
	 * A new combo box is created on each biclustering paint and on each count change, so a
	 * reference held elsewhere goes stale.
	 */
	private JComboBox biclustersNumberOption;

	private BoxLayout boxLayout;

	/**
	 * Biclusters of the selected biclustering, kept across count changes so the handler can build
	 * more tables without reading the node again. displayTables takes a non-null value to mean the
	 * tables come from this set.
	 */
	private Bicluster[] setOfBiclusters;
	private NodeInfo nodeInfo;
	/**
	 * Stored with nodeInfo so that paintAgain and the count handler can repeat the lookups of the
	 * last paint.
	 */
	private TreePath selectionPath;

	public PanelAnalyzingMatrixTables (NordelioFrame mf, int tableType)
	{
		mainFrame = mf;
		try
		{
			// An unknown type only produces a printed stack trace; construction carries on and
			// stores the value below.
			if(tableType != VALUES && tableType != COLORS && tableType != SYMBOLS)
				throw new Exception("The type of the tables can only be:\n" +
						"PanelAnalyzingMatrixTables.VALUES;\n" +
						"PanelAnalyzingMatrixTable.COLORS;\n" +
						"PanelAnalyzingMatrixTables.SYMBOLS");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		this.tableType = tableType;
		try {
			// jbInit installs the vertical layout and empty arrays, so the getters return non-null
			// arrays before the first paint.
			jbInit ();
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	private void jbInit () throws Exception
	{
		boxLayout = new BoxLayout (this, BoxLayout.Y_AXIS);
		this.setLayout (boxLayout);

		this.setBorder (BorderFactory.createEmptyBorder (20, 20, 20, 20));

		setOfBiclusters = new Bicluster[0];

		tables = new TableValues[0];
		scrolls = new JScrollPane[0];
		panels = new JPanel[0];

	}


	/**
	 * Rebuilds from the last node and path, clearing first so the old components are not kept
	 * beside the new ones. Before any paint both values are null, and paint returns at once.
	 */
	public void paintAgain()
	{
		clear();
		paint(nodeInfo, selectionPath);
	}

	public void paint (NodeInfo nodeInfo, TreePath selectionPath)
	{
		// A null node or path leaves both the panel and the stored state untouched, and
		// displayTables is not reached.
		if(nodeInfo == null)
			return;
		if(selectionPath == null)
			return;
		this.nodeInfo = nodeInfo;
		this.selectionPath = selectionPath;
		NodeObjectInterface nodeObject = nodeInfo.getNodeObject();
		int type = nodeInfo.getNodeObjectType ();

		//	Biclustering (type 3) or post-processed biclustering (type 4)
		if( type == 3 || type == 4 )
		{
			setOfBiclusters = ((Biclustering)nodeObject).getSetOfBiclusters();
			// The GO front end is looked up through the function-table panel for the same path and
			// passed to each table.
			GOFrontEnd go = mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath);

			try
			{
				//	If the number of biclusters is greater than 5,
				//the default number of biclusters to display is 5
				int limit = (setOfBiclusters.length >= 5 ? 5:setOfBiclusters.length);

				// With 12 biclusters only the first 5 tables are built here, in set order; with 3
				// biclusters all 3 are. Each bicluster chooses the missing-values variant from its
				// own source matrix, so one set may mix both kinds.
				switch(tableType)
				{
				case VALUES:
					tables = new TableValues[limit];
					for(int i=0; i<limit; i++)
					{
						IMatrix matrix = setOfBiclusters[i].getBiclusterSource ().getMatrix ();
						if(matrix.hasMissingValues())
							tables[i] = new TableValuesWithMissingValues(setOfBiclusters[i], go, mainFrame);
						else
							tables[i] = new TableValues (setOfBiclusters[i], go, mainFrame);
					}
					break;
				case COLORS:
					tables = new TableColors[limit];
					for(int i=0; i<limit; i++)
					{
						IMatrix matrix = setOfBiclusters[i].getBiclusterSource ().getMatrix ();
						if(matrix.hasMissingValues())
							tables[i] = new TableColorsWithMissingValues(setOfBiclusters[i], go, mainFrame);
						else
							tables[i] = new TableColors (setOfBiclusters[i], go, mainFrame);
					}
					break;
				case SYMBOLS:
					// Only CCC or E-CCC biclusterings are accepted for symbols. Any other kind
					// throws before the combo box is created, so no count selector appears, and
					// the catch sets tables to an empty array.
					if(nodeObject instanceof CCC_Biclustering || nodeObject instanceof E_CCC_Biclustering)
					{
						tables = new TableSymbols[limit];
						for(int i=0; i<limit; i++)
						{
							IMatrix matrix = setOfBiclusters[i].getBiclusterSource ().getMatrix ();
							if(matrix.hasMissingValues())
								tables[i] = new TableSymbolsWithMissingValues((CCC_Bicluster)setOfBiclusters[i], go, mainFrame);
							else
								tables[i] = new TableSymbols (setOfBiclusters[i], go, mainFrame);
						}
					}
					else
						throw new InvalidNodeObjectTypeException("Tables of symbols can only be constructed from " +
								"discretized matrices or biclusters/post-processed biclusters which contain discretized data");
					break;
				}
				// Row holding the count selector; it is added before displayTables so it sits
				// above the tables in the vertical layout.
				JPanel panel = new JPanel ();
				BoxLayout bl = new BoxLayout (panel, BoxLayout.X_AXIS);
				panel.setLayout (bl);
				panel.setBorder (BorderFactory.createEmptyBorder (20, 20, 20, 20));

				biclustersNumberOption = new JComboBox (biclustersNumber);

				panel.add (biclustersNumberOption);

				// Seven empty panels share the row's width with the combo box, so the box gets
				// only part of the row.
				for (int i = 0; i < 7; i++)
				{
					panel.add (new JPanel ());
				}

				biclustersNumberOption.addItemListener (new
						PanelAnalyzingMatrixTables_biclustersNumberOption_itemAdapter (this));

				add(panel);
			}
			catch(InvalidNodeObjectTypeException ex)
			{
				ex.printStackTrace();
				// An empty array lets displayTables run without building any table.
				tables = new TableSymbols[0];
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		//	Matrices (types 0 and 1) or discretized matrices (type 2) with missing values
		else if( (type == 0 || type == 1 )
				&& ((AbstractExpressionMatrix)nodeObject).hasMissingValues() ||
				( type == 2 &&
						((DiscretizedExpressionMatrix)nodeObject).hasMissingValues() ))
		{
			// The && binds tighter than ||, so the types 0/1 test and the type 2 test are separate
			// alternatives, each requiring missing values.
			GOFrontEnd go = mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath);
			try
			{
				// COLORS uses the same table class for both matrix kinds but needs the matching
				// constructor, so the node is cast to whichever kind it is.
				if(tableType == COLORS )
				{
					if(nodeInfo.getNodeObject () instanceof AbstractExpressionMatrix)
					{
						tables = new TableColorsWithMissingValues[1];
						tables[0] = new TableColorsWithMissingValues((AbstractExpressionMatrix)nodeInfo.getNodeObject (),
							go, mainFrame);
					}
					else
					{
						tables = new TableColorsWithMissingValues[1];
						tables[0] = new TableColorsWithMissingValues((DiscretizedExpressionMatrix)nodeInfo.getNodeObject (),
							go, mainFrame);
					}
				}
				else if(tableType == VALUES )
				{
					tables = new TableValuesWithMissingValues[1];
					tables[0] = new TableValuesWithMissingValues((IMatrix)nodeInfo.getNodeObject (), go, mainFrame);
				}
				else if(tableType == SYMBOLS )
				{
					// For a non-discretized matrix with SYMBOLS nothing is built, and tables keeps
					// its previous contents.
					if(nodeObject instanceof DiscretizedExpressionMatrix)
					{
						tables = new TableSymbolsWithMissingValues[1];
						tables[0] = new TableSymbolsWithMissingValues((DiscretizedExpressionMatrix)nodeInfo.getNodeObject (),
							go, mainFrame);
					}
				}
			}
			catch(InvalidNodeObjectTypeException ex)
			{
				ex.printStackTrace();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

		}
		//	Biclusters whose source matrix has missing values
		else if( nodeObject instanceof Bicluster &&
						((Bicluster)nodeObject).getBiclusterSource ().getMatrix ().hasMissingValues() )
		{
			// Reached for a single bicluster node whose source matrix has missing values.
			GOFrontEnd go = mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath);
			try
			{
				if(tableType == COLORS)
				{
					tables = new TableColorsWithMissingValues[1];
					tables[0] = new TableColorsWithMissingValues((Bicluster)nodeInfo.getNodeObject(), go, mainFrame);
				}
				else if(tableType == VALUES)
				{
					tables = new TableValuesWithMissingValues[1];
					tables[0] = new TableValuesWithMissingValues((Bicluster)nodeInfo.getNodeObject (), go, mainFrame);
				}
				else if(tableType == SYMBOLS)
				{
					// Only CCC_Bicluster nodes get a symbols table; for other nodes tables is left
					// as it was.
					if(nodeObject instanceof CCC_Bicluster )
					{
						tables = new TableSymbolsWithMissingValues[1];
						tables[0] = new TableSymbolsWithMissingValues((CCC_Bicluster)nodeInfo.getNodeObject (),
										go, mainFrame);
					}
				}
			}
			catch(InvalidNodeObjectTypeException ex)
			{
				ex.printStackTrace();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		//	Any other object without missing values
		else
		{
			try
			{
				// Each remaining node, whether a matrix or a bicluster without missing values,
				// goes to the plain table constructors as a NodeObjectInterface.
				GOFrontEnd go = mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath);
				switch(tableType)
				{
				case VALUES:
					tables = new TableValues[1];
					tables[0] = new TableValues(nodeObject, go, mainFrame);
					break;
				case COLORS:
					tables = new TableColors[1];
					tables[0] = new TableColors(nodeObject, go, mainFrame);
					break;
				case SYMBOLS:
					// For symbols, a node that is not CCC, E-CCC or discretized throws. The
					// exception is printed and tables is left unchanged before displayTables runs.
					if(nodeObject instanceof CCC_Bicluster
							|| nodeObject instanceof E_CCC_Bicluster
							|| nodeObject instanceof DiscretizedExpressionMatrix)
					{
						tables = new TableSymbols[1];
						tables[0] = new TableSymbols (nodeObject, go, mainFrame);
					}
					else
						throw new InvalidNodeObjectTypeException("Tables of symbols can only be constructed from " +
						"discretized matrices or biclusters/post-processed biclusters which contain discretized data");
				}
			}
			catch(InvalidNodeObjectTypeException ex)
			{
				ex.printStackTrace();
			}
		}
		// Runs for every branch that got past the null checks, including after a caught exception.
		displayTables ();
	}

	/**
	 * Removes all components, reinstalls the layout and nulls the arrays, including
	 * setOfBiclusters, so displayTables stops treating later tables as biclusters. nodeInfo and
	 * selectionPath are kept, which paintAgain relies on.
	 */
	public void clear ()
	{
		removeAll ();

		boxLayout = new BoxLayout (this, BoxLayout.Y_AXIS);
		this.setLayout (boxLayout);

		setOfBiclusters = null;

		tables = null;
		scrolls = null;
		panels = null;
	}

	/**
	 * Used by the count handler. It drops the components and the tables but keeps setOfBiclusters,
	 * nodeInfo, selectionPath and the layout, so the tables can be rebuilt for another count.
	 */
	private void clearPreserveBiclustersSet()
	{
		removeAll();
		tables = null;
		scrolls = null;
		panels = null;
	}

	private void displayTables()
	{
		// Unscrolled panels are used for colors and symbols, and for values only when the
		// bicluster set has two or more entries. For example, VALUES for one matrix or a
		// one-bicluster set uses scroll panes, while VALUES for two biclusters uses panels.
		if ((tableType == COLORS || tableType == SYMBOLS) ||
				((setOfBiclusters != null && setOfBiclusters.length > 1) && (tableType == VALUES)) )
		{
			panels = new JPanel[tables.length];

			//	Post-processed biclustering (type 4)
			if(setOfBiclusters != null && nodeInfo.getNodeObjectType () == 4)
			{
				// Each label shows the 1-based position and the bicluster ID; position 0 with ID
				// 17 reads Post-Processed Bicluster 1 (17).
				for(int i=0; i<panels.length; i++)
				{
					JPanel panel = new JPanel ();
					panel.setLayout (new BorderLayout ());
					tables[i].setBackground (this.getBackground ());
					tables[i].setBackground (this.getBackground ());
					// The header is added on its own because the table is not inside a scroll
					// pane, which would otherwise show it.
					panel.add (tables[i].getTableHeader (), BorderLayout.NORTH);
					panel.add (tables[i], BorderLayout.WEST);

					BorderLayout bl = new BorderLayout ();
					JLabel label = new JLabel ("\t\tPost-Processed Bicluster " + (i + 1) + "   (" +
													setOfBiclusters[i].getID() + ")");
					panels[i] = new JPanel (bl);
					panels[i].setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
					panels[i].add (label,BorderLayout.NORTH);
					panels[i].add(panel, BorderLayout.WEST);
				}
			}
			else if(setOfBiclusters != null)
			{
				// Plain biclusterings are labelled by ID only. Label i indexes setOfBiclusters,
				// which matches tables[i] because both come from the same set order.
				for(int i=0; i<panels.length; i++)
				{
					JPanel panel = new JPanel ();
					panel.setLayout (new BorderLayout ());
					tables[i].setBackground (this.getBackground ());
					tables[i].setBackground (this.getBackground ());
					panel.add (tables[i].getTableHeader (), BorderLayout.NORTH);
					panel.add (tables[i], BorderLayout.WEST);

					BorderLayout bl = new BorderLayout ();
					JLabel label = new JLabel ("\t\tBicluster " + setOfBiclusters[i].getID());
					panels[i] = new JPanel (bl);
					panels[i].setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
					panels[i].add (label,BorderLayout.NORTH);
					panels[i].add(panel, BorderLayout.WEST);
				}
			}
			else
			{
				// With no bicluster set, the table and its header go straight into a bordered
				// panel without a label.
				for(int i=0; i<panels.length; i++)
				{
					panels[i] = new JPanel ();
					panels[i].setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
					panels[i].setLayout (new BorderLayout ());
					tables[i].setBackground (this.getBackground ());
					panels[i].add (tables[i].getTableHeader (), BorderLayout.NORTH);
					panels[i].add (tables[i], BorderLayout.WEST);
				}
			}

			for(JPanel panel : panels)
				add(panel);
		}
		else
		{
			// One scroll pane per table. Its vertical step is half of SCROLL_BAR_INCREMENT by
			// integer division, so an odd value rounds down.
			scrolls = new JScrollPane[tables.length];

			for(int i=0; i<tables.length; i++)
			{
				scrolls[i] = new JScrollPane (tables[i]);
				scrolls[i].getVerticalScrollBar().setUnitIncrement(NordelioFrame.SCROLL_BAR_INCREMENT/2);
			}

			for(JScrollPane scrollTable : scrolls)
			{
				scrollTable.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
				add(scrollTable);
			}


		}

	}

	
	/**
	 * Action taken when the combo box that allows selecting the number of biclusters to display changes.
	 * 
	 * @param event
	 */
	public void biclustersNumberOption_itemStateChanged (ItemEvent event)
	{
		// JComboBox fires DESELECTED for the old item and SELECTED for the new one; skipping the
		// first event rebuilds the tables once per change.
		if(event.getStateChange () == ItemEvent.DESELECTED)
			return;

		int limit,
			selectedIndex = biclustersNumberOption.getSelectedIndex ();
		// Index 0 gives 5, 1 gives 10, 2 gives 20, 3 gives 50, 4 gives 100 and 5 gives the whole
		// set; any other index falls back to 5.
		switch(selectedIndex)
		{
		case 0:
			limit = 5;
			break;
		case 1:
			limit = 10;
			break;
		case 2:
			limit = 20;
			break;
		case 3:
			limit = 50;
			break;
		case 4:
			limit = 100;
			break;
		case 5:
			limit = setOfBiclusters.length;
			break;
		default:
			limit = 5;
		}

		// Clamped to the set size, so choosing 50 with 12 biclusters builds 12 tables.
		if(limit> setOfBiclusters.length)
			limit = setOfBiclusters.length;

		clearPreserveBiclustersSet();

		try
		{
			GOFrontEnd go = mainFrame.getPanelAnalyzingFunctionTable().getGOFrontEndForSelectionPath(selectionPath);
			switch(tableType)
			{
			case VALUES:
				tables = new TableValues[limit];
				for(int i=0; i<limit; i++)
					tables[i] = setOfBiclusters[i].getBiclusterSource().getMatrix().hasMissingValues()
						? new TableValuesWithMissingValues(setOfBiclusters[i], go, mainFrame) : new TableValues( setOfBiclusters[i], go, mainFrame);
				break;
			case COLORS:
				tables = new TableColors[limit];
				for(int i=0; i<limit; i++)
					tables[i] = setOfBiclusters[i].getBiclusterSource().getMatrix().hasMissingValues()
						? new TableColorsWithMissingValues(setOfBiclusters[i], go, mainFrame) : new TableColors( setOfBiclusters[i], go, mainFrame);
				break;
			// There is no instanceof check here, because the combo box only exists after paint has
			// accepted the biclustering for symbols.
			case SYMBOLS:
				tables = new TableSymbols[limit];
				for(int i=0; i<limit; i++)
					tables[i] = setOfBiclusters[i].getBiclusterSource().getMatrix().hasMissingValues()
						? new TableSymbolsWithMissingValues((CCC_Bicluster) setOfBiclusters[i], go, mainFrame) : new TableSymbols ( setOfBiclusters[i], go, mainFrame);
				break;
			}

			JPanel panel = new JPanel ();
			BoxLayout bl = new BoxLayout (panel, BoxLayout.X_AXIS);
			panel.setLayout (bl);
			panel.setBorder (BorderFactory.createEmptyBorder (20, 20, 20, 20));

			biclustersNumberOption = new JComboBox (biclustersNumber);
			// The index is restored before the listener is attached, so setting it does not
			// trigger this handler again.
			biclustersNumberOption.setSelectedIndex (selectedIndex);

			panel.add (biclustersNumberOption);

			for (int i = 0; i < 7; i++)
			{
				panel.add (new JPanel ());
			}

			biclustersNumberOption.addItemListener (new
					PanelAnalyzingMatrixTables_biclustersNumberOption_itemAdapter (this));

			// Added before displayTables so the selector stays above the tables.
			add(panel);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		displayTables();
	}

	public int getTableType() {
		return tableType;
	}

	/**
	 * Returns the shared static array itself, so changes to it alter the labels of every combo box
	 * created afterwards.
	 */
	public static String[] getBiclustersNumber() {
		return biclustersNumber;
	}

	public NordelioFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * Null after clear() until the next paint.
	 */
	public TableValues[] getTables() {
		return tables;
	}

	public JScrollPane[] getScrolls() {
		return scrolls;
	}

	public JPanel[] getPanels() {
		return panels;
	}

	public BoxLayout getBoxLayout() {
		return boxLayout;
	}

	public Bicluster[] getSetOfBiclusters() {
		return setOfBiclusters;
	}

	public NodeInfo getNodeInfo() {
		return nodeInfo;
	}

}
