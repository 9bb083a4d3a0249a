/*
 * Forwards each action event, such as a button click, to accept on the SelectionParametersPanel
 * given at construction.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptActionListener implements ActionListener {
  private SelectionParametersPanel owner;

  AcceptActionListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.accept();
  }

}
