/*
 * Starts runAnalysis on the SelectionResponsePanel passed to the constructor whenever an action
 * event fires; the event itself is ignored.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ContinueActionListener implements ActionListener {
  private SelectionResponsePanel owner;

  ContinueActionListener(SelectionResponsePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.runAnalysis();
  }

}
