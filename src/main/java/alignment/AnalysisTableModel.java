/*
 * Shows the owner panel's visible analyses as a two-column table, a Boolean checkbox beside each
 * analysis. Each table row is mapped through owner.visibleRows into the owner's selected and
 * analyses arrays, so the table reads and writes the panel's state directly. Checking a box first
 * asks owner.isCompatible. A refused check shows an error and changes nothing; otherwise the flag
 * is stored and owner.updateState is called.
 */
package alignment;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import pelnera.core.MorphoNode;

public final class AnalysisTableModel extends AbstractTableModel {

	private AnalysisSelectionPanel owner;

	public AnalysisTableModel(AnalysisSelectionPanel argOwner) {

		super();

		owner = argOwner;
	}

	@Override
	public final int getRowCount() {
		return owner.visibleCount;
	}

	@Override
	public final int getColumnCount() {
		return 2;
	}

	@Override
	public final Object getValueAt(int rowIndex, int colIndex) {

		if (colIndex == 0)
			return owner.selected[owner.visibleRows[rowIndex]];
		else
			return owner.analyses[owner.visibleRows[rowIndex]];
	}

	@Override
	public final void setValueAt(Object obj, int rowIndex, int colIndex) {

		if (colIndex == 0 && (obj instanceof Boolean)) {
			// Unchecking skips the compatibility test, so a row can always be deselected.
			if ((Boolean)obj == true && !owner.isCompatible(owner.visibleRows[rowIndex])) {
				JOptionPane.showMessageDialog(owner, "The selected analysis is not compatible with others alrady included.\nIt needs to be left out.", "Problem: incompatible selection", JOptionPane.ERROR_MESSAGE);
				return;
			}
			owner.selected[owner.visibleRows[rowIndex]] = (Boolean)obj;
			owner.updateState();
		}
	}

	@Override
	public final Class getColumnClass(int columnIndex) {

		if (columnIndex == 0)
			return Boolean.class;
		else
			return MorphoNode.class;
	}

	@Override
	public final boolean isCellEditable(int rowIndex, int colIndex) {

		if (colIndex == 0)
			return true;
		else
			return false;
	}
}
