/*
 * Shows a gene-expression matrix or a single bicluster as a sortable Swing table whose first
 * column holds gene names and whose other columns hold float values. The static builders turn the
 * node object into row data and column names, the protected constructors wrap that data in a
 * sorter model and fix the header, widths and float formatting, and the rendering overrides shade
 * even rows and build tooltips. A mouse adapter sends clicks back to this_mouseClicked, which uses
 * the GO front end to list the GO terms annotated to the clicked gene.
 */
package nordelio.tables;

import nordelio.utils.InvalidNodeObjectTypeException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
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

import ontologizer.ByteString;
import ontologizer.association.Gene2Associations;
import ontologizer.go.TermID;

import smadeira.biclustering.AbstractExpressionMatrix;
import smadeira.biclustering.Bicluster;
import smadeira.biclustering.CCC_Bicluster;
import smadeira.biclustering.DiscretizedExpressionMatrix;
import smadeira.biclustering.E_CCC_Bicluster;
import smadeira.biclustering.ExpressionMatrix;
import smadeira.biclustering.NodeObjectInterface;
import smadeira.biclustering.PreProcessedExpressionMatrix;
import smadeira.ontologizer.GOFrontEnd;

public class TableValues extends JTable {

    /**
     * Left null by the single-argument constructor, and while it is null, clicks open no GO
     * dialog.
     */
    protected GOFrontEnd goFrontEnd;
    /**
     * Owner component for the GO dialogs opened by this_mouseClicked.
     */
    protected Component parent;

    //Generate matrix and column names from matrix :
    public TableValues(NodeObjectInterface nodeObject, GOFrontEnd go, Component parent) throws InvalidNodeObjectTypeException {

        // The builders are static because no instance exists yet when this(...) is called, and
        // both throw for unsupported node types.
        this(constructRowData(nodeObject), constructColumnNames(nodeObject));

        this.goFrontEnd = go;
        this.parent = parent;
    }

    //Generate matrix and column names from matrix :
    public TableValues(NodeObjectInterface nodeObject) throws InvalidNodeObjectTypeException {

        this(constructRowData(nodeObject), constructColumnNames(nodeObject));
    }

    /**
     * Constructor for TableValues
     *
     * @param rowData The matrix of values to construct the table. The first column of the matrix stores the genes
     * names.
     * @param columnNames The columns names ("Genes Names" followed by the conditions names).
     */
    protected TableValues(Object[][] rowData, Object[] columnNames) {

        // The plain model's data is read through the sorter, and the sorter becomes the JTable
        // model.
        this(new TableSorterValues(new DefaultTableModel(rowData, columnNames)));
    }

    /**
     * Constructor for TableValues
     *
     * @param tableSorterModel The TableSorterValues containing the values.
     */
    protected TableValues(TableSorterValues tableSorterModel) {

        super(tableSorterModel);

        // Ties mouse clicks to this_mouseClicked via the forwarding adapter.
        this.addMouseListener(new TableValues_this_mouseAdapter(this));

        //Configures ordering.
        ((TableSorterValues) getModel()).setTableHeader(getTableHeader());

        //Doesn't allow columns to be rearranged
        getTableHeader().setReorderingAllowed(false);

        //Displays float values with just 8 decimal places.
        setDefaultRenderer(Float.class, new FloatCellRenderer());

        // With auto-resize off, the fixed preferred widths set below are kept and a wide matrix
        // scrolls horizontally instead of squeezing its columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        //Sets columns width to 100 pixels
        {
            // Runs once, over the columns created from the model at construction time.
            Enumeration<TableColumn> e =
                getColumnModel().getColumns();

            while (e.hasMoreElements()) {
                TableColumn tc = e.nextElement();
                tc.setPreferredWidth(100);
            }
        }

        //Makes column headers bold
        JTableHeader tableHeader = getTableHeader();
        Font headerFont = tableHeader.getFont();

        // Keeps the header font's family and size and changes only its style to bold.
        tableHeader.setFont(new Font(headerFont.getName(), Font.BOLD, headerFont.getSize()));
    }

    /**
     * Shades alternate rows in different color for better readability.
     */
    public Component prepareRenderer(
    TableCellRenderer renderer,
    int row,
    int column) {

        // The superclass has already applied selection colours, so the branches below only touch
        // unselected cells.
        Component c = super.prepareRenderer(renderer, row, column);

        // Rows 0, 2, 4 and so on get the shade, and odd unselected rows are reset to the table
        // background because renderer components are reused between cells.
        if (row % 2 == 0 && !isCellSelected(row, column)) {
            c.setBackground(TableFunctionIndividual.EVEN_ROWS_COLOR);
        }
        else {
            if (!isCellSelected(row, column)) {
                c.setBackground(getBackground());
            }
        }

        return c;
    }

