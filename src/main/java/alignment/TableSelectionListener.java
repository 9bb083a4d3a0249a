package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps column selection mode while active and updates the editor once the
 * selection change is complete.
 */
final class TableSelectionListener implements ListSelectionListener {
  private TableEditor owner;

  TableSelectionListener(TableEditor editor) {
    owner = editor;
  }

  public final void valueChanged(ListSelectionEvent event) {
    if (owner.columnMode) {
      owner.table.setCellSelectionEnabled(false);
      owner.table.setColumnSelectionAllowed(true);
    }
    if (!event.getValueIsAdjusting()) {
      owner.updateSelection();
    }
  }

}
