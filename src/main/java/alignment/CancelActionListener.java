/*
 * Hides the window that holds a PcoaSetupPanel when Cancel fires, by making the parent container
 * of the panel's root pane invisible.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
  private PcoaSetupPanel owner;

  CancelActionListener(PcoaSetupPanel panel) {
    this.owner = panel;
  }

    @Override              // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
    this.owner.getRootPane().getParent().setVisible(false);
  }
}
