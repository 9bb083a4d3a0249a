/*
 * Starts the owning PcoaSetupPanel's analysis on any action event, ignoring the event's contents,
 * so every source wired here triggers the same run.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteActionListener implements ActionListener {
    private PcoaSetupPanel owner;

  ExecuteActionListener(PcoaSetupPanel panel) {
    this.owner = panel;
  }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
    this.owner.runAnalysis();
  }
}
