/*
 * Answers any action event by calling resetAndRefresh on the owning panel; the event itself is
 * never inspected.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TangentSpaceActionListener implements ActionListener {
  private SelectionParametersPanel owner;

  TangentSpaceActionListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.resetAndRefresh();
  }
}
