/*
 * Edits a table cell through an editable combo box that is rebuilt on every edit from the distinct
 * values of the edited column in the owning TableEditor. Each new combo gets a ComboActionListener
 * bound to that row and column, so choosing an item writes it straight back into the editor's
 * cell.
 */
package alignment;

import java.awt.Component;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor offering the sorted values of the edited column in an editable
 * combo box.
 */
final class ComboCellEditor extends DefaultCellEditor {

  JComboBox combo;

  final TableEditor owner;

  ComboCellEditor(TableEditor editor, JComboBox combo) {
    super(combo);
    owner = editor;
  }

  public final Component getTableCellEditorComponent(JTable table,
      Object value, boolean isSelected, int row, int column) {
    // The TreeSet drops duplicates and sorts the rest, so a column holding b, a, b offers a then
    // b.
    SortedSet set = new TreeSet();
    for (String s : owner.columnValues.get(column)) {
      set.add(s);
    }
    combo = new JComboBox(set.toArray(new String[set.size()]));
    combo.setEditable(true);
    combo.setSelectedItem(value);
    combo.addActionListener(new ComboActionListener(this, row,
        column));
    return combo;
  }

  public final Object getCellEditorValue() {
    return combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
  }

}
