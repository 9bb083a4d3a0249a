package alignment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Switches the table to column selection and reports clicks on the header.
 */
final class ColumnHeaderMouseAdapter extends MouseAdapter {
  private TableEditor owner;

  ColumnHeaderMouseAdapter(TableEditor editor) {
    super();
    owner = editor;
  }

  public final void mousePressed(MouseEvent e) {
    owner.table.setCellSelectionEnabled(false);
    owner.table.setColumnSelectionAllowed(true);
  }

  public final void mouseClicked(MouseEvent e) {
    int col = owner.header.columnAtPoint(e.getPoint());
    owner.onHeaderClicked(col);
  }

}