    /**
     * Shows the gene name over the first column and the cell value
     * over the other columns.
     */
    public String getToolTipText(MouseEvent event) {

        String tip = null;
        Point p = event.getPoint();

        int rowIndex = rowAtPoint(p);
        int colIndex = columnAtPoint(p);

        // Column reordering is disabled, so this model index equals the view index used in the
        // getValueAt calls below.
        int realColumnIndex = convertColumnIndexToModel(colIndex);

        //no tooltip outside the rows
        if (rowIndex < 0) {
            // Returning an empty string instead of null still shows no tooltip for points below
            // the last row.
            return "";
        }

        //testes if mouse coursor is over genes names
        if (realColumnIndex == 0) {
            tip = "Gene: " + this.getValueAt(rowIndex, 0);
        }
        //tests if mouse coursor is inside the table boundaries
        else if (rowIndex >= 0 &&
                 rowIndex < getRowCount() &&
                 realColumnIndex > 0 &&
                 realColumnIndex < getColumnCount()) {
            // For example, gene YAL001C under condition t1 with value 0.5 gives "(YAL001C, t1) =
            // 0.5".
            tip = "(" + this.getValueAt(rowIndex, 0) + ", " + this.getColumnName(realColumnIndex) + ") = " +
                  this.getValueAt(rowIndex, realColumnIndex);

            //Otherwise just do the default
        }
        else {
            tip = super.getToolTipText(event);
        }

        return tip;
    }

    /**
     * Overrides createDefaultTableHeader method to use TableHeader
     * as the table header.
     */
    protected JTableHeader createDefaultTableHeader() {
        // Called from the JTable constructor, so the table uses TableHeader from the start.
        return new TableHeader(columnModel);
    }

    //###############################################################
    //####################### OWN METHODS. ##########################
    //###############################################################

    /**
     * Creates an object matrix with the matrix elements. The first
     * column is filled with the bicluster genes names, and
     * the remaining columns are filled with the expression values.
     */
    protected static Object[][] constructRowData(NodeObjectInterface nodeObject) throws InvalidNodeObjectTypeException {

        String[] geneNames = null;
        String[] conditionNames = null;
        float[][] valuesMatrix = null;
        Object[][] rowData = null;

        // Each branch only selects the three arrays, and the copy below is shared by all accepted
        // types.
        if (nodeObject instanceof ExpressionMatrix) {

            ExpressionMatrix expressionMatrix = (ExpressionMatrix) nodeObject;

            geneNames = expressionMatrix.getGenesNames();
            conditionNames = expressionMatrix.getConditionsNames();
            valuesMatrix = expressionMatrix.getGeneExpressionMatrix();
        }
        else if (nodeObject instanceof PreProcessedExpressionMatrix) {

            PreProcessedExpressionMatrix preProcessedExpressionMatrix = (PreProcessedExpressionMatrix) nodeObject;

            geneNames = preProcessedExpressionMatrix.getGenesNames();
            conditionNames = preProcessedExpressionMatrix.getConditionsNames();
            valuesMatrix = preProcessedExpressionMatrix.getGeneExpressionMatrix();
        }
        else if (nodeObject instanceof DiscretizedExpressionMatrix) {

            //gets the preprocessed matrix :
            AbstractExpressionMatrix originalExpressionMatrix =
                ((DiscretizedExpressionMatrix) nodeObject).getOriginalExpressionMatrix();

            // Discretized input shows the values of its original matrix, not the discretized
            // symbols.
            geneNames = originalExpressionMatrix.getGenesNames();
            conditionNames = originalExpressionMatrix.getConditionsNames();
            valuesMatrix = originalExpressionMatrix.getGeneExpressionMatrix();
        }
        else if (nodeObject instanceof Bicluster || nodeObject instanceof CCC_Bicluster || nodeObject instanceof E_CCC_Bicluster) {

            Bicluster bicluster = (Bicluster) nodeObject;

            geneNames = bicluster.getGenesNames();
            conditionNames = bicluster.getConditionsNames();
            valuesMatrix = bicluster.getBiclusterExpressionMatrix();
        }
        else {
            throw new InvalidNodeObjectTypeException(
                "Only original, preprocessed, discretized matrices and individual biclusters are allowed.");
        }

        // One extra column is added for the gene names. For example, 2 genes and 3 conditions give
        // a 2 by 4 array.
        rowData = new Object[geneNames.length][conditionNames.length + 1];

        for (int i = 0; i < geneNames.length; i++) {
            rowData[i][0] = geneNames[i];
            for (int j = 1; j < conditionNames.length + 1; j++) {
                // Column j holds condition j-1, so rowData[1][3] = valuesMatrix[1][2]. Each float
                // is boxed to Float, which lets the Float renderer apply, and valuesMatrix must
                // have at least as many rows and columns as there are names.
                rowData[i][j] = valuesMatrix[i][j - 1];
            }
        }
        return rowData;
    }

