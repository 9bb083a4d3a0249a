/*
 * Each mouse press turns column selection off, then cell selection on, in the owning editor's
 * table.
 */
package alignment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Switches the table to cell selection when pressed.
 */
final class CellModeMouseAdapter extends MouseAdapter {
  /**
   * Editor whose table each press reconfigures.
   */
  private TableEditor owner;

  CellModeMouseAdapter(TableEditor editor) {
    super();
    owner = editor;
  }

  public final void mousePressed(MouseEvent e) {
    owner.table.setColumnSelectionAllowed(false);
    owner.table.setCellSelectionEnabled(true);
  }

}
