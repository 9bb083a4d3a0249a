package stats;

import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Styles a table of numbers: right-aligned values with up to eight decimals.
 */
public final class TableStyler {

	/**
	 * Styles the given table.
	 * @param table  the table
	 */
	public TableStyler(JTable table) {
		final NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(8);
		table.setDefaultRenderer(Double.class, new DefaultTableCellRenderer() {
			@Override
			protected void setValue(Object value) {
				setHorizontalAlignment(RIGHT);
				setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
				}
			});
		table.getTableHeader().setReorderingAllowed(false);
		}
	}
