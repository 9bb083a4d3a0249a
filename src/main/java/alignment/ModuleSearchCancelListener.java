/*
 * Closes a ModuleSearchDialog on cancel by making the parent container of the dialog's root pane
 * invisible; the event itself is ignored.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModuleSearchCancelListener implements ActionListener {
    private ModuleSearchDialog owner;

  ModuleSearchCancelListener(ModuleSearchDialog moduleSearchDialog) {
    this.owner = moduleSearchDialog;
  }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
    this.owner.getRootPane().getParent().setVisible(false);
  }
}
