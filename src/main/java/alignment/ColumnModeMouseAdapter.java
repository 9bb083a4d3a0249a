/*
 * Each mouse press turns cell selection off, then column selection on, in the owning editor's
 * table, mirroring the cell-mode adapter.
 */
package alignment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Switches the table to column selection when pressed.
 */
final class ColumnModeMouseAdapter extends MouseAdapter {
  /**
   * Editor whose table each press reconfigures.
   */
  private TableEditor owner;

  ColumnModeMouseAdapter(TableEditor editor) {
    super();
    owner = editor;
  }

  public final void mousePressed(MouseEvent e) {
    owner.table.setCellSelectionEnabled(false);
    owner.table.setColumnSelectionAllowed(true);
  }

}
