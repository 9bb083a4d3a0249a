/*
 * Sets the owning panel's magnitudeMode field to "rel" on each action event, so the last listener
 * to write it wins.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RelativeActionListener implements ActionListener {
  private SelectionParametersPanel owner;

  RelativeActionListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.magnitudeMode = "rel";
  }
}