    /**
     * Creates an object array with the matrix conditions names. The first
     * element of the array is filled with the string 'Genes Names', and
     * the remaining elements are filled with the bicluster conditions names.
     *
     * @return Object[]
     */
    protected static Object[] constructColumnNames(NodeObjectInterface nodeObject) throws InvalidNodeObjectTypeException  {

        String[] conditionNames = null;

        if (nodeObject instanceof ExpressionMatrix) {
            ExpressionMatrix expressionMatrix = (ExpressionMatrix) nodeObject;
            conditionNames = expressionMatrix.getConditionsNames();
        }
        else if (nodeObject instanceof PreProcessedExpressionMatrix) {

            PreProcessedExpressionMatrix preProcessedExpressionMatrix = (PreProcessedExpressionMatrix) nodeObject;

            conditionNames = preProcessedExpressionMatrix.getConditionsNames();
        }
        else if (nodeObject instanceof DiscretizedExpressionMatrix) {

            DiscretizedExpressionMatrix discretizedExpressionMatrix = (DiscretizedExpressionMatrix) nodeObject;

            conditionNames = discretizedExpressionMatrix.getOriginalExpressionMatrix().getConditionsNames();
        }
        else if (nodeObject instanceof Bicluster || nodeObject instanceof CCC_Bicluster || nodeObject instanceof E_CCC_Bicluster) {

            Bicluster bicluster = (Bicluster) nodeObject;

            conditionNames = bicluster.getConditionsNames();
        }
        else {
            throw new InvalidNodeObjectTypeException(
                "Only original, preprocessed, discretized matrices and individual biclusters are allowed.");
        }

        // The column count matches the row width from constructRowData: one name column plus one
        // column per condition.
        String[] columnNames = new String[conditionNames.length + 1];

        columnNames[0] = "Genes Names";
        for (int i = 1; i < columnNames.length; i++) {
            columnNames[i] = conditionNames[i - 1];
        }

        return columnNames;
    }

    /**
     * Right-aligns values, following Swing's default alignment for numbers.
     */
    protected static class NumberCellRenderer extends DefaultTableCellRenderer.UIResource {

        public NumberCellRenderer() {
            super();
            setHorizontalAlignment(JLabel.RIGHT);
        }
    }

    protected static class FloatCellRenderer extends TableValues.NumberCellRenderer {

        /**
         * Built lazily on the first setValue call and then reused for every later cell.
         */
        NumberFormat formatter;

        public FloatCellRenderer() {
            super();
        }

        public void setValue(Object value) {

            if (formatter == null) {

                // The English locale fixes a period as the decimal sign and a comma for grouping,
                // so 1234.5 is shown as "1,234.50000000".
                formatter = NumberFormat.getInstance(Locale.ENGLISH);
                formatter.setMaximumFractionDigits(8);
                // Setting the same minimum and maximum pads every value to exactly 8 decimals, so
                // 0.5 becomes "0.50000000".
                formatter.setMinimumFractionDigits(8);
            }

            // A null cell is shown as an empty string instead of being passed to the formatter.
            setText((value == null) ? "" : formatter.format(value));
        }
    }

    /**
     * On a left click, shows the GO terms annotated with the gene of the clicked row.
     */
    public void this_mouseClicked(MouseEvent e) {

        String goTermIDsAndDescriptions;
        Point p;
        int viewRowIndex;
        String gene;

        //check if the button pressed was left
        if (e.getButton() == MouseEvent.BUTTON1) {

            // Without a GO front end there is no association data, so the click is ignored.
            if (this.goFrontEnd == null) {
                return;
            }

            p = e.getPoint();

            viewRowIndex = this.rowAtPoint(p);

            if (viewRowIndex < 0) {
                return;
            }

            // Column 0 always holds the gene name, and it is used as the lookup key for the
            // associations map.
            gene = (String) this.getValueAt(viewRowIndex, 0);

            goTermIDsAndDescriptions = "";

            Gene2Associations gene2Associations = this.goFrontEnd.getGoAssociations().get(new ByteString(gene));

            // An unknown gene ends with a message, and no empty list is shown.
            if (gene2Associations == null) {
                JOptionPane.showMessageDialog(this.parent, "Gene ID or ORF was not found." + gene,
                                              "Gene was not found",
                                              JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            ArrayList<TermID> associations = gene2Associations.getAssociations();

            int count = associations.size();

            for (int i = 0; i < associations.size(); i++) {
                // Each term adds a line of its ID, a tab and its GO name. These lines are built
                // before the count check, so for a gene with no terms the string is simply unused.
                goTermIDsAndDescriptions +=
                        "\n" + associations.get(i) + "\t" +
                        this.goFrontEnd.getGoTerms().getGOName(associations.get(i));
            }

            if (count == 0) {
                JOptionPane.showMessageDialog(this.parent, "No GO terms annotated with gene " + gene,
                                              "No GO terms annotated",
                                              JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // For 2 terms the text is "Gene: g", "Annotated GO Terms: 2", then a blank line
            // (because each term line begins with a newline), then the two term lines.
            JTextArea textArea = new JTextArea("Gene: " + gene + "\nAnnotated GO Terms: " +
                                               count + "\n" + goTermIDsAndDescriptions);

            textArea.setEditable(false);

            JScrollPane scroll = new JScrollPane(textArea);

            // A fixed 450 by 250 viewport keeps long term lists scrollable instead of enlarging
            // the dialog.
            scroll.setPreferredSize(new Dimension(450, 250));

            JOptionPane.showMessageDialog(this.parent, scroll, "Annotated GO Terms",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
    }

}
