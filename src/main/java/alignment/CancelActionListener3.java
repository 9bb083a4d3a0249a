/*
 * Closes a selection-parameters panel's window through PelneRa.closeWindow when the control it
 * listens to fires.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelnera.core.PelneRa;

final class CancelActionListener3 implements ActionListener {
  private SelectionParametersPanel owner;

  CancelActionListener3(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    PelneRa.closeWindow(owner);
  }
}
