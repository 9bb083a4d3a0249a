/*
 * Sets the owning panel's shared magnitudeMode field to "proc" on each action event;
 * RelativeActionListener writes "rel" into that field.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcrustesActionListener implements ActionListener {
  private SelectionParametersPanel owner;

  ProcrustesActionListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.magnitudeMode = "proc";
  }
}
