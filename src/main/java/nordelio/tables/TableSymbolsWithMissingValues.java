/*
 * Like its parent, it paints each symbol cell with its alphabet colour, and also paints cells
 * holding the missing-value symbol in a colour of their own. Constructors accept a concrete
 * DiscretizedExpressionMatrix or CCC_Bicluster, build the table through the parent's protected
 * constructor, and then set missingValue, alphabet and the colours. For a bicluster, the
 * missing-value symbol is read from its source matrix.
 */
package nordelio.tables;

import nordelio.utils.HeatmapColorScheme;
import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.NodeObjectInterface;
import smadeira.ontologizer.GOFrontEnd;

/** <code>TableSymbolsWithMissingValues</code> extends 
 * <code>TableSymbols</code>. It's used to display original 
 * matrix/bicluster symbols in a matrix. The cells take on colors according 
 * to the symbols, and missing values get their own color. This can be
 * promptly changed to match the client's needs.
 * Just change the behavior of the <code>prepareRenderer</code> method
 * and whatever else is needed.
 */
public class TableSymbolsWithMissingValues
    extends TableSymbols
{
    /**
     * Symbol that marks a missing measurement; prepareRenderer compares each cell against it.
     */
    private char missingValue;

    public TableSymbolsWithMissingValues(DiscretizedExpressionMatrix discreteMatrix,
					 GOFrontEnd go,
					 Component parent)
	throws InvalidNodeObjectTypeException
    {
	this(discreteMatrix);
	this.goFrontEnd = go;
	this.parent = parent;
    }
    
    public TableSymbolsWithMissingValues(DiscretizedExpressionMatrix discreteMatrix)
	throws InvalidNodeObjectTypeException
    {
	// The parameter type selects this class's DiscretizedExpressionMatrix overloads at compile
	// time. The column names add one column per symbol column plus the gene column.
	super(constructRowData(discreteMatrix), constructColumnNames(discreteMatrix));

	// Set after super(...) because nothing can come before it; initializeColors must run after
	// alphabet is assigned.
	this.missingValue = discreteMatrix.getMissingValue();
	this.alphabet = discreteMatrix.getAlphabet();
	this.initializeColors();
    }

    public TableSymbolsWithMissingValues(CCC_Bicluster bicluster, 
					 GOFrontEnd go, 
					 Component parent)
	throws InvalidNodeObjectTypeException
    {
	this(bicluster);
	this.goFrontEnd = go;
	this.parent = parent;
    }

    public TableSymbolsWithMissingValues(CCC_Bicluster bicluster)
	throws InvalidNodeObjectTypeException
    {
	// With a CCC_Bicluster argument, the inherited NodeObjectInterface versions of the static
	// helpers apply, not the DiscretizedExpressionMatrix overloads declared here.
	super(constructRowData(bicluster), constructColumnNames(bicluster));
	// The bicluster's source matrix must be a DiscretizedExpressionMatrix, or this cast throws
	// ClassCastException.
	this.missingValue =
	    ((DiscretizedExpressionMatrix)bicluster.
	     getBiclusterSource().
	     getMatrix()).
	    getMissingValue();
	this.alphabet = bicluster.getAlphabet();
	this.initializeColors();
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
    {
	// The parent has already coloured any symbol found in alphabet; the loop below repeats that
	// and adds the missing-value colour.
	Component component = super.prepareRenderer(renderer, row, column);
	
	if (column != 0) {
	    char symbol = ((Character)this.getValueAt(row, column)).charValue();
      
	    for (int i = 0; i < this.alphabet.length; i++) {
		// A missing symbol that is not in alphabet never returns early, so it keeps the
		// missing-value colour. One that is in alphabet gets that symbol's colour, because the
		// match below overwrites the colour and returns.
		if (symbol == this.missingValue) {
		    component.setBackground(HeatmapColorScheme.getMissingValueColor());
		    component.setForeground(HeatmapColorScheme.getMissingValueColor());
		}
		if (this.alphabet[i] == symbol) {
		    component.setBackground(colors[i]);
		    component.setForeground(colors[i]);
		    return component;
		}
	    }
	}
	else {
	    // Resets the gene column to the table's colours unless it is selected, for the same reason
	    // as in the parent.
	    if (this.isCellSelected(row, column)) {}
	    else {
		component.setBackground(this.getBackground());
		component.setForeground(this.getForeground());
	    }
	}
	return component;
    }   

    /**
     * Builds the same two layouts as TableSymbols.constructRowData, but only for a discretized
     * matrix, so there is no type check.
     */
    protected static Object[][] constructRowData(DiscretizedExpressionMatrix discreteMatrix)
	throws InvalidNodeObjectTypeException
    {
	String[] geneNames = null;
	String[] conditionNames = null;
	char[][] symbolsMatrix = null;
	Object[][] rowData = null;

	geneNames = discreteMatrix.getOriginalExpressionMatrix().getGenesNames();
	conditionNames = discreteMatrix.getConditionsNames();
	symbolsMatrix = discreteMatrix.getSymbolicExpressionMatrix();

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

    protected static Object[] constructColumnNames(DiscretizedExpressionMatrix discreteMatrix)
	throws InvalidNodeObjectTypeException
    {
	// Reuses the parent's naming, so the headers match the layout chosen by constructRowData
	// above.
	return TableSymbols.constructColumnNames((NodeObjectInterface) discreteMatrix);
    }
}
