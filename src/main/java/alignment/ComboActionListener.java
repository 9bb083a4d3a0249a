package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes the item chosen in the combo box back into the edited cell.
 */
final class ComboActionListener implements ActionListener {

  private int row;

  private int column;

  private ComboCellEditor editor;

  /**
   * Row and column are fixed here; each editing session creates a new listener for the cell being
   * edited.
   */
  ComboActionListener(ComboCellEditor cellEditor, int row, int column) {
    editor = cellEditor;
    this.row = row;
    this.column = column;
  }

  public final void actionPerformed(ActionEvent e) {
    // Fires on every combo action, so the cell is written as soon as an item is picked.
    editor.owner.setCell(editor.combo.getSelectedItem(), row, column);
  }

}
