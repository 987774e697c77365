/*
 * Wraps a table header's default renderer so that column headers show an icon from
 * getHeaderRendererIcon, sized to the header font, with text turned vertical for every column
 * except the first. setTableHeader moves the inherited mouse listener and the wrapping renderer
 * from the previous header to the new one, unwrapping the old header first, so a header never
 * keeps a stale wrapper. The renderer first lets the wrapped renderer build its component and then
 * only changes it when that component is a JLabel.
 */
package nordelio.tables;

import nordelio.utils.VerticalTextIconWithArrow;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/** <code>TableSorterValues</code> sorter class with vertical header.
 */
public class TableSorterVerticalHeader
    extends TableSorterValues
{
    public TableSorterVerticalHeader()
    {
    }
    
    public TableSorterVerticalHeader(TableModel tableModel) 
    {
	super(tableModel);
    }
    
    public TableSorterVerticalHeader(TableModel tableModel, TableHeader tableHeader)
    {
	super(tableModel, tableHeader);
    }

    public void setTableHeader(JTableHeader tableHeader)
    {
	// The old header gets its original renderer back and loses the listener, so it is left as it
	// was before it was attached.
	if (this.tableHeader != null) {
	    this.tableHeader.removeMouseListener(mouseListener);
	    TableCellRenderer defaultRenderer = this.tableHeader.getDefaultRenderer();
	    if (defaultRenderer instanceof VerticalSortableHeaderRenderer)
		this.tableHeader.setDefaultRenderer(((VerticalSortableHeaderRenderer)defaultRenderer).tableCellRenderer);
	}
	this.tableHeader = tableHeader;
	if (this.tableHeader != null) {
	    this.tableHeader.addMouseListener(mouseListener);
	    // Wrapping happens only after any earlier wrapper has been unwrapped above, so calling
	    // this twice with the same header still leaves a single wrapper.
	    this.tableHeader.setDefaultRenderer(new VerticalSortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
	}
    }

    private class VerticalSortableHeaderRenderer
	implements TableCellRenderer
    {
	
	/**
	 * The delegate renderer; setTableHeader reads it back to restore the header's original
	 * renderer.
	 */
	private TableCellRenderer tableCellRenderer;
	
	// Constructor
	public VerticalSortableHeaderRenderer(TableCellRenderer tableCellRenderer)
	{
	    this.tableCellRenderer = tableCellRenderer;
	}
	
	public Component getTableCellRendererComponent(JTable table, 
						       Object value, 
						       boolean isSelected, 
						       boolean hasFocus, 
						       int row, 
						       int column)
	{
	    // The delegate builds and styles the component first, so the look of the header is kept
	    // and only its icon, text and layout are changed below.
	    Component columnHeaderComponent = tableCellRenderer.getTableCellRendererComponent(table,
											      value,
											      isSelected,
											      hasFocus,
											      row,
											      column);
	    if (columnHeaderComponent instanceof JLabel) {
		JLabel columnHeaderLabel = (JLabel)columnHeaderComponent;
				 
		// View column 0 keeps its text horizontal, placed to the left of the icon, with both
		// aligned to the bottom.
		if (column == 0) {
		    columnHeaderLabel.setLayout(new BorderLayout());
		    columnHeaderLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		    columnHeaderLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		    // The icon is looked up by model column, so it stays with its data column whichever
		    // view index that column has.
		    int modelColumn = table.convertColumnIndexToModel(column);
		    columnHeaderLabel.setIcon(getHeaderRendererIcon(modelColumn, columnHeaderLabel.getFont().getSize()));
		}
		else {
		    columnHeaderLabel.setLayout(new BorderLayout(0, 3));
		    int modelColumn = table.convertColumnIndexToModel(column);
		    // The header text is drawn inside a VerticalTextIconWithArrow together with the icon,
		    // laid out from this label.
		    columnHeaderLabel.setIcon(new VerticalTextIconWithArrow(getHeaderRendererIcon(modelColumn, columnHeaderLabel.getFont().getSize()),
									    columnHeaderLabel, 
									    columnHeaderLabel.getText(), 
									    SwingConstants.LEFT));
		    // The label's own text is cleared because the icon now draws it; keeping it would show
		    // the name twice.
		    columnHeaderLabel.setText("");
		    columnHeaderLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		}
	    }
	    return columnHeaderComponent;
	}
    }
}
