/*
 * Forwards every action event it receives, unchanged, to the owning FileChooserPanel's
 * onChooserAction method, which inspects the event's command.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooserActionListener implements ActionListener {
    private FileChooserPanel owner;

  ChooserActionListener(FileChooserPanel filePanel) {
    this.owner = filePanel;
  }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
    this.owner.onChooserAction(actionEvent);
  }
}
