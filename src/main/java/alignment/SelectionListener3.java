/*
 * Notifies the owning results panel via selectionChanged on every selection event, including
 * intermediate adjusting ones, since getValueIsAdjusting is never checked.
 */
package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener3 implements ListSelectionListener {
    private ModuleResultsPanel owner;

  SelectionListener3(ModuleResultsPanel resultsPanel) {
    this.owner = resultsPanel;
  }

    @Override // javax.swing.event.ListSelectionListener
    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
    this.owner.selectionChanged();
  }
}
