/*
 * Calls the owning results panel's process method on every action event; the event's contents are
 * never read, so all sources act alike.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessActionListener implements ActionListener {
    private ModuleResultsPanel owner;

  ProcessActionListener(ModuleResultsPanel resultsPanel) {
    this.owner = resultsPanel;
  }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
    this.owner.process();
  }
}
