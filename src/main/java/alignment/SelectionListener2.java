package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Notifies the editor once a selection change is complete.
 */
final class SelectionListener2 implements ListSelectionListener {
  private TableEditor owner;

  SelectionListener2(TableEditor editor) {
    owner = editor;
  }

  public final void valueChanged(ListSelectionEvent event) {
    if (!event.getValueIsAdjusting()) {
      owner.onSelectionChanged();
    }
  }

}
