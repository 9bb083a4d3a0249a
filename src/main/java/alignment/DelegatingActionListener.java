/*
 * Runs the owning ModuleSearchDialog's analysis whenever an action fires; the event itself is
 * ignored, so every source wired here triggers the same run.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelegatingActionListener implements ActionListener {
    private ModuleSearchDialog owner;

  DelegatingActionListener(ModuleSearchDialog moduleSearchDialog) {
    this.owner = moduleSearchDialog;
  }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
    this.owner.runAnalysis();
  }
}
