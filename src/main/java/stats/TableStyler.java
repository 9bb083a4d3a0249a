package stats;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Styles a table of values: numbers are right-aligned, a missing value
 * (NaN) is shown as ".".
 */
public final class TableStyler extends DefaultTableCellRenderer {

	/**
	 * Styles the cells of a table.
	 * @param table  the table
	 */
	public TableStyler(JTable table) {
		table.setDefaultRenderer(Object.class, this);
		table.setDefaultRenderer(Double.class, this);
		}

	@Override
	protected void setValue(Object value) {
		setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
		if (value instanceof Double && ((Double)value).isNaN()) setText(".");
		else super.setValue(value);
		}
	}
