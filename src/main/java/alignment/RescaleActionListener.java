/*
 * Forwards each action event to rescale on the SelectionParametersPanel passed to the constructor;
 * the event itself is ignored.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RescaleActionListener implements ActionListener {
  private SelectionParametersPanel owner;

  RescaleActionListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.rescale();
  }

}
