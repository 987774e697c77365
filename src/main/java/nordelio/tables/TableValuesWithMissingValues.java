package nordelio.tables;

import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.IMatrix;
import smadeira.ontologizer.GOFrontEnd;

/**
 * Same table, with missing cells painted dark blue and given their own tooltip. Only matrices that
 * report missing values are accepted.
 */
public class TableValuesWithMissingValues
    extends TableValues {

    /**
     * Sentinel value that marks a missing cell. Cells are compared to it with ==.
     */
    float missingValue;

    //Generate matrix and column names from matrix :

    public TableValuesWithMissingValues(IMatrix expressionMatrix, GOFrontEnd go, Component parent) throws InvalidNodeObjectTypeException, Exception {

        // The table is fully built before the missing value check, which can still throw and
        // discard it.
        super(TableValuesWithMissingValues.constructRowData(expressionMatrix),
              TableValuesWithMissingValues.constructColumnNames(expressionMatrix));

        this.goFrontEnd = go;

        //Tests if the expression matrix has missing values.
        if ((expressionMatrix instanceof AbstractExpressionMatrix &&
             ! ( (AbstractExpressionMatrix) expressionMatrix).hasMissingValues()) ||
            (expressionMatrix instanceof DiscretizedExpressionMatrix &&
             ! ( (DiscretizedExpressionMatrix) expressionMatrix).getOriginalExpressionMatrix().hasMissingValues())) {
            // A plain Exception is thrown, not InvalidNodeObjectTypeException.
            throw new Exception("Only expression matrices with missing values are allowed.");
        }

        // For a discretized matrix, the sentinel is taken from its original matrix, matching the
        // values shown.
        if (expressionMatrix instanceof AbstractExpressionMatrix) {

            //if an individual expression matrix
            this.missingValue = ( (AbstractExpressionMatrix) expressionMatrix).getMissingValue();
        }
        else {

            //if a discretized expression matrix
            this.missingValue = ( (DiscretizedExpressionMatrix) expressionMatrix).
                                getOriginalExpressionMatrix().getMissingValue();
        }

        // parent is set only when the check passes. goFrontEnd was set before it.
        this.parent = parent;
    }

    //Generate matrix and column names from matrix :

    public TableValuesWithMissingValues(IMatrix expressionMatrix) throws InvalidNodeObjectTypeException, Exception {

        // Same checks as above, but with no GO front end, so clicks show nothing.
        super(TableValuesWithMissingValues.constructRowData(expressionMatrix),
              TableValuesWithMissingValues.constructColumnNames(expressionMatrix));

        //Tests if the expression matrix has missing values.
        if ((expressionMatrix instanceof AbstractExpressionMatrix &&
             ! ( (AbstractExpressionMatrix) expressionMatrix).hasMissingValues()) ||
            (expressionMatrix instanceof DiscretizedExpressionMatrix &&
             ! ( (DiscretizedExpressionMatrix) expressionMatrix).getOriginalExpressionMatrix().hasMissingValues())) {
            throw new Exception("Only expression matrices with missing values are allowed.");
        }

        if (expressionMatrix instanceof AbstractExpressionMatrix) {

            //if an individual expression matrix
            this.missingValue = ( (AbstractExpressionMatrix) expressionMatrix).getMissingValue();
        }
        else {

            //if a discretized expression matrix
            this.missingValue = ( (DiscretizedExpressionMatrix) expressionMatrix).
                                getOriginalExpressionMatrix().getMissingValue();
        }
    }

    //Generate matrix and column names from matrix :

    public TableValuesWithMissingValues(Bicluster bicluster, GOFrontEnd go, Component parent)  throws InvalidNodeObjectTypeException, Exception{

        super(TableValuesWithMissingValues.constructRowData(bicluster),
        TableValuesWithMissingValues.constructColumnNames(bicluster));

        this.goFrontEnd = go;

        // A bicluster is judged by the matrix it came from, since its own values have no missing
        // flag.
        IMatrix matrix = bicluster.getBiclusterSource().getMatrix();


        //Tests if the expression matrix has missing values.
        if ((matrix instanceof AbstractExpressionMatrix &&
             ! ( (AbstractExpressionMatrix) matrix).hasMissingValues()) ||
            (matrix instanceof DiscretizedExpressionMatrix &&
             ! ( (DiscretizedExpressionMatrix) matrix).getOriginalExpressionMatrix().hasMissingValues())) {
            throw new Exception("Only expression matrices with missing values are allowed.");
        }

        if (matrix instanceof AbstractExpressionMatrix) {

            //if an individual expression matrix
            this.missingValue = ( (AbstractExpressionMatrix) matrix).getMissingValue();
        }
        else {

            //if a discretized expression matrix
            this.missingValue = ( (DiscretizedExpressionMatrix) matrix).
                                getOriginalExpressionMatrix().getMissingValue();
        }

        this.parent = parent;
    }

    //Generate matrix and column names from matrix :

    public TableValuesWithMissingValues(Bicluster bicluster) throws InvalidNodeObjectTypeException, Exception {

        super(TableValuesWithMissingValues.constructRowData(bicluster),
        TableValuesWithMissingValues.constructColumnNames(bicluster));

        IMatrix matrix = bicluster.getBiclusterSource().getMatrix();

        //Tests if the expression matrix has missing values.
        if ((matrix instanceof AbstractExpressionMatrix &&
             ! ( (AbstractExpressionMatrix) matrix).hasMissingValues()) ||
            (matrix instanceof DiscretizedExpressionMatrix &&
             ! ( (DiscretizedExpressionMatrix) matrix).getOriginalExpressionMatrix().hasMissingValues())) {
            throw new Exception("Only expression matrices with missing values are allowed.");
        }

        if (matrix instanceof AbstractExpressionMatrix) {

            //if an individual expression matrix
            this.missingValue = ( (AbstractExpressionMatrix) matrix).getMissingValue();
        }
        else {

            //if a discretized expression matrix
            this.missingValue = ( (DiscretizedExpressionMatrix) matrix).
                                getOriginalExpressionMatrix().getMissingValue();
        }
    }

    //###############################################################
    //####################### OWN METHODS. ##########################
    //###############################################################

    /**
     * Shades alternate rows and missing values in the table for better readability.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // super has already shaded the row. For value columns, this method overrides that colour.
        Component c = super.prepareRenderer(renderer, row, column);

        // The first column holds the genes names, not values.
        if (column > 0) {

            // Value columns hold boxed Float objects, so this cast holds for them.
            float value = ( (Float) this.getValueAt(row, column)).floatValue();

            // Color missing values
            if (value == this.missingValue) {

                // Foreground and background get the same colour so the sentinel number is hidden,
                // even in selected cells.
                Color color = new Color(0, 0, 100);

                c.setBackground(color);
                c.setForeground(color);
            }
            else if (row % 2 == 0 && !isCellSelected(row, column)) {
                c.setBackground(TableFunctionIndividual.EVEN_ROWS_COLOR);
                // The foreground is reset because a missing cell painted earlier may have left the
                // shared renderer dark blue.
                c.setForeground(getForeground());
            }
            else {
                if (!isCellSelected(row, column)) {
                    c.setBackground(getBackground());
                    c.setForeground(getForeground());
                }
            }

        }

        return c;
    }

    /**
     * Shows the gene name over the first column, and the cell value or
     * "missing value" over the other columns.
     */
    public String getToolTipText(MouseEvent event) {

        String tip = null;
        Point p = event.getPoint();

        int rowIndex = rowAtPoint(p);
        int colIndex = columnAtPoint(p);

        int realColumnIndex = convertColumnIndexToModel(colIndex);

        //testes if mouse coursor is over genes names
        if (realColumnIndex == 0) {
            tip = "Gene: " + this.getValueAt(rowIndex, 0);
        }
        //tests if mouse coursor is inside the table boundaries
        else if (rowIndex >= 0 &&
                 rowIndex < getRowCount() &&
                 realColumnIndex > 0 &&
                 realColumnIndex < getColumnCount()) {

            // A missing cell shows "missing value" instead of the sentinel number.
            if (((Float) this.getValueAt(rowIndex, realColumnIndex)).floatValue() == this.missingValue) {
                tip = "missing value";
            }
            else {
                tip = "(" + this.getValueAt(rowIndex, 0) + ", " + this.getColumnName(realColumnIndex) + ") = " +
                      this.getValueAt(rowIndex, realColumnIndex);
            }

            //Otherwise just do the default
        }
        else {
            tip = super.getToolTipText(event);
        }

        return tip;
    }



}
