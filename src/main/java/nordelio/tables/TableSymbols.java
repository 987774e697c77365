/*
 * Shows a discretized expression matrix or a bicluster as a grid of coloured symbol cells, with
 * gene names in the first column. The static constructRowData and constructColumnNames build
 * matching row and header arrays for a DefaultTableModel wrapped in TableSorterSymbols. After
 * that, the alphabet is read and initializeColors fills colors, which prepareRenderer needs
 * because it looks up a cell's colour by the symbol's index in alphabet. A click with any button
 * other than the left opens a popup whose item runs exportToImage, which saves the table's parent
 * component as a PNG or JPG image.
 */
package nordelio.tables;

import nordelio.gui.NordelioFrame;
import nordelio.gui.NordelioIO;
import nordelio.utils.FileFilterDirectory;
import nordelio.utils.FileFilterExtension;
import nordelio.utils.HeatmapColorScheme;
import nordelio.utils.InvalidNodeObjectTypeException;

import de.schlichtherle.io.File;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.E_CCC_Bicluster;
import smadeira.biclustering.NodeObjectInterface;
import smadeira.ontologizer.GOFrontEnd;

/** <code>TableSymbols</code> extends <code>TableValues</code>. It's used to
 *  display bicluster or discretized expression matrix symbols in a matrix. The
 *  cells take on colors according to the symbols. This can be promptly changed
 *  to match the client's needs. Just change the behavior of the 
 *  <code>prepareRenderer</code> method and whatever else is needed.
 */
