/*
 * Hides the parent of the SelectionResponsePanel's root pane on each action event, using
 * setVisible(false) rather than disposing it.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener2 implements ActionListener {
  private SelectionResponsePanel owner;

  CancelActionListener2(SelectionResponsePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.getRootPane().getParent().setVisible(false);
  }
}
