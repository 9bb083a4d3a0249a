/*
 * Resets the values of a selection-parameters panel by calling its clearValues when the control it
 * listens to fires.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearActionListener implements ActionListener {
  private SelectionParametersPanel owner;

  ClearActionListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.clearValues();
  }
}