public class TableSymbols
    extends TableValues
{
    /**
     * Ordered symbols; the symbol at index i is painted with colors[i].
     */
    protected char[] alphabet;

    protected Color[] colors;

    public TableSymbols(NodeObjectInterface nodeObject, 
			GOFrontEnd go, 
			Component parent)
	throws InvalidNodeObjectTypeException
    {
	// The delegated call must come first, so goFrontEnd and parent are only set once the table is
	// built; with a null parent, exportToImage does nothing.
	this(nodeObject);
	this.goFrontEnd = go;
	this.parent = parent;
    }

    public TableSymbols(NodeObjectInterface nodeObject)
	throws InvalidNodeObjectTypeException
    {
	// The data comes from static helpers because nothing may run before this(...); both helpers
	// throw InvalidNodeObjectTypeException for unsupported objects.
	this(constructRowData(nodeObject), constructColumnNames(nodeObject));

	if (nodeObject instanceof DiscretizedExpressionMatrix) {
	    DiscretizedExpressionMatrix discretizedExpressionMatrix = (DiscretizedExpressionMatrix)nodeObject;
	    this.alphabet = discretizedExpressionMatrix.getAlphabet();
	}
	else if (nodeObject instanceof CCC_Bicluster) {
	    CCC_Bicluster bicluster = (CCC_Bicluster)nodeObject;
	    this.alphabet = bicluster.getAlphabet();
	}

	this.initializeColors();
    }

    protected TableSymbols(Object[][] rowData, Object[] columnNames)
    {
	super(new TableSorterSymbols(new DefaultTableModel(rowData, columnNames)));

	int size;

	// rowData[0].length-1 is the number of symbol columns, so there must be at least one gene row;
	// for example 50 symbol columns give 12-pixel cells and rows, while 30 give 20-pixel-wide
	// cells with the default row height.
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

	// Header height follows the longest column name because the names are drawn vertically; "Genes
	// Names" alone has 11 characters, so the header is at least 66 pixels high.
	int maxColumnNameLength = ((String)columnNames[0]).length();
	for (int i = 1; i < columnNames.length; i++) {
	    int length = ((String)columnNames[i]).length();
	    if (length > maxColumnNameLength)
		maxColumnNameLength = length;
	}

	JTableHeader header = this.getTableHeader();
	// Reordering is turned off, so view column 0 is always the gene column, which prepareRenderer
	// relies on.
	header.setReorderingAllowed(false);
	header.setPreferredSize(new Dimension(size, maxColumnNameLength*6));
	header.setFont(newFont);
	Enumeration<TableColumn> tableColumns = header.getColumnModel().getColumns();
	header.setResizingAllowed(true);
	// Only the gene-name column can be resized; symbol columns keep a fixed width.
	if (tableColumns.hasMoreElements())
	    tableColumns.nextElement().setResizable(true);
	while (tableColumns.hasMoreElements())
	    tableColumns.nextElement().setResizable(false);

	// The gene column starts 70 pixels wide, and each symbol column starts at the cell size chosen
	// above.
	tableColumns = this.getColumnModel().getColumns();
	if (tableColumns.hasMoreElements())
	    tableColumns.nextElement().setPreferredWidth(70);
	while (tableColumns.hasMoreElements())
	    tableColumns.nextElement().setPreferredWidth(size);
    }

    /**
     * Needs at least two symbols: with one, middleIndex is 0 and the division below throws
     * ArithmeticException. For five symbols, middleIndex is 2 and interval is 127, so the colours
     * are below-mean 255 and 128, then the mean colour, then above-mean 128 and 255. For four
     * symbols the middle entry is skipped, giving 255, 128, 128, 255.
     */
    protected void initializeColors()
    {
	this.colors = new Color[this.alphabet.length];
	
	int middleIndex = this.alphabet.length/2;
	int interval = 255/middleIndex;
	int fraction = 255;

	for (int i = 0; i < middleIndex; i++) {
	    this.colors[i] = HeatmapColorScheme.getColorBelowMean(fraction);
	    fraction -= interval;
	}

	if (this.alphabet.length%2 != 0) {
	    this.colors[middleIndex] = HeatmapColorScheme.getMeanValueColor();
	    // The loop left fraction one interval below its last value, so adding an interval here
	    // mirrors the lower half.
	    fraction += interval;
	    for (int i = middleIndex+1; i < this.alphabet.length; i++) {
		this.colors[i] = HeatmapColorScheme.getColorAboveMean(fraction);
		fraction += interval;
	    }
	}
	else {
	    fraction += interval;
	    for (int i = middleIndex; i < this.alphabet.length; i++) {
		this.colors[i] = HeatmapColorScheme.getColorAboveMean(fraction);
		fraction += interval;
	    }
	}
    }

    /**
     * Symbol cells get the same background and foreground, so the character is hidden and the cell
     * shows as a solid block. A symbol not in alphabet keeps the colours set by the superclass.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
    {
	Component component = super.prepareRenderer(renderer, row, column);
	
	if (column != 0) {
	    // Every cell outside column 0 holds a Character, as built by constructRowData.
	    char symbol = ((Character)this.getValueAt(row, column)).charValue();
      
	    for (int i = 0; i < this.alphabet.length; i++) {
		if (this.alphabet[i] == symbol) {
		    component.setBackground(colors[i]);
		    component.setForeground(colors[i]);
		    return component;
		}
	    }
	}
	else {
	    // The gene column is reset to the table's colours unless it is selected, because the
	    // renderer component is reused and would otherwise keep a symbol cell's colour.
	    if (this.isCellSelected(row, column)) {}
	    else {
		component.setBackground(this.getBackground());
		component.setForeground(this.getForeground());
	    }
	}
	return component;
    }

    /**
     * Uses one of two layouts. When there is one symbol column fewer than there are condition
     * names, each row has the gene name followed by that many symbols; for example, 5 condition
     * names and 4 symbol columns give rows of 5 cells. Otherwise there is one symbol per
     * condition, plus the gene column. constructColumnNames makes the same choice, so the headers
     * and cells line up.
     */
    protected static Object[][] constructRowData(NodeObjectInterface nodeObject)
	throws InvalidNodeObjectTypeException
    {
	String[] geneNames = null;
	String[] conditionNames = null;
	char[][] symbolsMatrix = null;
	Object[][] rowData = null;

	if (nodeObject instanceof DiscretizedExpressionMatrix) {
	    DiscretizedExpressionMatrix discretizedExpressionMatrix = (DiscretizedExpressionMatrix)nodeObject;
	    geneNames = discretizedExpressionMatrix.getOriginalExpressionMatrix().getGenesNames();
	    conditionNames = discretizedExpressionMatrix.getConditionsNames();
	    symbolsMatrix = discretizedExpressionMatrix.getSymbolicExpressionMatrix();
	}
	else if (nodeObject instanceof CCC_Bicluster || nodeObject instanceof E_CCC_Bicluster) {
	    CCC_Bicluster bicluster = (CCC_Bicluster)nodeObject;
	    geneNames = bicluster.getGenesNames();
	    conditionNames = bicluster.getConditionsNames();
	    symbolsMatrix = bicluster.getBiclusterSymbolicMatrix();
	}
	else {
	    throw new InvalidNodeObjectTypeException("Only discretized matrices "+
						     "and individual biclusters or "+
						     "post-processed biclusters that were "+
						     "constructed using discretized matrices "+
						     "are allowed.");
	}

	// Reads symbolsMatrix[0], so the object must have at least one gene row.
	if (symbolsMatrix[0].length == conditionNames.length-1) {
	    rowData = new Object[geneNames.length][conditionNames.length];
	    for (int i = 0; i < geneNames.length; i++) {
		rowData[i][0] = geneNames[i];
		for (int j = 1; j < conditionNames.length; j++)
		    rowData[i][j] = Character.valueOf(symbolsMatrix[i][j-1]);
	    }
	    return rowData;
	}
	
	rowData = new Object[geneNames.length][conditionNames.length+1];
	for (int i = 0; i < geneNames.length; i++) {
	    rowData[i][0] = geneNames[i];
	    for (int j = 1; j < conditionNames.length+1; j++)
		rowData[i][j] = Character.valueOf(symbolsMatrix[i][j-1]);
	}
	return rowData;
    }

    /**
     * A discretized matrix whose width does not match the pair layout falls through to the plain
     * condition names at the end.
     */
    protected static Object[] constructColumnNames(NodeObjectInterface nodeObject)
	throws InvalidNodeObjectTypeException
    {
	String[] conditionNames = null;

	if (nodeObject instanceof DiscretizedExpressionMatrix) {
	    DiscretizedExpressionMatrix discretizedExpressionMatrix = (DiscretizedExpressionMatrix)nodeObject;
	    conditionNames = discretizedExpressionMatrix.getConditionsNames();
	    // One symbol column fewer than condition names: each column covers a pair of
	    // consecutive time points and is named as in a bicluster, "TP0_TP1" first.
	    if (discretizedExpressionMatrix.getSymbolicExpressionMatrix()[0].length == conditionNames.length-1) {
		String[] columnNames = new String[conditionNames.length];
		columnNames[0] = "Genes Names";
		for (int i = 1; i < columnNames.length; i++)
		    columnNames[i] = "TP"+(i-1)+"_"+"TP"+i;
		return columnNames;
	    }
	}
	else if (nodeObject instanceof CCC_Bicluster || nodeObject instanceof E_CCC_Bicluster) {
	    CCC_Bicluster bicluster = (CCC_Bicluster)nodeObject;
	    conditionNames = bicluster.getConditionsNames();

	    // If we have separators as conditions names, then build
	    // logical conditions names.
	    int[] conditionIndexes = bicluster.getColumnsIndexes();
	    char[][] symbolsMatrix = bicluster.getBiclusterSymbolicMatrix();
	    // Pair names come from the bicluster's column indexes; for example, three condition names
	    // with indexes {3,4,5} give "TP3_TP4" and "TP4_TP5".
	    if (symbolsMatrix[0].length == conditionNames.length-1) {
		String[] columnNames = new String[conditionNames.length];
		columnNames[0] = "Genes Names";
		for (int i = 1; i < columnNames.length; i++)
		    columnNames[i] = "TP"+conditionIndexes[i-1]+"_"+"TP"+conditionIndexes[i];
		return columnNames;
	    }
	}
	else {
	    throw new InvalidNodeObjectTypeException("Only discretized matrices "+
						     "and individual biclusters or "+
						     "post-processed biclusters that were "+
						     "constructer using discretized matrices "+
						     "are allowed.");
	}

	// Plain layout: the gene header followed by each condition name, one per symbol column.
	String[] columnNames = new String[conditionNames.length+1];
	columnNames[0] = "Genes Names";
	for (int i = 1; i < columnNames.length; i++)
	    columnNames[i] = conditionNames[i-1];
	return columnNames;
    }

    //*************//
    // I/O methods //
    //*************//

    public void exportToImage()
    {
	// Without a parent there is no dialog owner, so the export is skipped.
	if (this.parent == null)
	    return;

	JFileChooser pathFileChooser = new JFileChooser();
	try {
	    // The type of the parent decides the kind of file filter, and the casts after the dialog
	    // must make the same choice.
	    if (this.parent instanceof NordelioFrame) {
		pathFileChooser.addChoosableFileFilter(new FileFilterDirectory(((NordelioFrame)this.parent).getPathsToFolders(), ".png"));
		pathFileChooser.addChoosableFileFilter(new FileFilterDirectory(((NordelioFrame)this.parent).getPathsToFolders(), ".jpg"));
	    }
	    else {
		pathFileChooser.addChoosableFileFilter(new FileFilterExtension(".png"));
		pathFileChooser.addChoosableFileFilter(new FileFilterExtension(".jpg"));
	    }
	}
	catch(Exception ex) {ex.printStackTrace();}
	// With the accept-all filter turned off, getFileFilter returns one of the filters added above,
	// which the casts below expect.
	pathFileChooser.setAcceptAllFileFilterUsed(false);
	int option = pathFileChooser.showSaveDialog(this.parent);
	if (option == JFileChooser.APPROVE_OPTION) {
	    
	    String newPath = pathFileChooser.getSelectedFile().getPath();
	    String extension = "";
	    
	    if (this.parent instanceof NordelioFrame) {
		extension = ((FileFilterDirectory)pathFileChooser.getFileFilter()).getValidFileExtension();
		// The selected filter gives the extension passed to the exporter and adjusts the chosen
		// path.
		newPath = ((FileFilterDirectory)pathFileChooser.getFileFilter()).checkAndAddFileExtension(newPath);
	    }
	    else {
		extension = ((FileFilterExtension)pathFileChooser.getFileFilter()).getValidFileExtension();
		newPath = ((FileFilterExtension)pathFileChooser.getFileFilter()).checkAndAddFileExtension(newPath);
	    }

	    File newFile = new File(newPath);
	    // An existing directory aborts with an error, and an existing file is only replaced if the
	    // user confirms.
	    if (newFile.exists()) {
		if (newFile.isDirectory()) {
		    JOptionPane.showMessageDialog(this.parent,
						  "Unable to save image.\n"+
						  "You didn't specify a filename.",
						  "Filename missing",
						  JOptionPane.ERROR_MESSAGE);
		    return;
		}
		else if (newFile.isFile()) {
		    int opt = JOptionPane.showOptionDialog(this.parent,
							   "The specified file already exists.\n"+
							   "Overwrite?",
							   "Overwrite?",
							   JOptionPane.YES_NO_OPTION,
							   JOptionPane.QUESTION_MESSAGE,
							   null,
							   null,
							   JOptionPane.YES_OPTION);
		    if (opt != JOptionPane.YES_OPTION)
			return;
		}
	    }

	    try {
		// The capture region starts at the header's location, covers the table width plus the
		// parent's left and right border insets, and reaches down to the bottom of the parent.
		int locationX = this.getTableHeader().getLocation().x;
		int locationY = this.getTableHeader().getLocation().y;

		int borderWidth = 0;

		// The table, header and parent are turned white for the image; the finally block sets all
		// three back to the table's previous background, even when export fails.
		Color oldColor = this.getBackground();
		this.setBackground(Color.white);
		this.getTableHeader().setBackground(Color.white);
		this.getParent().setBackground(Color.white);

		if (this.getParent() instanceof JComponent) {
		    Border border = ((JComponent)this.getParent()).getBorder();
		    if (border != null) {
			borderWidth = border.getBorderInsets(this.getParent()).left +
			    border.getBorderInsets(this.getParent()).right;
		    }
		}

		try {
		    NordelioIO.exportComponentToImage(this.getParent(),
						      locationX,
						      locationY,
						      this.getWidth()+borderWidth,
						      this.getParent().getHeight()-locationY,
						      extension,
						      newPath);
		}
		catch (Exception ex) {
		    // If the cropped export throws, the whole parent component is exported instead.
		    NordelioIO.exportComponentToImage(this.getParent(),
						      extension,
						      newPath);
		}
		finally {
		    this.setBackground(oldColor);
		    this.getTableHeader().setBackground(oldColor);
		    this.getParent().setBackground(oldColor);
		}
	    }
	    catch (Exception ex) {
		// A failure in the fallback export as well ends up here, and the user sees an error
		// dialog.
		ex.printStackTrace();
		JOptionPane.showMessageDialog(this.parent,
					      "Unable to export expression matrix as image.",
					      "Export as image failed",
					      JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    //***********************//
    // Getter/Setter methods //
    //***********************//

    public char[] getAlphabet()
    {
	// Returns the field itself, so callers share the array with this table.
	return this.alphabet;
    }

    public Color[] getColors()
    {
	// Returns the field itself; entries line up index by index with getAlphabet().
	return this.colors;
    }

    //********//
    // Events //
    //********//

    public void this_mouseClicked(MouseEvent e)
    {
	// Left clicks keep the superclass behaviour; any other button shows a new one-item popup at
	// the click point.
	if (e.getButton() == MouseEvent.BUTTON1) {
	    super.this_mouseClicked(e);
	}
	else {
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item = new JMenuItem("Export as image");
	    item.addActionListener(new ItemHandler());
	    popup.add(item);
	    popup.show(TableSymbols.this,
		       e.getPoint().getLocation().x,
		       e.getPoint().getLocation().y);
	}
    }

    //*******//
    // Inner //
    //*******//

    private class ItemHandler
	implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    // Runs the export from the popup's single item.
	    exportToImage();
	}	
    }
}
